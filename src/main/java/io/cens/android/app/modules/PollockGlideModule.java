/*
 * Glide module that replaces the GlideUrl-to-InputStream loader with its own. The factory owns a
 * 500-entry ModelCache shared by every loader it builds, so equal GlideUrl models reuse one
 * instance. applyOptions leaves Glide's defaults unchanged.
 */
package io.cens.android.app.modules;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import io.cens.android.app.core.utils.CustomHttpUrlFetcher;

import java.io.InputStream;

public class PollockGlideModule implements GlideModule {
    /**
     * Loader that dedupes GlideUrl models through an optional cache and then wraps the result in a
     * CustomHttpUrlFetcher; width and height play no part.
     */
    private static final class CustomUrlLoader implements ModelLoader<GlideUrl, InputStream> {
        private final ModelCache<GlideUrl, GlideUrl> modelCache;

        public CustomUrlLoader() {
            // Without a cache, each request gets a fetcher for the model exactly as passed.
            this(null);
        }

        public CustomUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
            this.modelCache = modelCache;
        }

        @Override
        public final DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
            GlideUrl glideUrl = model;
            if (modelCache != null) {
                // Width and height are fixed at 0 in the cache key, so one URL at different sizes
                // maps to one entry. The first instance stored is the one reused.
                GlideUrl cachedGlideUrl = modelCache.get(glideUrl, 0, 0);
                if (cachedGlideUrl == null) {
                    modelCache.put(glideUrl, 0, 0, glideUrl);
                } else {
                    glideUrl = cachedGlideUrl;
                }
            }
            return new CustomHttpUrlFetcher(glideUrl);
        }

        public static final class CustomUrlLoaderFactory
            implements ModelLoaderFactory<GlideUrl, InputStream> {
            /**
             * Created with the factory and passed to each built loader, so the cache outlives
             * individual loaders; teardown does not clear it.
             */
            private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500);

            @Override
            public final ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
                return new CustomUrlLoader(modelCache);
            }

            @Override
            public final void teardown() {
            }
        }
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // Every GlideUrl model to InputStream load goes through CustomHttpUrlFetcher.
        glide.register(GlideUrl.class, InputStream.class, new CustomUrlLoader.CustomUrlLoaderFactory());
    }
}
