package io.cens.android.app.core.hooks.views;

/**
 * Interface that defines a view that allows to show a loading screen
 */
public interface ILoadView {
    /**
     * Show loading view
     */
    void showLoading();

    /**
     * Hide loading view
     */
    void hideLoading();
}
