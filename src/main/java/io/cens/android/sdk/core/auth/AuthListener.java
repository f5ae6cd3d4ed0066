package io.cens.android.sdk.core.auth;

import io.cens.android.sdk.core.error.ErrorListener;

/**
 * Listens for authentication results.
 */
public interface AuthListener<T> extends ErrorListener {
    /**
     * This method is called when the operation succeeds.
     *
     * @param result The result of the action. See implementing class.
     */
    void onSuccess(T result);
}
