/*
 * Wraps the shared Firebase Remote Config instance. The constructor applies settings and the given
 * defaults, then starts a fetch. update() fetches in the background, activates the fetched values
 * and posts a ConfigChangedEvent on the default EventBus. The getters read whatever values are
 * active at that moment, which are the defaults until the first activation.
 */
package io.cens.android.app.core2.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.cens.android.app.core.Logger;
import io.cens.android.app.core2.events.ConfigChangedEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementation of {@link IRemoteConfig} based on Firebase Remote Config.
 */
public class FirebaseRemoteConfigImpl implements IRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfigImpl";

    private final FirebaseRemoteConfig mRemoteConfig = FirebaseRemoteConfig.getInstance();

    public FirebaseRemoteConfigImpl(Map<String, Object> defaults) {
        // Settings and defaults are applied before update() runs, so the first fetch and any reads
        // before it finishes use them.
        mRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
        mRemoteConfig.setDefaults(defaults);
        update();
    }

    @Override
    public void update() {
        // Returns at once and the listener runs when the fetch completes. If the fetch fails, the
        // previously active values or the defaults stay in force and no event is posted.
        mRemoteConfig.fetch().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.i(TAG, "Fetched configuration.");
                // Activation comes before the post, so a subscriber that reads the getters on
                // ConfigChangedEvent sees the new values.
                mRemoteConfig.activateFetched();
                EventBus.getDefault().post(new ConfigChangedEvent());
            } else {
                Logger.e(TAG, "Failed to update configuration.");
            }
        });
    }

    @Override
    public boolean getBoolean(String s) {
        return mRemoteConfig.getBoolean(s);
    }

    @Override
    public long getLong(String s) {
        return mRemoteConfig.getLong(s);
    }

    @Override
    public String getString(String s) {
        return mRemoteConfig.getString(s);
    }
}
