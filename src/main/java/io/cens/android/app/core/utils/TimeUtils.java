/*
 * Formats instants as short date and time strings in a chosen time zone, decides whether a
 * Calendar falls today, yesterday or this week by the device clock, and builds relative "ago"
 * labels from app string resources. getFormattedDate and getFormattedTime are the building blocks.
 * The two getEventTimestamp overloads join them as "date at time". getTimeSince returns only the
 * time for a same-day location, or a resource-formatted time and date otherwise. All methods are
 * static and keep no state, building a fresh Calendar or DateFormat on each call.
 */
package io.cens.android.app.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import io.cens.android.sdk.recording.models.CensioLocation;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.android.sdk.ubi.models.TripPoint;
import io.cens.family.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtils {

    /**
     * Durations in milliseconds: MINUTE is 60,000, HOUR 3,600,000 and DAY 86,400,000. getTimeAgo
     * compares elapsed milliseconds against multiples of these.
     */
    public static final long MINUTE = 60 * 1000;
    public static final long HOUR = MINUTE * 60;
    public static final long DAY = HOUR * 24;

    /**
     * The formatter's time zone decides the printed clock time. The Calendar only carries the
     * instant, so setting its zone does not change what getTime returns. timeFormatStyle is a
     * DateFormat style constant such as DateFormat.SHORT.
     */
    public static String getFormattedTime(long timeMillis, TimeZone tz, int timeFormatStyle) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.setTimeZone(tz);

        DateFormat dateFormat = DateFormat.getTimeInstance(timeFormatStyle);
        dateFormat.setTimeZone(tz);
        return dateFormat.format(calendar.getTime());
    }

    public static String getFormattedDate(long timeMillis, TimeZone tz, int timeFormatStyle) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.setTimeZone(tz);

        DateFormat dateFormat = DateFormat.getDateInstance(timeFormatStyle);
        dateFormat.setTimeZone(tz);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Compares the year, month and day fields of then, read in its own zone, with the current time
     * in the default zone. A Calendar in another zone is therefore judged by its local date.
     */
    public static boolean isToday(Calendar then) {
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && then.get(Calendar.DATE) == now.get(Calendar.DATE);
    }

    public static boolean isYesterday(Calendar then) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls back across month and year ends, so on March 1 the comparison date
        // becomes the last day of February.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH)
                && then.get(Calendar.DATE) == yesterday.get(Calendar.DATE);
    }

    /**
     * The week's year and the week number are compared, so the same week number in a different year
     * does not match.
     */
    public static boolean isThisWeek(Calendar then) {
        Calendar now = Calendar.getInstance();
        return now.getWeekYear() == then.getWeekYear()
                && now.get(Calendar.WEEK_OF_YEAR) == then.get(Calendar.WEEK_OF_YEAR);
    }

    public static Calendar getCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    /**
     * Uses the absolute difference, so a future time gets the same label as one equally far in the
     * past. Each bucket floors by integer division: 90 minutes is below 2 * HOUR and gives ago_h,
     * 150 minutes gives ago_h_format with 2, and 50 hours gives ago_day_format with 2.
     */
    public static String getTimeAgo(long timeMillis, Context context) {
        Resources res = context.getApplicationContext().getResources();

        long dt = Math.abs(System.currentTimeMillis() - timeMillis);
        if (dt < MINUTE) {
            return res.getString(R.string.ago_now);
        } else if (dt < 2 * MINUTE) {
            return res.getString(R.string.ago_mn);
        } else if (dt < HOUR) {
            return res.getString(R.string.ago_mn_format, (dt / MINUTE));
        } else if (dt < 2 * HOUR) {
            return res.getString(R.string.ago_h);
        } else if (dt < DAY) {
            return res.getString(R.string.ago_h_format, (dt / HOUR));
        } else if (dt < 2 * DAY) {
            return res.getString(R.string.ago_day);
        } else {
            return res.getString(R.string.ago_day_format, (dt / DAY));
        }
    }

    /**
     * Returns an empty string when the point has no location. Otherwise both parts use the point's
     * own time zone and the SHORT style.
     */
    public static String getEventTimestamp(TripPoint event) {
        String date = event.getLocation() != null ?
                TimeUtils.getFormattedDate(event.getLocation().getTime(), event.getTimeZone(), DateFormat.SHORT) : "";
        String time = event.getLocation() != null ?
                TimeUtils.getFormattedTime(event.getLocation().getTime(), event.getTimeZone(), DateFormat.SHORT) : "";

        return !TextUtils.isEmpty(date) ? String.format("%s at %s", date, time) : "";
    }

    /**
     * A null trip yields an empty string. startEvent picks the start time together with the start
     * zone, or else the end time with the end zone, so date and time are rendered in the zone of
     * the same event.
     */
    public static String getEventTimestamp(Trip trip, boolean startEvent) {
        String eventTimestamp = "";

        if (trip != null) {
            long time = startEvent ? trip.getStartTimeMs() : trip.getEndTimeMs();
            TimeZone timeZone = startEvent ? trip.getStartTimeZone() : trip.getEndTimeZone();

            String date = TimeUtils.getFormattedDate(time, timeZone, DateFormat.SHORT);
            String timeString = TimeUtils.getFormattedTime(time, timeZone, DateFormat.SHORT);
            eventTimestamp = String.format("%s at %s", date, timeString);
        }

        return eventTimestamp;
    }

    /**
     * The calendar is created in the location's zone, so isToday reads the local day of that
     * update. A same-day update returns only the time, an earlier one returns time_since_format
     * filled with time then date, and a missing location returns an empty string.
     */
    public static String getTimeSince(Context context, CensioLocation location) {
        String date = location.getLocation() != null ?
                TimeUtils.getFormattedDate(location.getLocation().getTime(), location.getTimeZone(), DateFormat.SHORT) : "";
        String time = location.getLocation() != null ?
                TimeUtils.getFormattedTime(location.getLocation().getTime(), location.getTimeZone(), DateFormat.SHORT) : "";

        if (location.getLocation() != null) {
            Calendar lastUpdatedCalendar = Calendar.getInstance(location.getTimeZone());
            lastUpdatedCalendar.setTimeInMillis(location.getLocation().getTime());
            boolean updatedToday = TimeUtils.isToday(lastUpdatedCalendar);

            if (updatedToday) {
                return time;
            } else if (!TextUtils.isEmpty(date)) {
                return context.getString(R.string.time_since_format, time, date);
            }
        }

        return "";
    }
}
