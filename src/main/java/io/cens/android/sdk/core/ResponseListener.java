package io.cens.android.sdk.core;

import io.cens.android.sdk.core.error.ErrorListener;

/**
 * Failures arrive through the inherited ErrorListener callbacks, not through onSuccess.
 */
public interface ResponseListener<T> extends ErrorListener {

    /**
     * The callback that is invoked when the operation finished with a successful result.
     *
     * @param result The result.
     */
    public void onSuccess(T result);
}
