/*
 * Three audio route values: DEFAULT, BT_ACL and JACK.
 */
package io.cens.android.sdk.recording.internal;

public enum AudioRoute {
    DEFAULT, BT_ACL, JACK
}
