/*
 * Keeps the base class's empty start, onLocation and stop, so this delegate never issues a
 * location request to its listener.
 */
package io.cens.android.sdk.recording.internal.tracking.handler;

import io.cens.android.sdk.recording.internal.handlers.TrackingContextHandler;

public class DefaultTrackingContextHandlerDelegate extends TrackingContextHandlerDelegate{
    public DefaultTrackingContextHandlerDelegate(final TrackingContextHandler trackingContextHandler,
                                                 final Listener listener){
        super(trackingContextHandler, listener);
    }
}
