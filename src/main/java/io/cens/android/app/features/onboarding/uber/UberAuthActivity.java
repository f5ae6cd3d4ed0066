/*
 * Runs an authorization-code flow in a WebView. onCreate builds the authorize URL from string
 * resources, adding response_type=code, client_id and redirect_uri, and loads it. The WebView
 * client checks each navigation and intercepts the one whose URL starts with the redirect URI;
 * onRedirect turns that URL into the activity result and finishes. Callers read the code back from
 * the result with getAuthorizationCode.
 */
package io.cens.android.app.features.onboarding.uber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.cens.android.app.core.hooks.ActivityBase;
import io.cens.android.app.core2.analytics.IAnalyticsTracker;
import io.cens.android.app.modules.AppComponent;
import io.cens.family.R;

/**
 * Ride-share account authorization, started for a result. It opens the service's authorization
 * page and, when the page redirects to the app's redirect URI, returns the authorization code
 * (RESULT_OK) or cancels when the redirect carries none.
 */
public class UberAuthActivity extends ActivityBase {

  public static final String EXTRA_AUTHORIZATION_CODE =
      "io.cens.android.app.intent.EXTRA_AUTHORIZATION_CODE";

  public static Intent newIntent(Context context) {
    return new Intent(context, UberAuthActivity.class);
  }

  /**
   * The code from a RESULT_OK result of this screen.
   */
  public static String getAuthorizationCode(Intent data) {
    // A null data Intent, which a cancelled result can carry, gives null instead of throwing.
    return data != null ? data.getStringExtra(EXTRA_AUTHORIZATION_CODE) : null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_uber_auth);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getAppBar().setNavigationOnClickListener(v -> finish());

    // The same string is sent as redirect_uri and used as the prefix matched in
    // shouldOverrideUrlLoading, so both uses must stay one value.
    final String redirectUri = getString(R.string.uber_redirect_uri);
    Uri authorizeUri = Uri.parse(getString(R.string.uber_authorize_url)).buildUpon()
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("client_id", getString(R.string.uber_client_id))
        .appendQueryParameter("redirect_uri", redirectUri)
        .build();

    WebView webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the redirect itself; any other URL returns
        // false and loads as usual. For example, the redirect URI followed by ?code=abc is caught
        // here.
        if (url.startsWith(redirectUri)) {
          onRedirect(Uri.parse(url));
          return true;
        }
        return false;
      }
    });
    webView.loadUrl(authorizeUri.toString());
  }

  private void onRedirect(Uri redirect) {
    String code = redirect.getQueryParameter("code");
    // isEmpty covers both a missing and an empty code parameter, so a redirect that carries only
    // an error parameter ends as RESULT_CANCELED.
    if (TextUtils.isEmpty(code)) {
      setResult(RESULT_CANCELED);
    } else {
      setResult(RESULT_OK, new Intent().putExtra(EXTRA_AUTHORIZATION_CODE, code));
    }
    finish();
  }

  @Override
  protected void setupComponent(AppComponent appComponent) {
    // Nothing to inject.
  }

  @Override
  protected IAnalyticsTracker getAnalyticsTracker() {
    return null;
  }

  @Override
  protected String getScreenName() {
    return "Uber Authorization";
  }
}
