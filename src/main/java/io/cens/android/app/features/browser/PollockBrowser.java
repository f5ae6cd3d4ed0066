/*
 * Shows a web page in a WebView inside an activity with an app bar, using a URL and an optional
 * title passed as Intent extras. The static createIntent builders put those extras, and the
 * PocketKnife annotations map them onto mUrl and mTitle and also save them across re-creation.
 * onCreate sets up the window progress bar, the app bar and the WebView, and loads mUrl as its
 * last step. Dagger fills mTracker through setupComponent.
 */
package io.cens.android.app.features.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

import pocketknife.BindExtra;
import pocketknife.NotRequired;
import pocketknife.SaveState;

public class PollockBrowser extends ActivityBase {

    // Extras
    public final static String EXTRA_URL = "io.cens.android.app.intent.EXTRA_URL";
    public final static String EXTRA_TITLE = "io.cens.android.app.intent.EXTRA_TITLE";

    // State Fields
    @BindExtra(EXTRA_URL) @SaveState String mUrl;
    /**
     * This field is optional: it stays null when the extra is absent, and onCreate then sets no
     * app-bar title.
     */
    @BindExtra(EXTRA_TITLE) @NotRequired @SaveState String mTitle;

    // Injection Fields
    IAnalyticsTracker mTracker;

    // View Fields
    @BindView(R.id.webview) WebView mWebView;

    /**
     * Create a standard pollock browser intent
     */
    public static Intent createIntent(final Context context, final String url){
        final Intent intent = new Intent(context, PollockBrowser.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * Create a standard pollock browser intent with a supplied title for the screen
     */
    public static Intent createIntent(final Context context, final String url, final String title){
        // A null or empty title is not stored, which leaves the intent the same as one from the
        // one-argument builder.
        final Intent intent = createIntent(context, url);
        if(!TextUtils.isEmpty(title)){
            intent.putExtra(EXTRA_TITLE, title);
        }
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setProgressBarIndeterminate(true);

        setContentView(R.layout.activity_browser);

        if(!TextUtils.isEmpty(mTitle)){
            getSupportActionBar().setTitle(mTitle);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });

        // JavaScript and DOM storage are enabled, while pages loaded from file URLs may not read
        // other file or universal origins.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Each WebView progress value is passed unchanged to the activity's progress
                // indicator.
                setProgress(newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is visible only between the page-started and page-finished
                // callbacks.
                setProgressBarVisibility(true);
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressBarVisibility(false);
            }
        });
        // The load starts only after both clients are set, so they receive its first callbacks.
        mWebView.loadUrl(mUrl);
    }

    @Override protected void setupComponent(AppComponent appComponent) {
        // Injection fills mTracker, and getAnalyticsTracker returns null until this has run.
        appComponent.injectPollockBrowser(this);
    }

    @Override protected IAnalyticsTracker getAnalyticsTracker() {
        return mTracker;
    }

    @Override protected String getScreenName() {
        return "";
    }
}
