package io.cens.android.sdk.core;

/**
 * A listener to receive updates on driver or kit permissions.
 */
public interface PermissionListener {


    /**
     * Called when the permission is updated.
     *
     * @param permission The permission that was changed.
     * @param status     The permission status.
     */
    public void onChanged(String permission, int status);
}
