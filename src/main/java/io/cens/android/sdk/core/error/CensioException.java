/*
 * Exception form of an SDK error that carries a reason, an HTTP status and a separate localized
 * message, alongside the standard message and an optional cause.
 */
package io.cens.android.sdk.core.error;

/**
 * Represents the network error exception from the SDK.
 */
public class CensioException extends Exception {
  private CensioError.Reason reason;
  private int status;
  private String localizedMessage;

  public CensioException(CensioError.Reason reason, int status, String message, String localizedMessage) {
    super(message);
    setFields(reason, status, localizedMessage);
  }

  public CensioException(CensioError.Reason reason, int status, String message, String localizedMessage, Throwable throwable) {
    super(message, throwable);
    setFields(reason, status, localizedMessage);
  }

  /**
   * Shared by both constructors, so the fields are set the same way whether or not a cause is
   * given.
   */
  private void setFields(CensioError.Reason reason, int status, String localizedMessage) {
    this.reason = reason;
    this.status = status;
    this.localizedMessage = localizedMessage;
  }

  /**
   * Returns the localized text passed to the constructor rather than the standard message, so it
   * can differ from getMessage or be null.
   */
  @Override
  public String getLocalizedMessage() {
    return localizedMessage;
  }

  public CensioError.Reason getReason() {
    return reason;
  }

  public int getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "NetworkException{" +
            "mReason=" + reason +
            ", mStatus=" + status +
            ", mLocalizedMessage='" + localizedMessage + '\'' +
            '}';
  }
}
