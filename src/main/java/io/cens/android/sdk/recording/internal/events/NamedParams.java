/*
 * Immutable pairing of a String name with a String-to-Object parameter map, stored by reference.
 */
package io.cens.android.sdk.recording.internal.events;

import java.util.Map;

public final class NamedParams {
    public final String name;
    public final Map<String, Object> params;

    public NamedParams(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
