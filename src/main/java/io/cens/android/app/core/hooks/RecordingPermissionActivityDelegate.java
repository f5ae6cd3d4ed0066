/*
 * Watches the recording kit's permission reports while the activity is started, but only if a
 * session existed at construction and notifications are enabled. Denied permissions get a settings
 * snackbar and are requested again. onStart registers a listener and replays the current
 * permission map through it; onStop dismisses the snackbars, unregisters the listener and clears
 * mPrompting. requestPermissions sets mPrompting, which blocks further snackbars and
 * listener-driven requests until the next stop. onRequestPermissionsResult shows a rationale
 * dialog after a denial, and its OK button requests the permission again.
 */
package io.cens.android.app.core.hooks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import io.cens.android.app.core.utils.ActivityUtils;
import io.cens.android.sdk.core.PermissionListener;
import io.cens.android.sdk.core.SessionManager;
import io.cens.android.sdk.recording.Recording;
import io.cens.family.R;

import java.util.HashMap;
import java.util.Map;

public class RecordingPermissionActivityDelegate extends ActivityDelegateBase {

    // Member Variables.
    private final boolean mRecording;
    /**
     * Settings snackbars for a denied phone-state or fine-location permission; each is null while
     * not shown, so the listener never stacks a second one.
     */
    private Snackbar mPhonePermissionSnackbar;
    private Snackbar mLocationPermissionSnackbar;
    /**
     * Shown only while a phone-state request is pending, and dismissed when any request result
     * arrives.
     */
    private Snackbar mExplanation;

    // State Management.
    private boolean mPrompting;

    /**
     * Reacts to one permission's state: a grant dismisses that permission's snackbar, any other
     * result may show it, and then a denied permission may be requested. Permissions other than
     * these two fall through the switch and, being absent from the code map, are never requested.
     */
    private final PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onChanged(String permission, int result) {

            switch (permission) {
                case Manifest.permission.READ_PHONE_STATE:
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        if (mPhonePermissionSnackbar != null) {
                            mPhonePermissionSnackbar.dismiss();
                            mPhonePermissionSnackbar = null;
                        }
                    } else {
                        // Only when no rationale is to be shown, i.e. "never ask again" is set
                        // or it is the first request.
                        if (showSnackbar(permission)) {

                            // Not displayed yet so show it.
                            if (mPhonePermissionSnackbar == null) {
                                // The snackbar is indefinite and its action opens this app's
                                // details screen in system settings, so it stays until a grant
                                // report or onStop dismisses it.
                                mPhonePermissionSnackbar = getPhonePermissionSnackbar();
                                mPhonePermissionSnackbar.show();
                            }
                        }
                    }

                    break;

                case Manifest.permission.ACCESS_FINE_LOCATION:
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        if(mLocationPermissionSnackbar != null) {
                            mLocationPermissionSnackbar.dismiss();
                            mLocationPermissionSnackbar = null;
                        }
                    } else {
                        // Only when no rationale is to be shown, i.e. "never ask again" is set
                        // or it is the first request.
                        if (showSnackbar(permission)) {

                            // Not displayed yet so show it.
                            if (mLocationPermissionSnackbar == null) {
                                // Mirrors the phone branch, using the location message.
                                mLocationPermissionSnackbar = getLocationPermissionSnack();
                                mLocationPermissionSnackbar.show();
                            }
                        }
                    }

                    break;
            }

            // A denied permission with a known code is requested again on a report, including
            // the replay in onStart, unless a request was already made since the last start, as
            // only one request can be pending at a time. This runs after the snackbars above, so
            // a permission that can no longer be prompted for still gets its settings snackbar;
            // requestPermissions sets mPrompting, so showSnackbar returns false for later calls
            // until onStop clears it.
            if(!mPrompting && PERMISSION_REQUEST_CODES.containsKey(permission) && result == PackageManager.PERMISSION_DENIED) {
                // Example: location reported denied while mPrompting is false looks up code 1 and
                // requests only that permission.
                requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODES.get(permission));
            }
        }

    };

    /**
     * Request code for each handled permission; the values match the two constants below, which
     * onRequestPermissionsResult switches on and which key the title and description maps.
     */
    private static final Map<String, Integer> PERMISSION_REQUEST_CODES =
            new HashMap<String, Integer>() {{
                put(Manifest.permission.ACCESS_FINE_LOCATION, 1);
                put(Manifest.permission.READ_PHONE_STATE, 2);
            }};

    /**
     * Dialog title resources by request code, read when a denial still calls for a rationale.
     */
    private static final Map<Integer, Integer> PERMISSION_TITLES =
            new HashMap<Integer, Integer>() {{
                put(1, R.string.location_permission_title);
                put(2, R.string.phone_state_permission_title);
            }};

    /**
     * Dialog message resources by request code, paired with the titles above.
     */
    private static final Map<Integer, Integer> PERMISSION_DESCRIPTIONS =
            new HashMap<Integer, Integer>() {{
                put(1, R.string.location_permission_desc);
                put(2, R.string.phone_state_permission_desc);
            }};

    // Request Codes.
    private static final int ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 2;

    /**
     * Whether a session exists is read once here, so a session started or ended later does not
     * change what onStart and onStop do for this instance.
     */
    public RecordingPermissionActivityDelegate(Activity activity, boolean showNotifications) {
        super(activity, showNotifications);

        mRecording = SessionManager.getInstance().hasSession();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both flags must hold; otherwise no listener is registered and nothing is shown or
        // requested.
        if(mRecording && mShowNotifications) {
            Recording.getInstance().addPermissionListener(mPermissionListener);

            // Need to sync up current state.
            for (Map.Entry<String,Integer> entry : Recording.getInstance().getPermissions().entrySet()) {
                // The listener is unregistered while stopped, so replaying every entry catches
                // permissions that changed in the meantime.
                mPermissionListener.onChanged(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onStop() {
        if(mRecording && mShowNotifications) {
            // Snackbars are tied to this activity's content view, so they are dropped while
            // stopped and rebuilt by the replay in the next onStart.
            dismissAllSnacks();

            Recording.getInstance().removePermissionListener(mPermissionListener);

            // Clearing this lets the next start's replay show snackbars and request denied
            // permissions again.
            mPrompting = false;
        }

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Dismissed for any request code, including codes this class never issued.
        if(mExplanation != null) {
            if(mExplanation.isShown()) {
                mExplanation.dismiss();
            }
        }

        switch (requestCode) {
            case ACCESS_FINE_LOCATION_PERMISSION_REQUEST_CODE:
            case READ_PHONE_STATE_PERMISSION_REQUEST_CODE:
                // Only the first permission and result are checked, since every request made here
                // carries a single permission; an empty result array, as for an interrupted
                // request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                    // Display dialog
                    if (permissions.length > 0) {
                        // The dialog appears only when the system still wants a rationale, which
                        // is false after "never ask again"; its OK button repeats the same
                        // permissions and code through requestPermissions.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])){
                            new AlertDialog.Builder(mActivity)
                                    .setTitle(PERMISSION_TITLES.get(requestCode))
                                    .setMessage(PERMISSION_DESCRIPTIONS.get(requestCode))
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermissions(permissions, requestCode))
                                    .create()
                                    .show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Indefinite snackbar whose action opens this app's details screen in system settings.
     */
    private Snackbar getPhonePermissionSnackbar() {
        return Snackbar.make(
                mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_phone_permission),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_settings,
                        view -> ActivityUtils.startActivity(mActivity, getAppSettingsIntent()));
    }

    /**
     * Same shape as the phone snackbar, with the location message.
     */
    private Snackbar getLocationPermissionSnack() {
        return Snackbar.make(
                mActivity.findViewById(android.R.id.content),
                mActivity.getString(R.string.snack_location_permission),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_settings,
                        view -> ActivityUtils.startActivity(mActivity, getAppSettingsIntent()));
    }

    /**
     * Nulling the fields lets the listener build fresh snackbars after the next start.
     */
    private void dismissAllSnacks() {
        if(mPhonePermissionSnackbar != null) {
            mPhonePermissionSnackbar.dismiss();
            mPhonePermissionSnackbar = null;
        }

        if(mLocationPermissionSnackbar != null) {
            mLocationPermissionSnackbar.dismiss();
            mLocationPermissionSnackbar = null;
        }
    }

    /**
     * Targets the system app details screen, with a data URI of "package:" followed by this app's
     * package name.
     */
    private Intent getAppSettingsIntent() {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + mActivity.getApplicationContext().getPackageName()));
        return i;
    }

    /**
     * The explanation snackbar shows only for the phone-state code and appears before the system
     * prompt. The dialog's OK button also comes through here, so it sets mPrompting as well.
     */
    private void requestPermissions(@NonNull String[] permissions, int requestCode) {
        if(requestCode == READ_PHONE_STATE_PERMISSION_REQUEST_CODE) {
            mExplanation = Snackbar.make(
                    mActivity.findViewById(android.R.id.content),
                    mActivity.getString(R.string.permission_explaination),
                    Snackbar.LENGTH_INDEFINITE);
            mExplanation.show();
        }

        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);

        // Keep track of this request so no permission snackbar is shown while prompting.
        mPrompting = true;
    }

    /**
     * Checks whether a snackbar should be shown for the given permission.
     *
     * @return true if the snackbar should be displayed
     */
    private boolean showSnackbar(String permission) {
        // False while a request is pending or when a rationale is due. Example: after one plain
        // denial a rationale is usually due, so no snackbar appears; after "never ask again" this
        // returns true.
        return mShowNotifications && !mPrompting && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
    }
}
