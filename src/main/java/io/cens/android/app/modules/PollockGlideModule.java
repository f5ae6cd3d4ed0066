package io.cens.android.app.modules;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.c.c_2;
import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.load.c.k;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;

import io.cens.android.app.core.utils.CustomHttpUrlFetcher;

import java.io.InputStream;

public class PollockGlideModule implements com.bumptech.glide.e.a_2 {
    private static final class CustomUrlLoader implements l {
        private final k<d_2, d_2> modelCache;

        public CustomUrlLoader() {
            this(null);
        }

        public CustomUrlLoader(k<d_2, d_2> modelCache) {
            this.modelCache = modelCache;
        }

        @Override
        public final com.bumptech.glide.load.a.c_2 a(Object model, int width, int height) {
            d_2 glideUrl = (d_2) model;
            // Reuses a model equal to one already in modelCache, so equal models share one
            // instance. The first one seen is stored. Without a cache, every model is used as
            // given.
            if (modelCache != null) {
                d_2 cachedGlideUrl = modelCache.a(glideUrl);
                if (cachedGlideUrl == null) {
                    modelCache.a(glideUrl, glideUrl);
                } else {
                    glideUrl = cachedGlideUrl;
                }
            }
            return new CustomHttpUrlFetcher(glideUrl);
        }

        public static final class CustomUrlLoaderFactory
            implements m<d_2, InputStream> {
            /**
             * One modelCache per factory, shared by every loader that factory creates.
             */
            private final k<d_2, d_2> modelCache = new k(500);

            @Override
            public final l<d_2, InputStream> a(Context context, c_2 multiFactory) {
                return new CustomUrlLoader(modelCache);
            }
        }
    }

    @Override
    public final void a(g_2 registry) {
        // Every d_2 model to InputStream load goes through CustomHttpUrlFetcher.
        registry.a(d_2.class, InputStream.class, new CustomUrlLoader.CustomUrlLoaderFactory());
    }
}
