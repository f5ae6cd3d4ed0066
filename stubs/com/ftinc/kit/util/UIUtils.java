// Stand-in for 52Kit (com.ftinc:kit, not the real library): the UI helper that the app calls.
package com.ftinc.kit.util;

import android.content.Context;
import android.util.TypedValue;

public final class UIUtils {

    private UIUtils() {
    }

    /** The theme's action bar height in pixels (56dp when the theme does not set one). */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data,
                    context.getResources().getDisplayMetrics());
        }
        return Utils.dipToPx(context, 56f);
    }
}
