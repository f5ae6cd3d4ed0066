/*
 * Base for the recording receivers. It holds the permissions a receiver needs and the handler its
 * callbacks run on, and it registers the receiver only while those permissions are granted.
 * Subclasses supply the IntentFilter and onReceive, and callers pair register with unregister.
 */
package io.cens.android.sdk.recording.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import io.cens.android.sdk.core.internal.Registrar;
import io.cens.android.sdk.core.internal.utils.PackageUtils;
import io.cens.android.sdk.recording.internal.support.RegistrableUtils;

public abstract class PermissionReceiver extends BroadcastReceiver {

    private final String[] permissions;
    protected final Handler handler;
    private boolean registered;

    public PermissionReceiver(Handler handler) {
        this(handler, "");
    }

    public PermissionReceiver(Handler handler, String... permissions) {
        this.handler = handler;
        this.permissions = permissions;
    }

    /**
     * Once registered, repeated calls do nothing. If the permissions are not granted, nothing
     * happens and registered stays false, so a later call tries again.
     */
    public void register() {
        if (registered) {
            return;
        }

        Context context = Registrar.getCoreManager().getContext();
        if (PackageUtils.isPermissionGranted(context, permissions)) {
            RegistrableUtils.registerReceiver(this, createIntentFilter(), handler);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            RegistrableUtils.unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * Checks only whether the permission is among those passed to the constructor, not whether it
     * is granted; TextUtils.equals treats two nulls as equal.
     */
    public boolean hasPermission(String permission) {
        boolean hasPermission = false;
        for (String perm : permissions) {
            if (TextUtils.equals(perm, permission)) {
                hasPermission = true;
                break;
            }
        }
        return hasPermission;
    }

    protected abstract IntentFilter createIntentFilter();

}
