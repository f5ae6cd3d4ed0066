/*
 * Keeps one shared manager that removes a floating view from its parent. A click handler hides
 * that view and then reports the current model to the listener.
 */
package com.instabug.library.shake;

import android.view.View;
import android.view.ViewGroup;

public final class FloatingViewManager {
    private static FloatingViewManager _instance;
    FloatingViewListener listener;
    public com.instabug.library.model.FloatingViewData model;
    public boolean visible = false;
    public View view;

    private FloatingViewManager(FloatingViewListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is used only on the first call. Later calls return the existing instance with
     * its original listener and ignore the argument.
     */
    public static FloatingViewManager getInstance(FloatingViewListener listener) {
        if (_instance == null) {
            _instance = new FloatingViewManager(listener);
        }

        return _instance;
    }

    /**
     * Callers must have set view and visible beforehand. If the view has no ViewGroup parent,
     * nothing is removed and visible stays true.
     */
    public final void hide() {
        if (visible) {
            if (view != null) {
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    visible = false;
                }
            }
        }
    }

    public interface FloatingViewListener {
        void onSelected(com.instabug.library.model.FloatingViewData model);
    }

    public static final class ViewClickListener implements View.OnClickListener {
        final FloatingViewManager manager;

        public ViewClickListener(FloatingViewManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onClick(View view) {
            manager.hide();
            manager.listener.onSelected(manager.model);
        }
    }
}
