/*
 * Lets a view switch between showing an expired and an unexpired state.
 */
package io.cens.android.app.core2.hooks.views;

public interface ISunsetView {
    void showExpired();

    void showUnexpired();
}
