/*
 * Immutable pairing of a boxed Integer key with an arbitrary Object value; neither is
 * null-checked.
 */
package io.cens.android.sdk.recording.internal.events;

public final class TaggedValue {
    public final Integer key;
    public final Object value;

    public TaggedValue(Integer key, Object value) {
        this.key = key;
        this.value = value;
    }
}
