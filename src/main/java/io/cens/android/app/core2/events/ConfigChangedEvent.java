/*
 * Posted by FirebaseRemoteConfigImpl after fetched values are activated.
 */
package io.cens.android.app.core2.events;

public final class ConfigChangedEvent {
    public ConfigChangedEvent() {

    }
}
