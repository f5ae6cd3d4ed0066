package io.cens.android.sdk.recording.internal.tracking.handler;

import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.recording.internal.events.LocationSampleEvent;
import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;
import io.cens.android.sdk.recording.internal.tracking.TrackingLocationRequest;

/**
 * Base class for executing state-specific logic for {@link TrackingContextHandler}.
 * This class only responds to the events defined herein.
 */
public abstract class TrackingContextHandlerDelegate {
    protected final TrackingContextHandler trackingContextHandler;
    protected final Listener listener;

    /**
     * Both arguments are passed to Check.notNull before being stored.
     */
    public TrackingContextHandlerDelegate(final TrackingContextHandler trackingContextHandler,
                                          final Listener listener) {
        Check.notNull(trackingContextHandler, "trackingContextHandler");
        Check.notNull(listener, "listener");

        this.trackingContextHandler = trackingContextHandler;
        this.listener = listener;
    }

    /**
     * The hooks default to no-ops, so subclasses override only the events they react to.
     */
    public void start() {
    }

    public void onLocation(final LocationSampleEvent event) {
    }

    public void stop() {
    }

    /** Events passed up back to listener. */
    public interface Listener {
        /**
         * Receives the location request the delegate wants applied. Delegates do not call a
         * location source themselves.
         */
        void onLocation(TrackingLocationRequest request);
    }
}
