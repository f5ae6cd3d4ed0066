/*
 * Checked exception that carries only a message, so callers must either catch it or declare it.
 */
package io.cens.android.sdk.recording.framework.tasks.exceptions;

/**
 * Exception class raised by Recording Framework.
 */

public class RecordingException extends Exception {

    private static final long serialVersionUID = 904045792722645067L;

    public RecordingException(String detailMessage) {
        super(detailMessage);
    }
}
