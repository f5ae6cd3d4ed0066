package io.cens.android.sdk.recording.internal.upload;

import io.cens.android.sdk.recording.IRecordingCollector;
import io.cens.android.sdk.recording.internal.RecordingRequests;

import rx.Observable;

/**
 * Collector that hands the packed recording data to the recording requests.
 */
public final class DefaultRecordingCollector implements IRecordingCollector {

    @Override
    public final Observable<Object> collect(byte[] rawData, boolean lastChunk, Object context) {
        // Whatever this stream emits reaches the uploader's onNext, which requires each item to be
        // the PendingPage passed in as context.
        return RecordingRequests.uploadReports(rawData, context);
    }
}
