// Stand-in for 52Kit (com.ftinc:kit, not the real library): the font faces that the app names.
package com.ftinc.kit.font;

import android.graphics.Typeface;

public enum Face {
    ROBOTO_MEDIUM("sans-serif-medium", Typeface.NORMAL);

    final String family;
    final int style;

    Face(String family, int style) {
        this.family = family;
        this.style = style;
    }
}
