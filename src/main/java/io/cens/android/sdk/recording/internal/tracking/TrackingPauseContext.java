/*
 * Carries the flags that drive recording pauses: whether recording is unattended, a heartbeat, or
 * intended by the company or by the driver, plus an optional pause schedule. The nested Builder
 * requires only the unattended flag; the other three flags default to false and the schedule to
 * null until a chained setter changes them. The built object is immutable, exposes getters only,
 * and compares and hashes over all five values.
 */
package io.cens.android.sdk.recording.internal.tracking;

import io.cens.android.sdk.recording.models.RecordingPauseSchedule;

/**
 * A structure to hold flags for whether pauses generated for various reasons.
 */
public class TrackingPauseContext {
    private final boolean unattendedRecording;
    private final boolean heartbeatRecording;
    private final boolean companyRecordingIntent;
    private final boolean driverRecordingIntent;
    /**
     * Optional schedule; stays null unless setSchedule is called.
     */
    private final RecordingPauseSchedule schedule;

    /**
     * Copies every builder value, so later setter calls on the Builder do not change an instance
     * already built.
     */
    private TrackingPauseContext(Builder builder) {
        unattendedRecording = builder.unattendedRecording;
        heartbeatRecording = builder.heartbeatRecording;
        companyRecordingIntent = builder.companyRecordingIntent;
        driverRecordingIntent = builder.driverRecordingIntent;
        schedule = builder.schedule;
    }

    public boolean getUnattendedRecording() {
        return unattendedRecording;
    }

    public boolean getHeartbeatRecording() {
        return heartbeatRecording;
    }

    public boolean getCompanyRecordingIntent() {
        return companyRecordingIntent;
    }

    public boolean getDriverRecordingIntent() {
        return driverRecordingIntent;
    }

    public RecordingPauseSchedule getSchedule() {
        return schedule;
    }

    @Override
    public String toString() {
        return "TrackingPauseContext{"
               + "mUnattendedRecording=" + unattendedRecording
               + ", mHeartbeatRecording=" + heartbeatRecording
               + ", mCompanyRecordingIntent=" + companyRecordingIntent
               + ", mDriverRecordingIntent=" + driverRecordingIntent
               + ", mSchedule=" + schedule
               + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (!(o instanceof TrackingPauseContext)) {
            return false;
        }

        TrackingPauseContext that = (TrackingPauseContext) o;

        if (unattendedRecording != that.unattendedRecording) {
            return false;
        }
        if (heartbeatRecording != that.heartbeatRecording) {
            return false;
        }
        if (companyRecordingIntent != that.companyRecordingIntent) {
            return false;
        }
        if (driverRecordingIntent != that.driverRecordingIntent) {
            return false;
        }
        // Schedule equality delegates to RecordingPauseSchedule.equals; a null schedule equals
        // only another null schedule.
        return schedule != null ? schedule.equals(that.schedule) : that.schedule == null;

    }

    @Override
    public int hashCode() {
        int result;
        // Each flag contributes 1 or 0 with multiplier 31; for example all four flags true with a
        // null schedule gives ((1*31+1)*31+1)*31+1 = 30784, then 30784*31+0 = 954304.
        result = (unattendedRecording ? 1 : 0);
        result = 31 * result + (heartbeatRecording ? 1 : 0);
        result = 31 * result + (companyRecordingIntent ? 1 : 0);
        result = 31 * result + (driverRecordingIntent ? 1 : 0);
        result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
        return result;
    }

    public static class Builder {
        /**
         * The only value the Builder requires, so it is final and set once in the constructor.
         */
        private final boolean unattendedRecording;

        /**
         * These flags default to false when their setters are never called.
         */
        private boolean heartbeatRecording;
        private boolean companyRecordingIntent;
        private boolean driverRecordingIntent;
        /**
         * Defaults to null when setSchedule is never called.
         */
        private RecordingPauseSchedule schedule;

        public Builder(boolean unattendedRecording) {
            this.unattendedRecording = unattendedRecording;
        }

        public Builder setHeartbeatRecording(boolean heartbeatRecording) {
            this.heartbeatRecording = heartbeatRecording;
            return this;
        }

        public Builder setCompanyRecordingIntent(boolean companyRecordingIntent) {
            this.companyRecordingIntent = companyRecordingIntent;
            return this;
        }

        public Builder setDriverRecordingIntent(boolean driverRecordingIntent) {
            this.driverRecordingIntent = driverRecordingIntent;
            return this;
        }

        /**
         * Stores the given reference as is, with no copy; null is accepted and equality treats two
         * null schedules as equal.
         */
        public Builder setSchedule(RecordingPauseSchedule schedule) {
            this.schedule = schedule;
            return this;
        }

        /**
         * Snapshots the current values into a new instance; the Builder can be reused for further
         * builds.
         */
        public TrackingPauseContext build() {
            return new TrackingPauseContext(this);
        }
    }
}
