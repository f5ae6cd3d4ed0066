package io.cens.android.sdk.recording.internal.flow;

import java.util.UUID;

/**
 * Makes the id that a detected trip carries from its start.
 */
public final class TripIdGenerator {

    private static final TripIdGenerator instance = new TripIdGenerator();

    public static TripIdGenerator getInstance() {
        return instance;
    }

    /**
     * A new random id on each call.
     */
    public String generate() {
        return UUID.randomUUID().toString();
    }
}
