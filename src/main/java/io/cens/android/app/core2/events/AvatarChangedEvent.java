/*
 * Empty event type whose arrival alone carries the meaning.
 */
package io.cens.android.app.core2.events;

public final class AvatarChangedEvent {

    public AvatarChangedEvent() {

    }
}
