/*
 * Callback interface for crash reports, each carrying a location and an acceleration value.
 */
package io.cens.android.sdk.recording;

import io.cens.android.sdk.core.annotations.Experimental;
import io.cens.android.sdk.recording.models.CensioLocation;

@Experimental
public interface RecordingCrashListener
{
    void onCrashed(final CensioLocation location, final double acceleration);
}
