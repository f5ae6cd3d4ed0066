/*
 * An ArrayList of Object that adds no behavior of its own.
 */
package io.cens.android.sdk.recording.internal.handlers;

import java.util.ArrayList;

class ExitEventList extends ArrayList<Object> {
}
