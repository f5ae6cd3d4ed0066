package io.cens.android.sdk.core;

import android.content.Intent;

import java.util.Map;

/**
 * Contract for each kit handed to SessionManager.initialize. Each kit decides what forceSync()
 * sends and what clearData() removes. Permission changes reach kits through PermissionListener,
 * and getPermissions() is keyed by permission name.
 */
public interface IKit {

    /**
     * Invoked when the kit is initialized and in effect.
     */
    public void onActivated();

    /**
     * Invoked when the kit is terminated while in effect.
     */
    public void onTerminated();

    /**
     * Invoked when a push message has arrived.
     *
     * @param intent The intent associated with the push message.
     */
    public void parsePushIntent(Intent intent);

    /**
     * Adds a {@link PermissionListener} to receive updates when permissions are updated. Use this
     * to turn on/off specific kit features based on permissions.
     *
     * @param listener The listener.
     */
    public void addPermissionListener(PermissionListener listener);

    /**
     * Removes a listener from the list of available listeners.
     *
     * @param listener The listener.
     */
    public void removePermissionListener(PermissionListener listener);

    /**
     * Returns the set of permissions that the kit requires.
     *
     * @return The map of permissions. The key of the map is the permission name.
     */
    public Map<String, Integer> getPermissions();

    /**
     * Forces the kit to synchronize data. The kit determines what data it should synchronize.
     */
    public void forceSync();

    /**
     * <p>Clears the data that was collected and stored by the kit. The kit determines what data it
     * should clear.
     *
     * <p>Note, use carefully because this may result in unintended data loss.
     */
    public void clearData();
}
