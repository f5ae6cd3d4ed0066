package io.cens.android.app.core.hooks.views;

/**
 * Interface that defines a view that allows to close the keyboard
 */
public interface IKeyboardView {

    /**
     * Closes keyboard
     */
    void closeKeyboard();
}
