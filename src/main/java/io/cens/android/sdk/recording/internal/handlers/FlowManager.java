/*
 * Reacts to ScheduleChangedEvent on the main thread by fetching a recording intent and combining
 * it with a fetched pause schedule. The result goes to the tracking handler, which publishes it as
 * a sticky RecordingStatusEvent. register must be called before events arrive. checkInFlight
 * limits this to one fetch at a time; it is touched only on the main thread, since both the
 * subscriber and the Rx callbacks run there.
 */
package io.cens.android.sdk.recording.internal.handlers;

import io.cens.android.sdk.core.internal.utils.ConfigUtils;
import io.cens.android.sdk.core.internal.utils.ExponentialBackOffRetry;
import io.cens.android.sdk.core.internal.utils.Logger;
import io.cens.android.sdk.recording.internal.RecordingManager;
import io.cens.android.sdk.recording.internal.RecordingRequests;
import io.cens.android.sdk.recording.internal.Registration;
import io.cens.android.sdk.recording.internal.events.RecordingStatusEvent;
import io.cens.android.sdk.recording.internal.events.ScheduleChangedEvent;
import io.cens.android.sdk.recording.internal.tracking.TrackingPauseContext;
import io.cens.android.sdk.recording.models.RecordingPauseSchedule;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FlowManager implements Registration {

    /**
     * This is true from the start of a fetch until its success or error callback; schedule changes
     * arriving meanwhile are dropped, not queued.
     */
    private boolean checkInFlight;

    @Override
    public void register() {
        RecordingManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void unregister() {
        RecordingManager.getInstance().getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScheduleChangedEvent event) {
        // Nothing is fetched outside SaaS mode, with lite mode on, or while a fetch is already
        // running.
        if (!ConfigUtils.isSaaSMode() || RecordingManager.getInstance().getConfig().getLiteModeEnabled() || checkInFlight) {
            return;
        }

        checkInFlight = true;

        // The intent fetch comes first, and the schedule request is made only once an intent
        // arrives. Retries resubscribe the whole chain, so both fetches run again on the io
        // scheduler.
        RecordingRequests.fetchRecordingIntent().flatMap(new Func1<TrackingPauseContext, Observable<TrackingPauseContext>>() {
            @Override
            public Observable<TrackingPauseContext> call(TrackingPauseContext context) {
                return Observable.zip(Observable.just(context), RecordingRequests.fetchRecordingPauseSchedule(), new Func2<TrackingPauseContext, RecordingPauseSchedule, TrackingPauseContext>() {
                            @Override
                            public TrackingPauseContext call(TrackingPauseContext context, RecordingPauseSchedule schedule) {
                                // A new context copies the unattended flag and the heartbeat,
                                // driver and company fields, and adds the fetched schedule.
                                return new TrackingPauseContext.Builder(context.getUnattendedRecording())
                                        .setHeartbeatRecording(context.getHeartbeatRecording())
                                        .setDriverRecordingIntent(context.getDriverRecordingIntent())
                                        .setCompanyRecordingIntent(context.getCompanyRecordingIntent())
                                        .setSchedule(schedule)
                                        .build();
                            }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new ExponentialBackOffRetry(10000L, 3, RecordingManager.getInstance().getHandler()))
                .subscribe(new Action1<TrackingPauseContext>() {
                    @Override
                    public void call(final TrackingPauseContext status) {
                        postStatus(status);
                        // The flag is cleared once postStatus has only queued the post, not after
                        // the event is delivered.
                        checkInFlight = false;
                    }
                }, new Action1<Throwable>() {
                    // This is reached only when the ExponentialBackOffRetry handler ends with an
                    // error; clearing the flag lets the next ScheduleChangedEvent start a fresh
                    // fetch.
                    @Override
                    public void call(final Throwable error) {
                        Logger.e("FlowManager", error, "Error getting recording status.");
                        checkInFlight = false;
                    }
                });
    }

    private void postStatus(final TrackingPauseContext status) {
        // Publication moves off the main thread onto whatever thread the tracking handler serves.
        RecordingManager.getInstance().getTrackingHandler().post(new Runnable() {
            @Override
            public void run() {
                // Unattended contexts become type 1 with time 0, and others type 0 with time -1;
                // both use sequence 1. Being sticky, the latest event also reaches subscribers
                // that register later.
                if (status.getUnattendedRecording()) {
                    RecordingManager.getInstance().getEventBus().postSticky(new RecordingStatusEvent(1, 0L, 1, status));
                } else {
                    RecordingManager.getInstance().getEventBus().postSticky(new RecordingStatusEvent(0, -1L, 1, status));
                }
            }
        });
    }
}
