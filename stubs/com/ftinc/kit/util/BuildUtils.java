// Stand-in for 52Kit (com.ftinc:kit, not the real library): platform-level checks that the app calls.
package com.ftinc.kit.util;

import android.os.Build;

public final class BuildUtils {

    private BuildUtils() {
    }

    /** True on API 23 (Marshmallow) and later. */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** True on API 21 (Lollipop) and later. */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** True on API 19 (KitKat) and later. */
    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
