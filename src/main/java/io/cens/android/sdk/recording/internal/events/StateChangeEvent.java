package io.cens.android.sdk.recording.internal.events;

/**
 * A named device state turning on or off (PHONE_CALL, SCREEN_UNLOCKED, SMS_SENT) at a wall-clock
 * time; lasting tells a state that stays on until its off event from a momentary one.
 */
public final class StateChangeEvent {
    public final String name;
    public final boolean on;
    public final boolean lasting;
    public final long timeMs;

    public StateChangeEvent(String name, boolean on, boolean lasting, long timeMs) {
        this.name = name;
        this.on = on;
        this.lasting = lasting;
        this.timeMs = timeMs;
    }
}
