// Stand-in for Google Analytics (play-services-analytics, not the real library): hands out trackers
// and keeps the hits they send in memory until dispatchLocalHits(); nothing goes over the network,
// and in dry-run mode hits are not kept at all.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> pendingHits = new ArrayList<>();
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public synchronized void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /** Sends the kept hits: there is no collector here, so they are dropped. */
    public synchronized void dispatchLocalHits() {
        pendingHits.clear();
    }

    synchronized void enqueue(Map<String, String> hit) {
        if (!dryRun) {
            pendingHits.add(hit);
        }
    }
}
