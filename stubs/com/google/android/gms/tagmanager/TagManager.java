// Stand-in for Google Tag Manager (play-services-tagmanager, not the real library): loads a container
// at once (an empty one: no container service or container file is read here) and keeps the data
// layer in memory.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;

public final class TagManager {

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging;

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        this.verboseLogging = enabled;
    }

    /** The result is ready at once: a holder whose container has no values. */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        if (verboseLogging) {
            Log.v("TagManager", "loading container " + containerId);
        }
        return PendingResults.immediatePendingResult(new ContainerHolder(new Container()));
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
