package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.OnPrem;

import rx.Observable;

/**
 * <p>Collects the recorded data and sends it to its recipient.</p>
 */
@OnPrem
public interface IRecordingCollector {
    /**
     * Returns a {@link Observable} which will be subscribed to to collect the provided data.
     *
     * @param _data The raw recorded data
     * @return A stream that provides information about the collected data.
     */
    Observable<Object> collect(final byte[] _data, final boolean _failed, final Object previousResult);
}
