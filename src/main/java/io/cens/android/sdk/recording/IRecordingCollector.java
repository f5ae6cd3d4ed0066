package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.OnPrem;

import rx.d_2;

/**
 * <p>Collects the recorded data and sends it to its recipient.</p>
 */
@OnPrem
public interface IRecordingCollector {
    /**
     * Returns a {@link d_2} which will be subscribed to to collect the provided data.
     *
     * @param _data The raw recorded data
     * @return A stream that provides information about the collected data.
     */
    d_2<Object> collect(final byte[] _data, final boolean _failed, final Object previousResult);
}
