package io.cens.android.sdk.recording.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.cens.android.sdk.core.internal.utils.Check;
import io.cens.android.sdk.core.internal.utils.TimeUtils;
import io.cens.android.sdk.core.models.IJSON;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A container for holding the start and end time of a recording pause.
 */
public class RecordingPauseSchedule implements Parcelable, IJSON {

    /**
     * Start time of the recording pause schedule in milliseconds since the beginning of the epoch (January 1, 1970).
     */
    public final long startTimeMs;

    /**
     * End time in milliseconds since the beginning of the epoch (January 1, 1970).
     */
    public final long endTimeMs;

    /**
     * Time zone of the recording pause schedule.
     */
    public final TimeZone timeZone;

    /**
     * @param json JSONObject representation of RecordingPauseSchedule.
     * @return The RecordingPauseSchedule object from JSON data.
     */
    public static RecordingPauseSchedule createFromJSON(final JSONObject json) throws JSONException {
        // A null or absent begin time becomes Long.MAX_VALUE, which isEffective() reports as not
        // set. Otherwise seconds become milliseconds, so 1500000000 becomes 1500000000000. If
        // begin is absent and end is present, end is below start and the constructor throws
        // IllegalArgumentException.
        final long beginTimeUnixEpoch = json.isNull("begin_time_unix_epoch") ? Long.MAX_VALUE : json.getLong("begin_time_unix_epoch") * 1000;
        final long endTimeUnixEpoch = json.isNull("end_time_unix_epoch") ? Long.MAX_VALUE : json.getLong("end_time_unix_epoch") * 1000;
        // Without a time zone, the device default at parse time is used.
        final TimeZone timeZone = json.isNull("time_zone") ? TimeZone.getDefault() : TimeUtils.getTimeZone(json.getString("time_zone"));
        return new RecordingPauseSchedule(
                beginTimeUnixEpoch, endTimeUnixEpoch, timeZone
        );
    }

    /**
     * @param startTimeMs start time in milliseconds since beginning of the epoch (January 1,
     *                    1970).
     * @param endTimeMs   end time in milliseconds since beginning of the epoch (January 1, 1970).
     *                    must be equal or larger than <code>startTimeMs</code>.
     */
    public RecordingPauseSchedule(final long startTimeMs, final long endTimeMs) {
        this(startTimeMs, endTimeMs, TimeZone.getDefault());
    }

    /**
     * @param startTimeMs start time in milliseconds since beginning of the epoch (January 1,
     *                    1970).
     * @param endTimeMs   end time in milliseconds since beginning of the epoch (January 1, 1970).
     *                    must be equal or larger than <code>startTimeMs</code>.
     * @param timeZone    the time zone that the recording pause schedule will be based on.
     */
    public RecordingPauseSchedule(final long startTimeMs, final long endTimeMs, final TimeZone timeZone) {
        // startTimeMs must be zero or more, and endTimeMs may equal it. timeZone is not
        // null-checked, and equals() and hashCode() allow for a null zone.
        Check.positiveOrZero(startTimeMs, "startTimeMs");
        if (endTimeMs < startTimeMs) {
            throw new IllegalArgumentException("\"endTimeMs\" must be greater than \"startTimeMs\"");
        }

        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.timeZone = timeZone;
    }

    /**
     * Whether a start time is set; a missing start time is stored as {@link Long#MAX_VALUE}.
     */
    public boolean isEffective() {
        return startTimeMs < Long.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "RecordingPauseSchedule{" +
                "startTimeMs=" + startTimeMs +
                ", endTimeMs=" + endTimeMs +
                ", timeZone=" + timeZone +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordingPauseSchedule)) {
            return false;
        }

        final RecordingPauseSchedule that = (RecordingPauseSchedule) o;

        if (startTimeMs != that.startTimeMs) {
            return false;
        }
        if (endTimeMs != that.endTimeMs) {
            return false;
        }
        return timeZone != null ? timeZone.equals(that.timeZone) : that.timeZone == null;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of each long together, the same way Long.hashCode does.
        int result = (int) (startTimeMs ^ (startTimeMs >>> 32));
        result = 31 * result + (int) (endTimeMs ^ (endTimeMs >>> 32));
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match RecordingPauseSchedule(Parcel): start, then end, then time
        // zone.
        dest.writeLong(startTimeMs);
        dest.writeLong(endTimeMs);
        dest.writeSerializable(timeZone);
    }

    protected RecordingPauseSchedule(final Parcel in) {
        startTimeMs = in.readLong();
        endTimeMs = in.readLong();
        timeZone = (TimeZone) in.readSerializable();
    }

    public static final Creator<RecordingPauseSchedule> CREATOR = new Creator<RecordingPauseSchedule>() {
        @Override
        public RecordingPauseSchedule createFromParcel(final Parcel source) {
            return new RecordingPauseSchedule(source);
        }

        @Override
        public RecordingPauseSchedule[] newArray(final int size) {
            return new RecordingPauseSchedule[size];
        }
    };

    @Override
    public JSONObject toJSON() throws JSONException {
        final JSONObject result = new JSONObject();
        // Integer division drops sub-second parts, so 1500000000999 ms is written as 1500000000.
        // Long.MAX_VALUE is written as 9223372036854775, which createFromJSON reads back as a real
        // time rather than as absent.
        result.put("begin_time_unix_epoch", startTimeMs / 1000);
        result.put("end_time_unix_epoch", endTimeMs / 1000);
        // Written with createGmtOffsetString, and createFromJSON reads it back with getTimeZone.
        result.put("time_zone", TimeUtils.createGmtOffsetString(timeZone));
        return result;
    }

}
