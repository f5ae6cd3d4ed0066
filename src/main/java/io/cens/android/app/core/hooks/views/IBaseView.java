package io.cens.android.app.core.hooks.views;

import rx.Observable;

/**
 * Interface of BaseView, providing common methods used by all views
 */
public interface IBaseView {

    <T> Observable.Transformer<T, T> bindToLifecycle();

    /**
     * Message may be literal text or a string resource id.
     */
    void showSnackBar(String messageText);

    void showSnackBar(int resId);

    void showSnackBar(int resId, int duration);

    void showSnackBar(String messageText, int duration);
}
