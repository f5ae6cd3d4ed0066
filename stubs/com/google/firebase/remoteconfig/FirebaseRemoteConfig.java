// Stand-in for Firebase Remote Config (not the real library): holds the defaults that the app sets
// and returns them. There is no config service here, so a fetch completes with no new values and
// activating it changes nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Replaces the defaults; each value is kept as its string form. */
    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() != null) {
                    defaults.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
    }

    /** Fetches from the config service: none here, so the fetch succeeds with no values. */
    public synchronized Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active: none were fetched, so false. */
    public synchronized boolean activateFetched() {
        return false;
    }

    /** "true", "1", "yes" and "on" (any case) are true; a missing key is false. */
    public synchronized boolean getBoolean(String key) {
        String v = value(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1")
                || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on"));
    }

    /** A missing or non-numeric value is 0. */
    public synchronized long getLong(String key) {
        String v = value(key);
        if (v == null) {
            return 0L;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /** A missing value is the empty string. */
    public synchronized String getString(String key) {
        String v = value(key);
        return v == null ? "" : v;
    }

    private String value(String key) {
        return defaults.get(key);
    }
}
