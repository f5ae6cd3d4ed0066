package io.cens.android.app.core2.hooks.views;

import android.content.Context;
import android.view.View;

/**
 * getViewContext is tied to the view, while getProcessContext lasts for the whole process. Keep
 * only the latter beyond the view's life.
 */
public interface IContextView {

    /**
     * @return true if the view is in the foreground
     */
    boolean isForegrounded();

    /**
     * Gets the root view of the view, the parent view of all subviews
     * @return The root view
     */
    View getRootView();

    /**
     * Gets a context tied to the view
     * @return The view's context
     */
    Context getViewContext();

    /**
     * Gets a process-wide context
     * @return The process context
     */
    Context getProcessContext();
}
