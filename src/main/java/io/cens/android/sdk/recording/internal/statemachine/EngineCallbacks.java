package io.cens.android.sdk.recording.internal.statemachine;

import java.util.Map;

public interface EngineCallbacks {
    void onStart();

    /**
     * data is a free-form map keyed by name.
     */
    void onEvent(String name, Map<String, Object> data);

    void onStateChanged(boolean enabled);

    void onStop();

    void onPluggedInChanged(boolean plugged);

    void onPause();
}
