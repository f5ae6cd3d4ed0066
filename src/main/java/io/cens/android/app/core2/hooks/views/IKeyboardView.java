/*
 * Lets a view close the on-screen keyboard on request.
 */
package io.cens.android.app.core2.hooks.views;

public interface IKeyboardView {
    void closeKeyboard();
}
