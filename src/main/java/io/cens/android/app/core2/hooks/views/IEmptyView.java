/*
 * Lets a view show or hide its empty-content state.
 */
package io.cens.android.app.core2.hooks.views;

public interface IEmptyView {
    void showEmptyView();
    void hideEmptyView();
}
