package io.cens.android.sdk.recording.internal.observer;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.support.RegistrableUtils;

/**
 * Content observer that enforces permissions checking.
 */
public abstract class PermissionContentObserver extends ContentObserver {
    /**
     * Stored as passed, without a copy. These are the permissions that register checks before it
     * listens.
     */
    private final String [] permissions;
    /**
     * Lets repeated register and unregister calls do nothing while the state is already reached.
     */
    private boolean registered;

    public PermissionContentObserver(Handler handler, String ... permissions) {
        super(handler);

        this.permissions = permissions;
    }

    /**
     * Attempts to register the observer if it is not already registered and we have the
     * permissions.
     */
     public void register() {
        // Without the permissions nothing is registered and the flag stays false, so a later call
        // tries again.
        if (!registered) {
            // If we have the necessary permissions, start listening for events.
            if (PackageUtils.isPermissionGranted(Registrar.getCoreManager().getContext(), permissions)) {
                RegistrableUtils.registerObserver(this, getUri(), shouldNotifyDescendants());
                registered = true;
            }
        }
    }

    /**
     * Unregisters the observer if it is registered
     */
    public void unregister() {
        if (registered) {
            RegistrableUtils.unregisterObserver(this);
            registered = false;
        }
    }

    /**
     * Checks whether the specified permission is being enforced by this observer.
     * @param permission Android permission reference.
     * @return True if this permission is enforced by this observer.
     */
    public boolean hasPermission(String permission) {
        // TextUtils.equals treats two nulls as equal, so a null argument matches only a null
        // entry.
        boolean hasPermission = false;

        for (String permissionTemp : permissions) {
            if (TextUtils.equals(permissionTemp, permission)) {
                hasPermission = true;
                break;
            }
        }

        return hasPermission;
    }

    /**
     * @return URI to observe changes on.
     */
    abstract protected Uri getUri();

    /**
     * @return If true, changes to URIs under the URI named by uri should cause
     * notifyChange(Uri, ContentObserver) to be called on your
     * ContentObserver. if false, only changes to the URI itself result
     * in a callback.
     * @see PermissionContentObserver#getUri()
     */
    protected boolean shouldNotifyDescendants() {
        return false;
    }
}
