package com.instabug.library.shake;

import android.view.View;

public final class FloatingViewManager$1 implements View.OnClickListener {
    final FloatingViewManager manager;

    public FloatingViewManager$1(FloatingViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        // hide runs before onSelected, so the view is already removed when the listener is told.
        manager.hide();
        manager.listener.onSelected(manager.model);
    }
}
