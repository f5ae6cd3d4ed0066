// Stand-in for Google Tag Manager (play-services-tagmanager, not the real library): the data layer
// merges what is pushed into one model kept in memory; a null value removes its key.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {
    }

    /** A mutable map of alternating keys and values. */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("odd number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public synchronized void push(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) {
            push(e.getKey(), e.getValue());
        }
    }

    public synchronized void push(String key, Object value) {
        if (value == null) {
            model.remove(key);
        } else {
            model.put(key, value);
        }
    }
}
