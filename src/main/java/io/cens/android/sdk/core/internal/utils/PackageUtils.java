package io.cens.android.sdk.core.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Utils class to retrieve application identification information.
 */
public final class PackageUtils {

    /**
     * Cached tri-state: -1 not yet checked, 0 not a unit test, 1 unit test.
     */
    private static int unitTestState = -1;
    private static volatile String userAgent;
    private static volatile String appVersion;
    private static volatile String appId;

    /**
     * Overrides the default app version. This is reported in place of the AppInfo versionName.
     *
     * @param appVersion The custom app version.
     */
    public static void overrideAppVersion(String appVersion) {
        // If set before the first getAppVersion call, the package manager is never queried. A user
        // agent that is already cached keeps the old version.
        Check.notNullOrEmpty(appVersion, "appVersion");
        PackageUtils.appVersion = appVersion;
    }

    /**
     * Generates this SDK's user agent in the following format:
     * "kit_version=VERSION app_version=VERSION
     * device_type=PLATFORM device_model=MODEL os_version=VERSION"
     *
     * @param context used to retrieve the application version info.
     * @return A String representation of user agent.
     */
    public static String getUserAgent(Context context) {

        // Built once and then cached, so later changes to the app version do not reach it. Spaces
        // are stripped so each key=value field stays space-delimited. os_version is not stripped.
        if (userAgent == null) {
            Logger.d("PackageUtils", "Caching user agent.");
            userAgent = String.format(
                    "kit_version=%s app_version=%s device_type=ANDROID device_model=%s os_version=%s",
                    "4.1.0-PRE2".replaceAll(" ", ""),
                    getAppVersion(context).replaceAll(" ", ""),
                    Build.MODEL.replaceAll(" ", ""),
                    Build.VERSION.RELEASE
            );
        }

        return userAgent;
    }

    /**
     * Returns the version name of the host application.
     *
     * @return String representation of the application version string.
     */
    public static String getAppVersion(Context context) {

        // A lookup failure caches the empty string, so the lookup is not retried for the life of
        // the process.
        if (appVersion == null) {
            try {
                appVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .versionName;
            } catch (Exception e) {
                Logger.e("PackageUtils", e, "Error parsing application version.");
                appVersion = "";
            }
        }

        return appVersion;
    }

    /**
     * Returns the current app's ID.
     * @return String representation of the app ID.
     */
    public static String getAppId(Context context) {

        // As with the version, a failure caches "" and the lookup is never retried.
        if (appId == null) {
            try {
                appId = context.getPackageName();
            } catch (Exception e) {
                Logger.e("PackageUtils", e, "Error parsing application ID.");
                appId = "";
            }
        }

        return appId;
    } 

    /**
     * Checks if needed permissions have been granted.
     *
     * @param permission The permissions to check.
     * @return true if all needed permissions are granted, false otherwise.
     */
    public static boolean isPermissionGranted(
            Context context, String... permission) {
        // A null array, an empty array, or only empty entries all give true.
        boolean permissionGranted = true;
        if (permission != null) {
            // No early exit, so every denied permission gets logged, not just the first.
            for (int i = 0; i < permission.length; ++i) {
                if (!TextUtils.isEmpty(permission[i])) {

                    int permissionCheck = checkPermission(context, permission[i]);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        Logger.d("PackageUtils", "Permission not granted, disabling functionality. permission=%s",
                                permission[i]);
                    }
                }
            }
        }

        return permissionGranted;
    }

    /**
     * Checks if we are running in a unit test.
     *
     * @return true if we are running in an unit test, false otherwise.
     */
    public static boolean isUnitTest() {
        // Build.FINGERPRINT is checked only once; later calls reuse the cached answer.
        if (unitTestState == -1) {
            unitTestState = "robolectric".equals(Build.FINGERPRINT) ? 1 : 0;
        }

        return (unitTestState != 0);
    }

    /**
     * Returns the package name that installed this package.
     *
     * @return string of the package name.
     */
    public static String getInstallerPackageName(Context context) {

        String installerName = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());

        // A null installer name is normalized to "", so callers never see null.
        return (TextUtils.isEmpty(installerName)) ? "" : installerName;
    }

    /**
     * Checks if parent app is granted the given permission.
     *
     * @param permission to be checked.
     * @return PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission) {

        // Under a unit test every permission reads as granted, and Context is not consulted.
        return (isUnitTest())
                ? PackageManager.PERMISSION_GRANTED
                : context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Generates a random UUID.
     *
     * @return String representation of a UUID.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
