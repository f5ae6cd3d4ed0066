package io.cens.android.app.core.utils;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * The fetcher behind the app's Glide module: loads a GlideUrl's stream over HTTP (with its
 * headers), through Glide's own HttpURLConnection fetcher.
 */
public class CustomHttpUrlFetcher extends HttpUrlFetcher {

    public CustomHttpUrlFetcher(GlideUrl url) {
        super(url);
    }
}
