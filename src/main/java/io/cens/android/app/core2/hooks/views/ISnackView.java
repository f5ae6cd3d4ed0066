/*
 * Lets callers show a snackbar on a view, built or from text or a resource, with optional
 * duration.
 */
package io.cens.android.app.core2.hooks.views;

import android.support.design.widget.Snackbar;

public interface ISnackView {
    void showSnackBar(Snackbar snackbar);

    void showSnackBar(String message);

    void showSnackBar(String message, int duration);

    void showSnackBar(int messageResId);

    void showSnackBar(int messageResId, int duration);
}
