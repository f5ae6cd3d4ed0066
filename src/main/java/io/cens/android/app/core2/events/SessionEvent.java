/*
 * Event carrying a Session reference to subscribers in a public final field.
 */
package io.cens.android.app.core2.events;

import io.cens.android.sdk.core.Session;

public final class SessionEvent {
    public final Session session;

    public SessionEvent(Session session) {
        this.session = session;
    }
}
