package io.cens.android.app.core.location;

/**
 * Observer for location updates
 */
public interface ILocationObserver {
    /**
     * Register location updates
     */
    void register();

    /**
     * Unregister location updates
     */
    void unregister();

    /**
     * Force a sync with the last received location
     */
    void forceSync();

    /**
     * Request a one-shot high-accuracy location
     */
    void requestOneShotLocation();

}
