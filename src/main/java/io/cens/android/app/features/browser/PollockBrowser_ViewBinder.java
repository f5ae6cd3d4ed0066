/*
 * Binds a PollockBrowser's views by creating a PollockBrowserUnbinder, whose constructor does the
 * lookup, and returns it so the bindings can be cleared later.
 */
package io.cens.android.app.features.browser;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PollockBrowser_ViewBinder implements ViewBinder<PollockBrowser> {
    @Override
    public Unbinder bind(Finder finder, PollockBrowser target, Object source) {
        return new PollockBrowserUnbinder<PollockBrowser>(target, finder, source);
    }
}
