package io.cens.android.app.core2.utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helper class to format time and date into a user friendly format.
 */
public final class TimeUtils {

  /**
   * Get a formatted date from a time given in seconds.
   *
   * @param secDate the date in seconds
   * @param gmtOffset the time zone the date should be shown in
   * @return a success string that represents the input date and time
   */
  public static String getFormattedDate(double secDate, String gmtOffset) {
    // Seconds become milliseconds truncated toward zero: 1.2345 s gives 1234 ms. gmtOffset is
    // appended to "GMT", e.g. "+05:30" gives "GMT+05:30"; an ID TimeZone cannot parse falls back
    // to GMT.
    return getFormattedDate((long) (1000 * secDate), TimeZone.getTimeZone("GMT" + gmtOffset), DateFormat.LONG);
  }

  /**
   * Get a formatted date.
   *
   * @param msecDate the date in msec
   * @param timeZone the time zone the date should be shown in
   * @param style DateFormat style constant
   */
  public static String getFormattedDate(long msecDate, TimeZone timeZone, int style) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(msecDate);
    calendar.setTimeZone(timeZone);
    // Uses the default locale's date pattern for the given style.
    DateFormat dateFormat = DateFormat.getDateInstance(style);
    dateFormat.setTimeZone(timeZone);
    return dateFormat.format(calendar.getTime());
  }

  /**
   * Get a formatted time from a time given in seconds.
   *
   * @param secDate the date in seconds
   * @param gmtOffset the time zone the time should be shown in
   * @param style DateFormat style constant
   * @return a success string that represents the input time
   */
  public static String getFormattedTime(double secDate, String gmtOffset, int style) {
    return getFormattedTime((long) (1000 * secDate), TimeZone.getTimeZone("GMT" + gmtOffset), style);
  }

  /**
   * Get a formatted time.
   *
   * @param msecDate the date in msec
   * @param timeZone the time zone the time should be shown in
   * @param style DateFormat style constant
   */
  public static String getFormattedTime(long msecDate, TimeZone timeZone, int style) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(msecDate);
    calendar.setTimeZone(timeZone);
    DateFormat dateFormat = DateFormat.getTimeInstance(style);
    dateFormat.setTimeZone(timeZone);
    return dateFormat.format(calendar.getTime());
  }

  /**
   * @return get current formatted time.
   */
  public static String getCurrentFormattedTime(int style) {
    Calendar calendar = Calendar.getInstance();
    // Uses the default time zone and locale.
    return DateFormat.getTimeInstance(style).format(calendar.getTime());
  }

  /**
   * Get a Calendar instance.
   *
   * @param timeMillis the date in msec
   * @return a success Calendar instance
   */
  public static Calendar getCalendar(long timeMillis) {
    Calendar calStart = Calendar.getInstance();
    calStart.setTimeInMillis(timeMillis);
    return calStart;
  }

  public static long getBeginningOfDayTimeMs() {
    return getBeginningOfDayTimeMs(0);
  }

  public static long getBeginningOfDayTimeMs(long timeMs) {
    Calendar calendar = Calendar.getInstance();
    // Zero or a negative time means the current time, so the epoch itself cannot be passed.
    if (timeMs > 0) {
      calendar.setTimeInMillis(timeMs);
    }
    // Midnight is taken in the default time zone.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }
}
