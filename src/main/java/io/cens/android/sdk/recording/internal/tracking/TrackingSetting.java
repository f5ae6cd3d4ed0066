/*
 * Holds two final flags, display and monitoring, with value equality: settings with the same flags
 * are equal and hash alike.
 */
package io.cens.android.sdk.recording.internal.tracking;

/**
 * Captures display and monitoring settings.
 */
public final class TrackingSetting {

  public final boolean display;
  /**
   * Whether or not data collection is enabled
   */
  public final boolean monitoring;

  public TrackingSetting(boolean display, boolean monitoring) {
    this.display = display;
    this.monitoring = monitoring;
  }

  @Override
  public final String toString() {
    return "TrackingSetting{" +
        "display=" + display +
        ", monitoring=" + monitoring +
        '}';
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof TrackingSetting)) return false;

    TrackingSetting that = (TrackingSetting) o;

    if (display != that.display) return false;
    return monitoring == that.monitoring;

  }

  @Override
  public final int hashCode() {
    // Display is weighted by 31, so true/false hashes to 31, false/true to 1 and true/true to 32,
    // keeping the four combinations distinct.
    int result = (display ? 1 : 0);
    result = 31 * result + (monitoring ? 1 : 0);
    return result;
  }

}
