// Stand-in for Fabric (not the real library): with() keeps the kits it was given; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static List<Kit> kits = Collections.emptyList();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... started) {
        kits = Collections.unmodifiableList(Arrays.asList(started));
    }

    public static synchronized List<Kit> getKits() {
        return kits;
    }
}
