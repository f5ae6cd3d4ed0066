/*
 * Unchecked counterpart of RecordingException; it carries only a message and needs no throws
 * clause.
 */
package io.cens.android.sdk.recording.framework.tasks.exceptions;

public class RecordingRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 2660004392130947539L;

    public RecordingRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
