package io.cens.android.sdk.core.internal.utils;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {

    /**
     * Returns the device's boot time in milliseconds.
     *
     * @return device boot time as a wall-clock timestamp in milliseconds.
     */
    public static long bootTimeMillis() {
        // Wall clock minus time since boot. For example, 1,000,000 - 400,000 = 600,000. The result
        // shifts if the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Calculates and returns the offset of local time zone from GMT
     *
     * @return the offset of local time zone from GMT
     */
    public static int getGMTOffset() {
        Calendar calendar = Calendar.getInstance();
        // Includes DST. Integer division drops partial hours: +5:30 gives 5, -3:30 gives -3.
        return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET))
                / (60 * 60 * 1000);
    }

    /**
     * Adds the elapsed real time of the device since boot to the given boot time.
     *
     * @return current timestamp in milliseconds derived from the boot time.
     */
    public static long getElapsedTimeMs(long bootTimeMs) {
        // Inverse of bootTimeMillis: the boot time plus elapsed time gives an estimate of the
        // current wall-clock time.
        return bootTimeMs + SystemClock.elapsedRealtime();
    }

    /**
     * Helper to get elapsed time. If obtained from a Location object, checks if timestamp is
     * reasonable and if not: returns the timestamp closest to the device's current time.
     *
     * @param bootTimeMs Time in milliseconds of last boot.
     * @param location A location object of which timestamp is to be checked.
     * @return Either the elapsed-time based timestamp or the location timestamp.
     */
    public static long getElapsedTimeMs(long bootTimeMs, Location location) {

        long timestamp;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // API 17+ only. Nanoseconds are converted to milliseconds, e.g. 2,500,000,000 ns
            // becomes 2,500 ms. location must be non-null on every path.
            timestamp = bootTimeMs + (location.getElapsedRealtimeNanos() / 1000000);

            // validate location time
            long deltaMs = Math.abs(timestamp - location.getTime());
            Logger.v("TimeUtils", "Measuring location delta T. delta_ms=%d", deltaMs);
            // 600000 ms is 10 minutes. Within that, the elapsed-based value is kept.
            if (deltaMs > 600000L) {
                Logger.e("TimeUtils", "Invalid location timestamp.");

                // location timestamp is not reliable, use the timestamp closest to the
                // device's current time
                long elapsedTimeMs = getElapsedTimeMs(bootTimeMs);
                long deltaLocation = Math.abs(elapsedTimeMs - timestamp);
                long deltaDevice = Math.abs(elapsedTimeMs - location.getTime());

                // Picks whichever candidate is nearer the current estimate. On a tie, the
                // elapsed-based timestamp is kept.
                if (deltaLocation != Math.min(deltaLocation, deltaDevice)) {
                    timestamp = location.getTime();
                }
            }
        } else {
            timestamp = location.getTime();
        }

        return timestamp;
    }

    /**
     * Returns Unix timestamp from seconds.
     *
     * @param secs seconds since UNIX epoch
     * @return unix timestamp in milliseconds.
     */
    public static long getTimestampMs(double secs) {
        // The cast truncates sub-millisecond parts: 1.0015 s becomes 1001 ms.
        return (long) (secs * 1000);
    }

    /**
     * Returns Unix timestamp from seconds.
     *
     * @param secs Seconds since UNIX epoch.
     * @return Unix timestamp in milliseconds.
     */
    public static long getTimestampMs(long secs) {
        return secs * 1000;
    }

    /**
     * Gets TimeZone by offset.
     *
     * @param gmtOffset Offset from GMT.
     * @return New TimeZone object.
     */
    public static TimeZone getTimeZone(int gmtOffset) {
        // Zero counts as positive. 5 gives "GMT+5", -3 gives "GMT-3", 0 gives "GMT+0".
        String signPrefix = (gmtOffset >= 0) ? "+" : "-";
        return getTimeZone(signPrefix + Math.abs(gmtOffset));
    }

    /**
     * Gets TimeZone by EET-format offset string (+5, -2, etc).
     *
     * @param idStr Timezone ID for offset.
     * @return TimeZone with that GMT index.
     */
    public static TimeZone getTimeZone(String idStr) {
        // Null or empty gives the device default zone. An ID that TimeZone does not recognize
        // resolves to GMT.
        return TextUtils.isEmpty(idStr)
                ? TimeZone.getDefault()
                : TimeZone.getTimeZone("GMT" + idStr);
    }

    /**
     * Creates a String representing the GMT hour offset of
     * a given TimeZone.
     *
     * @param timeZone to be used.
     * @return String like "-3".
     */
    public static String getSerializedTimeZone(TimeZone timeZone) {
        return Integer.toString(getTimeZoneOffset(timeZone));
    }

    /**
     * Gets GMT hour offset from a TimeZone.
     *
     * @param timeZone to convert.
     * @return int hour offset.
     */
    public static int getTimeZoneOffset(TimeZone timeZone) {
        // Uses the raw offset, so DST is ignored, unlike createGmtOffsetString. Whole hours only:
        // +5:30 gives 5.
        return Math.round(timeZone.getRawOffset() / (1000 * 60 * 60));
    }

    /**
     * Creates a TimezoneString in the following formatting:
     * (+|-)HHMM.
     * @param timeZone to use.
     * @return String like "-0325", "-0030", etc.
     */
    public static String createGmtOffsetString(TimeZone timeZone) {

        // Current offset, including DST, in minutes. For example, -210 gives hours -3 and minutes
        // -30, which formats as "-0330".
        int offset = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        int hoursOffset = offset / 60;
        int minutesOffset = offset % 60;

        StringBuilder builder = new StringBuilder(5);

        // Sign is taken from the total, so a zone at -0:30 gets '-' even though its hours part is
        // 0.
        builder.append((offset >= 0) ? '+' : '-');

        appendPadded(builder, 2, Math.abs(hoursOffset));
        appendPadded(builder, 2, Math.abs(minutesOffset));

        return builder.toString();
    }

    /**
     * Gets sample rate in microseconds based on sample sampleRateMs provided.
     *
     * @param sampleRateMs sample sampleRateMs in milliseconds.
     * @return sample sampleRateMs in microseconds.
     */
    public static int getSampleRateUs(int sampleRateMs) {
        // For example, 20 ms gives 20000 µs.
        return sampleRateMs * 1000;
    }

    /**
     * Creates a formatted date for a given timestamp in the following format: MM/DD/YYYY.
     *
     * @param date which will be formatted.
     * @return a String formatted date.
     */
    public static String getFormattedDate(Date date) {

        return createDateFormat().format(date);
    }

    /**
     * Gets a Date from a String with format: MM/DD/YYYY.
     *
     * @param dateStr the string with date.
     * @return Date object for the given String
     */
    public static Date parseDate(String dateStr) {
        Date date;
        try {
            date = createDateFormat().parse(dateStr);
        } catch (ParseException e) {
            // An unparseable string yields the current time instead of an exception.
            date = new Date();
        }
        return date;
    }

    /**
     * Appends a number to a StringBuilder, left-padded with 0's.
     *
     * @param s The StringBuilder.
     * @param n The minimum number of digits.
     * @param i The number to append.
     */
    private static void appendPadded(StringBuilder s, int n, int i) {
        String value = Integer.toString(i);
        // A value already n digits or longer is appended unpadded. Callers pass non-negative
        // values.
        int length = n - value.length();
        for (int j = 0; j < length; j++) {
            s.append('0');
        }
        s.append(value);
    }

    /**
     * Creates a {@link java.text.DateFormat} object.
     *
     * @return new DateFormat instance
     */
    private static DateFormat createDateFormat() {
        // A new instance per call because SimpleDateFormat is not thread-safe. Locale.US keeps
        // digits ASCII.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    }
}
