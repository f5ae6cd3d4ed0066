// Stand-in for 52Kit (com.ftinc:kit, not the real library): the general helpers that the app calls
// (unit conversion, e-mail check, comparisons, a shared Random).
package com.ftinc.kit.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import java.util.Random;

public final class Utils {

    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /** True when the text is a well-formed e-mail address. */
    public static boolean isValidEmail(CharSequence text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** dp to pixels, unrounded. */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** dp to whole pixels, rounded. */
    public static int dipToPx(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }

    /** sp to pixels, unrounded. */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /** -1, 0 or 1 as lhs is below, equal to or above rhs. */
    public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /** -1, 0 or 1 as lhs is below, equal to or above rhs. */
    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /** One Random shared by the callers. */
    public static Random getRandom() {
        return RANDOM;
    }
}
