/*
 * Serializes each payload with MessagePack through an in-memory gzip stream. It then hands the
 * compressed bytes, the last flag and the page context to the configured collector, and the
 * collector's observable becomes the chunk's result.
 */
package io.cens.android.sdk.recording.internal.upload;

import android.annotation.TargetApi;
import android.os.Build;

import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.tracking.TrackingExtras;
import io.cens.android.sdk.recording.internal.tracking.TrackingPoint;
import io.cens.android.sdk.recording.internal.database.Datastore;
import io.cens.android.sdk.recording.internal.support.MessagePackWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Uploader that packs each chunk with MessagePack, gzips it and hands it to the collector.
 */
public class PackingUploader extends AbstractUploader {
    /**
     * Creates the uploader.
     *
     * @param sources the map of data sources to source data from.
     */
    public PackingUploader(Map<TrackingPoint.SensorType, Datastore> sources) {
        // Passes true, so every datastore query asks for collectLast.
        super(sources, true);
    }

    @Override
    protected Observable<Object> uploadChunk(TrackingPoint.SensorType sensorType,
                                      final TrackingExtras payload,
                                      final boolean last, final Object context) {
        // The bytes flow from the packer through gzip and a buffer into a byte array, so the whole
        // chunk is held in memory.
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            @TargetApi(19)
            public void call(Subscriber<? super byte[]> subscriber) {
                ByteArrayOutputStream baous = null;
                BufferedOutputStream bous = null;
                GZIPOutputStream gzos = null;
                MessagePacker packer = null;

                try {
                    baous = new ByteArrayOutputStream();
                    bous = new BufferedOutputStream(baous);
                    // The two-argument constructor with syncFlush false is used on API 19 and up;
                    // below 19, the one-argument form is used.
                    if (Build.VERSION.SDK_INT >= 19) {
                        gzos = new GZIPOutputStream(bous, false);
                    } else {
                        gzos = new GZIPOutputStream(bous);
                    }
                    packer = MessagePack.newDefaultPacker(gzos);

                    Logger.d("PackingUploader", "Serialize and compress stream...");
                    MessagePackWriter.packMap(packer, "", payload);
                    // The flushes must run in this order: the packer pushes its bytes into gzip,
                    // finish writes the gzip trailer, and the last flush empties the buffer into
                    // baous. Without them, toByteArray could return a truncated stream.
                    packer.flush();
                    gzos.finish();
                    gzos.flush();
                    // A single byte array is emitted per chunk, then the stream completes.
                    subscriber.onNext(baous.toByteArray());
                    subscriber.onCompleted();
                }
                catch (Exception ex) {
                    subscriber.onError(ex);
                }
                finally {
                    // Each stream is closed on both success and error, and close failures are
                    // ignored.
                    if (baous != null) {
                        try { baous.close(); } catch (IOException e) { }
                    }
                    if (bous != null) {
                        try { bous.close(); } catch (IOException e) { }
                    }
                    if (gzos != null) {
                        try { gzos.close(); } catch (IOException e) { }
                    }
                    if (packer != null) {
                        try { packer.close(); } catch (IOException e) { }
                    }
                }
            }
        }).flatMap(new Func1<byte[], Observable<Object>>() {
            @Override
            public Observable<Object> call(byte[] bytes) {
                Logger.d("PackingUploader",
                        "Invoking collector. size_bytes=%d last=%b", bytes.length, last);
                // In on-prem mode, every collector call is also traced with its last flag.
                if (ConfigUtils.isOnPremMode()) {
                    Logger.t("PackingUploader", last ? "collect(true)" : "collect(false)");
                }
                // What the collector emits reaches AbstractUploader's onNext, which checks each
                // item as a PendingPage.
                return RecordingManager.getInstance().getCollector()
                        .collect(bytes, last, context);
            }
        });
    }
}
