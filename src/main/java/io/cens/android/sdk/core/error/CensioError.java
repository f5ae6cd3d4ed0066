/*
 * Holds one SDK error as an immutable reason, message and HTTP status, and lets it cross Android
 * component boundaries as a Parcelable. The CREATOR rebuilds an instance through the protected
 * Parcel constructor. That constructor must read the fields in the same order writeToParcel writes
 * them: reason ordinal, message, status.
 */
package io.cens.android.sdk.core.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The error representation of the SDK.
 */
public final class CensioError implements Parcelable {
  public enum Reason {
    HTTP,
    NETWORK,
    PARSING,
    UNKNOWN
  }

  public static final Parcelable.Creator<CensioError> CREATOR = new Creator<CensioError>() {
    public CensioError createFromParcel(Parcel in) {
      return new CensioError(in);
    }

    public CensioError[] newArray(int size) {
      return new CensioError[size];
    }
  };

  private final Reason reason;
  private final String message;
  private final int status;

  /**
   * Uses -1 as the status, so getStatus returns -1 for errors created without an HTTP response
   * code.
   */
  public CensioError(final Reason reason, final String message) {
    this(reason, message, -1);
  }

  public CensioError(final Reason reason, final String message, final int status) {
    this.reason = reason;
    this.status = status;
    this.message = message;
  }

  /**
   * @return The detailed reason.
   */
  public Reason getReason() {
    return reason;
  }

  public String getMessage() {
    return message;
  }

  /**
   * @return The HTTP response code.
   */
  public int getStatus() {
    return status;
  }

  @Override
  public String toString() {
    return "CensioError{" +
            "reason=" + reason +
            ", message='" + message + '\'' +
            ", status=" + status +
            '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CensioError)) return false;

    CensioError error = (CensioError) o;

    // Compares all three fields and counts two null messages as equal; hashCode mixes the same
    // fields, so equal errors hash alike.
    return status == error.status
            && reason == error.reason && (message != null ? message.equals(error.message) : error.message == null);
  }

  @Override
  public int hashCode() {
    int result = reason != null ? reason.hashCode() : 0;
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + status;
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null reason is written as -1 because ordinals start at 0; for example, PARSING is written
    // as 2.
    dest.writeInt(this.reason == null ? -1 : this.reason.ordinal());
    dest.writeString(this.message);
    dest.writeInt(this.status);
  }

  protected CensioError(Parcel in) {
    int tmpReason = in.readInt();
    // Maps the ordinal back through Reason.values(), so -1 restores null and 2 restores PARSING;
    // the enum order must match on the writing and reading sides.
    this.reason = tmpReason == -1 ? null : Reason.values()[tmpReason];
    this.message = in.readString();
    this.status = in.readInt();
  }
}
