package io.cens.android.sdk.recording.internal.tracking;

import java.util.HashMap;

/**
 * A structure to hold arbitrary data related to tracking.
 */
public class TrackingExtras extends HashMap<String, Object> {
}
