package io.cens.android.sdk.recording.internal.statemachine;

import java.util.Map;

public interface EngineCallbacks {
    void start();

    /**
     * params is a free-form map keyed by name.
     */
    void onNamedParams(String name, Map<String, Object> params);

    void poke(boolean push);

    void stop(boolean fromShutdown);

    void sync();

    void tick();
}
