/*
 * Clears the user's session and stored preferences, either after the user confirms a dialog or
 * when the stored build flavor differs from the built-in one. clearPreferencesAndSession is the
 * shared core: it ends any SDK session, wipes preferences and posts a LogoutEvent, and the dialog
 * path then starts the given intent. The sharedPreferences field must be injected before any
 * method runs.
 */
package io.cens.android.app.core2.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import io.cens.android.app.core.events.LogoutEvent;
import io.cens.android.app.core.utils.ActivityUtils;
import io.cens.android.app.core2.AppSharedPreferences;
import io.cens.android.sdk.core.SessionManager;
import io.cens.family.R;

import org.greenrobot.eventbus.EventBus;

public class LogoutHelper {

    AppSharedPreferences sharedPreferences;

    /**
     * Check to see if flavor has changed, imposing a logout in that case
     */
    public void updateFlavor() {
        String builtFlavor = "prod";
        // TextUtils.equals treats null and "prod" as different, so a first run with no stored
        // flavor also forces a logout.
        String storedFlavor = sharedPreferences.getStoredFlavor();

        if (!TextUtils.equals(storedFlavor, builtFlavor)) {
            sharedPreferences.setStoredFlavor(builtFlavor);
            clearPreferencesAndSession();
        }
    }

    public void clearPreferencesAndSession() {
        if (SessionManager.getInstance().hasSession()) {
            SessionManager.getInstance().terminate();
        }

        sharedPreferences.logout();

        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Needs an attached fragment, since the dialog is built on getActivity().
     */
    public void confirmLogout(Fragment fragment, Intent intent) {
        confirmLogout(fragment.getActivity(), intent);
    }

    public void confirmLogout(Activity activity, Intent intent) {
        new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setMessage(R.string.logout_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    logout(activity, intent);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    private void logout(Activity activity, Intent intent) {
        clearPreferencesAndSession();

        // The intent is started only after clearing, so the next screen finds no session.
        ActivityUtils.startActivity(activity, intent, true);
    }

}
