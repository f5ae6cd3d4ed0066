package io.cens.android.app.core2.hooks.presenters;

/**
 * Interface for presenters that call "loadData()".
 */
public interface ILoadPresenter {
    /**
     * Starts fetching the content this presenter supplies.
     */
    void loadData();
}
