package io.cens.android.sdk.recording.internal;

/**
 * Interface defining registration for an object on the system.
 */
public interface Registration {
    /**
     * Register the object implementing this interface on the system.
     */
    void register();

    /**
     * Unregister the object implementing this interface from the system.
     */
    void unregister();
}
