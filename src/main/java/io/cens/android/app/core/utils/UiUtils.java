package io.cens.android.app.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

/**
 * Utility class for ui related tasks.
 */
public final class UiUtils {

    /**
     * Earth's equatorial radius in meters, used to turn meters into degrees of arc.
     */
    private static final double EARTH_RADIUS = 6378100.0;

    /**
     * Simple regex testing to see if the input is a valid email address
     *
     * @param email the email address to validate
     * @return <code>true</code> if the address is a properly formatted email address
     */
    public static boolean isValidEmail(String email) {
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
        return matcher.matches();
    }

    /**
     * Check if the edit text is empty or not
     *
     * @param editText the {@link android.widget.EditText} to check
     * @return <code>true</code> if the trimmed text length is 0
     */
    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * Convert a specific length on a map from meters to pixels on the MapView
     *
     * @param map     The GoogleMap reference
     * @param lat     The latitude to calculate from
     * @param lon     The longitude to calculate from
     * @param radiusM The radius in meters to calculate the pixel radius.
     * @return The radius in pixels.
     */
    public static int convertMetersToPixels(GoogleMap map, double lat, double lon,
                                            double radiusM) {

        double latitude = lat;
        double longitude = lon;
        double radiusMeters = radiusM;

        // Meters to degrees of latitude: 100 m gives about 0.000898 degrees.
        double latRadius = (radiusMeters / EARTH_RADIUS) * (180 / Math.PI);
        // A degree of longitude shrinks with cos(latitude). At 60 degrees the same 100 m is about
        // 0.0018 degrees. Near the poles the cosine approaches 0 and this value grows without
        // bound.
        double lngRadius = (radiusMeters / (EARTH_RADIUS * Math.cos(Math.PI * latitude / 180))) * (180 / Math.PI);

        Projection projection = map.getProjection();
        Point center = projection.toScreenLocation(new LatLng(latitude, longitude));
        Point edge = projection.toScreenLocation(new LatLng(latitude + latRadius, longitude + lngRadius));

        // Only the horizontal screen distance between the two points is returned.
        return Math.abs(center.x - edge.x);
    }

    /**
     * Change the color of the tabstrip's selected color
     *
     * @param tabLayout the {@link TabLayout} to modify
     * @param color     the color to change the selected indicator
     */
    public static void setupTabSelectorColor(TabLayout tabLayout, int color) {

        // Reads TabLayout's private mTabStrip by reflection. If the field or the method is not
        // found, the exception is printed and the indicator keeps its current color.
        try {
            Field slidingTabStripField = TabLayout.class.getDeclaredField("mTabStrip");
            slidingTabStripField.setAccessible(true);
            Object slidingTabStrip = slidingTabStripField.get(tabLayout);

            Method m = slidingTabStrip.getClass().getDeclaredMethod("setSelectedIndicatorColor", Integer.TYPE);
            m.setAccessible(true);
            m.invoke(slidingTabStrip, color);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Grab the proper color for the driver score
     *
     * @param context the context
     * @param score the driver score
     * @return the proper color value
     */
    public static int colorForScore(Context context, int score) {
        // Bands: below 70 is red, 70 to 85 inclusive is yellow, above 85 is green. circleForScore
        // uses the same thresholds, so change both together.
        if (score < 70) {
            return color(context, R.color.score_red);
        } else if (score >= 70 && score <= 85) {
            return color(context, R.color.score_yellow);
        } else {
            return color(context, R.color.score_green);
        }
    }

    /**
     * Grab the proper circle asset for the driver score
     *
     * @param context the context
     * @param score the driver score
     * @return the proper drawable asset
     */
    public static int circleForScore(Context context, int score) {
        // Thresholds match colorForScore.
        if (score < 70) {
            return R.drawable.dr_circle_red;
        } else if (score >= 70 && score <= 85) {
            return R.drawable.dr_circle_yellow;
        } else {
            return R.drawable.dr_circle_green;
        }
    }

    private static int color(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static String getTripText(Context context, Trip trip) {
        // The same non-empty locality at both ends gives trip_in_format, and two different ones
        // give trip_from_to_format. If either end is empty, the result is trip_no_address.
        if (!TextUtils.isEmpty(trip.getStartAddress().getLocality())
                && !TextUtils.isEmpty(trip.getEndAddress().getLocality())) {
            if (TextUtils.equals(trip.getStartAddress().getLocality(), trip.getEndAddress().getLocality())) {
                return context.getApplicationContext()
                        .getString(R.string.trip_in_format, trip.getStartAddress().getLocality());
            } else {
                return context.getApplicationContext()
                        .getString(R.string.trip_from_to_format, trip.getStartAddress().getLocality(),
                                trip.getEndAddress().getLocality());
            }
        }

        return context.getApplicationContext()
                .getString(R.string.trip_no_address);
    }

    /**
     * Above one hour the result is whole hours plus floored leftover minutes, and only hours when
     * under a minute is left. For example, 3659 s gives 1 h and 5400 s gives 1 h 30 min.
     */
    public static String getCondensedTime(Context context, long milliseconds, boolean truncated) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        String condensedTime;
        if (seconds > 3600) {
            long hours = TimeUnit.SECONDS.toHours(seconds);
            float remainOfHours = milliseconds / 1000f - hours * 60f * 60f;
            long minutes = (long) Math.floor(remainOfHours / 60f);
            if (minutes < 1) {
                condensedTime = context.getString(truncated ? R.string.time_hours_truncated_format : R.string.time_hours_expanded_format, hours);
            } else {
                condensedTime = context.getString(truncated ? R.string.time_hours_minutes_truncated_format : R.string.time_hours_minutes_expanded_format, hours, minutes);
            }
        } else if (seconds > 60) {
            // From 61 s up to exactly 3600 s, the value rounds to the nearest minute: 90 s gives 2
            // and 3600 s gives 60.
            long minutes = Math.round(milliseconds / 1000f / 60);
            condensedTime = context.getString(truncated ? R.string.time_minutes_truncated_format : R.string.time_minutes_expanded_format, minutes);
        } else if (seconds > 0) {
            // Anything from 1 to 60 whole seconds is shown as 1 minute.
            condensedTime = context.getString(truncated ? R.string.time_minutes_truncated_format : R.string.time_minutes_expanded_format, 1);
        } else {
            // Durations under one second, zero or negative, are shown as 0 minutes.
            condensedTime = context.getString(truncated ? R.string.time_minutes_truncated_format : R.string.time_minutes_expanded_format, 0);
        }

        return condensedTime;
    }

    public static String getCondensedDate(Context context, Calendar calendar) {
        // Both patterns use the default locale and time zone, not the calendar's zone.
        SimpleDateFormat format = new SimpleDateFormat("MMM d");
        SimpleDateFormat fullFormat = new SimpleDateFormat("MMM d, yyyy");
        String date;
        if (TimeUtils.isToday(calendar)) {
            date = context.getString(R.string.time_today);
        } else if (TimeUtils.isYesterday(calendar)) {
            date = context.getString(R.string.time_yesterday);
        } else if (Calendar.getInstance().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            // Dates in the current year drop the year. Other years use fullFormat, which appends
            // ", yyyy".
            date = format.format(calendar.getTime());
        } else {
            date = fullFormat.format(calendar.getTime());
        }

        return date;
    }
}
