/*
 * Success callback paired with the error callbacks inherited from ErrorListener.
 */
package io.cens.android.sdk.ubi;

import io.cens.android.sdk.core.error.ErrorListener;

public interface ResponseListener<T> extends ErrorListener {
    void onSuccess(final T response);
}
