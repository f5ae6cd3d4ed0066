/*
 * Binds a PollockBrowser's WebView to mWebView in the constructor by looking up the webview id in
 * the source. unbind clears the field and then the target, so calling it a second time throws
 * IllegalStateException.
 */
package io.cens.android.app.features.browser;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import io.cens.family.R;

public final class PollockBrowserUnbinder<T extends PollockBrowser> implements Unbinder {
    protected T target;

    public PollockBrowserUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;

        this.target = null;
    }
}
