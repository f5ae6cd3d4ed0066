package io.cens.android.app.core2.hooks.views;

/**
 * Hooks for views that load content.
 */
public interface ILoadView {
    /**
     * showLoading and hideLoading bracket a load.
     */
    void showLoading();

    void hideLoading();
}
