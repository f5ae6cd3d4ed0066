/*
 * Calls a drawer screen exposes: header click listener, signed-in state and edit button
 * visibility.
 */
package io.cens.android.app.features.drawer;

import android.view.View;

public interface DrawerView {

    void setHeaderClickListener(View.OnClickListener listener);

    void setLoggedIn(boolean isLoggedIn);

    void setEditVisible(boolean visible);
}
