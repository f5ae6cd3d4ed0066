/*
 * Shared, stateless click listener whose onClick does nothing, so any click on a view holding it
 * has no effect.
 */
package io.cens.android.app.widgets;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    private static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    public static View.OnClickListener instance() {
        return INSTANCE;
    }

    @Override
    public final void onClick(View view) {
    }

}
