// Stand-in for 52Kit (com.ftinc:kit, not the real library): applies a font face to a TextView, using
// the platform's font family for that face (no font files are shipped).
package com.ftinc.kit.font;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public final class FontLoader {

    private static final Map<Face, Typeface> CACHE = new EnumMap<>(Face.class);

    private FontLoader() {
    }

    /** Sets the face's typeface on the view. */
    public static void apply(TextView view, Face face) {
        Typeface typeface;
        synchronized (CACHE) {
            typeface = CACHE.get(face);
            if (typeface == null) {
                typeface = Typeface.create(face.family, face.style);
                CACHE.put(face, typeface);
            }
        }
        view.setTypeface(typeface);
    }
}
