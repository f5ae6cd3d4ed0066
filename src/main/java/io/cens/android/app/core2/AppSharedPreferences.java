/*
 * Stores app-wide user and UI state as key-value pairs in one private SharedPreferences file
 * opened once by the constructor. Each getter reads its own key with a fixed fallback default, and
 * each setter writes through one of four private put helpers. logout writes every key except the
 * flavor and first-trip flag back to the same value its getter uses as a default, so afterwards
 * the getters answer as they would with no stored value. The confirmation pair is kept as one
 * joined string, and the two methods that handle it must agree on the "::" separator.
 */
package io.cens.android.app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

public class AppSharedPreferences {

    /**
     * The constructor opens the file by this name, so changing it points at a new empty file and
     * every getter falls back to its default.
     */
    private static final String PREFERENCE_FILENAME = "io.cens.family.prefs";

    /**
     * These key strings are what is stored on disk; renaming one leaves the old value orphaned and
     * its getter returns the default until it is written again.
     */
    private static final String KEY_PREF_ONBOARDED = "onboarded";
    private static final String KEY_PREF_ONSHAKED = "onshaked";
    private static final String KEY_PREF_USE_COUNT = "app_usage_count";
    private static final String KEY_PREF_USE_STREAK = "app_usage_streak";
    private static final String KEY_PREF_USE_STREAK_TARGET = "use_streak_target";
    private static final String KEY_PREF_HAS_BEEN_PROMPTED = "review_prompt_shown";
    private static final String KEY_PREF_LAST_USED_AT = "last_used_at";
    private static final String KEY_PREF_GROUP_ID = "group_id";
    private static final String KEY_PREF_FIRST_TIME_USE = "first_time_use";
    private static final String KEY_PREF_FIRST_TIME_MAP_VIEW = "first_time_map_view";
    private static final String KEY_PREF_FIRST_USE_MAP_TUTORIAL = "first_use_map_tutorial";
    private static final String KEY_PREF_FIRST_USE_DRIVER_PANEL_TUTORIAL = "first_use_driver_panel_tutorial";
    private static final String KEY_PREF_FIRST_USE_DRIVER_PANEL_EXPANDED_TUTORIAL = "first_use_driver_panel_expanded_tutorial";
    private static final String KEY_PREF_FIRST_USE_TRIP_DETAILS_TUTORIAL = "first_use_trip_details_tutorial";
    private static final String KEY_PREF_FLAVOR = "flavor";
    private static final String KEY_FIRST_TRIP = "firstTrip";
    private static final String KEY_PREF_DRIVER_NAME = "driver_name";
    private static final String KEY_PREF_DRIVER_EMAIL = "driver_email";
    private static final String KEY_PREF_RECORDING_COHORT = "recording_cohort";
    private static final String KEY_PREF_PEEK_DRIVER_PANEl = "peek_driver_panel";
    private static final String KEY_PREF_UBER_LINK = "uber_link_complete";
    private static final String KEY_PREF_PAUSE_TOTAL_DURATION = "travel_mode_pause_total_duration";
    private static final String KEY_PREF_CONFIRMATION_ID_AND_NUMBER = "confirmation_id_and_number";
    private static final String KEY_PREF_TEAM_CODE = "team_code";
    private static final String KEY_PREF_SIGNUP_NAME = "driver_name_signup";

    /**
     * The one handle shared by every getter and put helper; each write opens a fresh editor on it.
     */
    private final SharedPreferences sharedPreferences;

    public AppSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        this.sharedPreferences = context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);
    }

    public String getStoredFlavor() {
        // Defaults to an empty string, and logout leaves this key alone, so a stored flavor
        // survives logging out.
        return sharedPreferences.getString(KEY_PREF_FLAVOR, "");
    }

    public void setStoredFlavor(String flavor) {
        putString(KEY_PREF_FLAVOR, flavor);
    }

    public boolean isFirstTrip() {
        // Defaults to false; logout does not touch this key, so the flag keeps its value across
        // logout.
        return sharedPreferences.getBoolean(KEY_FIRST_TRIP, false);
    }

    public void setIsFirstTrip() {
        putBoolean(KEY_FIRST_TRIP, true);
    }

    public void setIsNotFirstTrip() {
        putBoolean(KEY_FIRST_TRIP, false);
    }

    public boolean isOnboarded() {
        // Defaults to onboarded below API 23.
        return sharedPreferences.getBoolean(KEY_PREF_ONBOARDED, Build.VERSION.SDK_INT < 23);
    }

    public void setIsOnboarded() {
        putBoolean(KEY_PREF_ONBOARDED, true);
    }

    public void setIsNotOnboarded() {
        putBoolean(KEY_PREF_ONBOARDED, false);
    }

    public boolean wasShaken() {
        return sharedPreferences.getBoolean(KEY_PREF_ONSHAKED, false);
    }

    public void setWasShaken() {
        putBoolean(KEY_PREF_ONSHAKED, true);
    }

    public void setWasNotShaken() {
        putBoolean(KEY_PREF_ONSHAKED, false);
    }

    public String getGroupId() {
        return sharedPreferences.getString(KEY_PREF_GROUP_ID, "");
    }

    public void setGroupId(String groupId) {
        putString(KEY_PREF_GROUP_ID, groupId);
    }

    public void setRecordingCohort(String cohort) {
        putString(KEY_PREF_RECORDING_COHORT, cohort);
    }

    public String getRecordingCohort() {
        return sharedPreferences.getString(KEY_PREF_RECORDING_COHORT, "");
    }

    public boolean isFirstUse() {
        // Defaults to false, so a value never set reads as not first use until setIsFirstUse is
        // called.
        return sharedPreferences.getBoolean(KEY_PREF_FIRST_TIME_USE, false);
    }

    public void setIsFirstUse() {
        putBoolean(KEY_PREF_FIRST_TIME_USE, true);
    }

    public void setIsNotFirstUse() {
        putBoolean(KEY_PREF_FIRST_TIME_USE, false);
    }

    public boolean isFirstMapView() {
        // Unlike isFirstUse, this defaults to true, so a value never set reads as the first map
        // view.
        return sharedPreferences.getBoolean(KEY_PREF_FIRST_TIME_MAP_VIEW, true);
    }

    public void setIsFirstMapView() {
        putBoolean(KEY_PREF_FIRST_TIME_MAP_VIEW, true);
    }

    public void setIsNotFirstMapView() {
        putBoolean(KEY_PREF_FIRST_TIME_MAP_VIEW, false);
    }

    public String getDriverName() {
        return sharedPreferences.getString(KEY_PREF_DRIVER_NAME, "");
    }

    public void setDriverName(String name){
        putString(KEY_PREF_DRIVER_NAME, name);
    }

    public String getDriverNameSignup() {
        return sharedPreferences.getString(KEY_PREF_SIGNUP_NAME, "");
    }

    public void setDriverNameSignup(String name) {
        putString(KEY_PREF_SIGNUP_NAME, name);
    }

    public String getDriverEmail() {
        return sharedPreferences.getString(KEY_PREF_DRIVER_EMAIL, "");
    }

    public void setDriverEmail(String email){
        putString(KEY_PREF_DRIVER_EMAIL, email);
    }

    public String getTeamCode() {
        return sharedPreferences.getString(KEY_PREF_TEAM_CODE, "");
    }

    public void setTeamCode(String teamCode) {
        putString(KEY_PREF_TEAM_CODE, teamCode);
    }

    public int getUseCount() {
        // Defaults to 0; logout writes 0 back, matching a value never set.
        return sharedPreferences.getInt(KEY_PREF_USE_COUNT, 0);
    }

    public void setUseCount(int count) {
        putInt(KEY_PREF_USE_COUNT, count);
    }

    public int getUseStreak() {
        return sharedPreferences.getInt(KEY_PREF_USE_STREAK, 0);
    }

    public void setUseStreak(int streak) {
        putInt(KEY_PREF_USE_STREAK, streak);
    }

    public int getUseStreakTarget() {
        // Defaults to 3 when unset, and logout writes 3 back so the target is the same as before
        // any value was stored.
        return sharedPreferences.getInt(KEY_PREF_USE_STREAK_TARGET, 3);
    }

    public void setUseStreakTarget(int count) {
        putInt(KEY_PREF_USE_STREAK_TARGET, count);
    }

    public boolean hasBeenPrompted() {
        return sharedPreferences.getBoolean(KEY_PREF_HAS_BEEN_PROMPTED, false);
    }

    public void setHasBeenPrompted() {
        putBoolean(KEY_PREF_HAS_BEEN_PROMPTED, true);
    }

    public void setHasNotBeenPrompted() {
        putBoolean(KEY_PREF_HAS_BEEN_PROMPTED, false);
    }

    public long getLastUsedAt() {
        // Returns -1 as a "never recorded" marker when no timestamp is stored; logout restores the
        // same -1.
        return sharedPreferences.getLong(KEY_PREF_LAST_USED_AT, -1);
    }

    public void setLastUsedAt(long timestampMillis) {
        putLong(KEY_PREF_LAST_USED_AT, timestampMillis);
    }

    public boolean shouldShowMapTutorial() {
        return sharedPreferences.getBoolean(KEY_PREF_FIRST_USE_MAP_TUTORIAL, true);
    }

    public void setShouldShowMapTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_MAP_TUTORIAL, true);
    }

    public void setShouldNotShowMapTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_MAP_TUTORIAL, false);
    }

    public boolean shouldShowDriverPanelTutorial() {
        return sharedPreferences.getBoolean(KEY_PREF_FIRST_USE_DRIVER_PANEL_TUTORIAL, true);
    }

    public void setShouldShowDriverPanelTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_DRIVER_PANEL_TUTORIAL, true);
    }

    public void setShouldNotShowDriverPanelTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_DRIVER_PANEL_TUTORIAL, false);
    }

    public boolean shouldShowDriverPanelExpandedTutorial() {
        return sharedPreferences.getBoolean(KEY_PREF_FIRST_USE_DRIVER_PANEL_EXPANDED_TUTORIAL, true);
    }

    public void setShouldShowDriverPanelExpandedTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_DRIVER_PANEL_EXPANDED_TUTORIAL, true);
    }

    public void setShouldNotShowDriverPanelExpandedTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_DRIVER_PANEL_EXPANDED_TUTORIAL, false);
    }

    public boolean shouldShowTripDetailsTutorial() {
        return sharedPreferences.getBoolean(KEY_PREF_FIRST_USE_TRIP_DETAILS_TUTORIAL, true);
    }

    public void setShouldShowTripDetailsTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_TRIP_DETAILS_TUTORIAL, true);
    }

    public void setShouldNotShowTripDetailsTutorial() {
        putBoolean(KEY_PREF_FIRST_USE_TRIP_DETAILS_TUTORIAL, false);
    }

    public boolean shouldPeekDriverPanel() {
        return sharedPreferences.getBoolean(KEY_PREF_PEEK_DRIVER_PANEl, true);
    }

    public void setShouldPeekDriverPanel() {
        putBoolean(KEY_PREF_PEEK_DRIVER_PANEl, true);
    }

    public void setShouldNotPeekDriverPanel() {
        putBoolean(KEY_PREF_PEEK_DRIVER_PANEl, false);
    }

    public boolean shouldLinkUberAccount() {
        return sharedPreferences.getBoolean(KEY_PREF_UBER_LINK, false);
    }

    public void setShouldLinkUberAccount() {
        putBoolean(KEY_PREF_UBER_LINK, true);
    }

    public void setShouldNotLinkUberAccount() {
        putBoolean(KEY_PREF_UBER_LINK, false);
    }

    public long getPauseTotalDuration() {
        // Returns -1 when no total is stored; logout writes -1 back, so callers cannot tell a
        // reset total from one never set.
        return sharedPreferences.getLong(KEY_PREF_PAUSE_TOTAL_DURATION, -1);
    }

    public void setPauseTotalDuration(long pauseTotalDuration) {
        putLong(KEY_PREF_PAUSE_TOTAL_DURATION, pauseTotalDuration);
    }

    /**
     * Reads the joined string written by setConfirmationIdAndPhone and splits it on "::"; for
     * example "abc::555" yields the pair ("abc", "555"). Returns null when the key is absent or
     * empty, or when the split does not give exactly two parts.
     */
    public Pair<String, String> getConfirmationIdAndPhone() {
        Pair<String, String> result = null;
        String idAndPhone = sharedPreferences.getString(KEY_PREF_CONFIRMATION_ID_AND_NUMBER, null);
        if (!TextUtils.isEmpty(idAndPhone)) {
            // String.split drops trailing empty strings, so "abc::" gives one part and returns
            // null, while "a::b::c" gives three parts and also returns null.
            String arr[] = idAndPhone.split("::");
                if (arr.length == 2) {
                    result = Pair.create(arr[0], arr[1]);
                }
        }
        return result;
    }

    /**
     * Joins the two elements with "::" so getConfirmationIdAndPhone can split them again; a null
     * element is written as the text "null" by String.format.
     */
    public void setConfirmationIdAndPhone(Pair<String, String> confirmationIdAndNumber) {
        if (confirmationIdAndNumber != null) {
            putString(KEY_PREF_CONFIRMATION_ID_AND_NUMBER,
                    String.format("%s::%s", confirmationIdAndNumber.first, confirmationIdAndNumber.second));
        } else {
            // Passing null to the editor's putString removes the key, so the getter then sees its
            // null default and returns null.
            putString(KEY_PREF_CONFIRMATION_ID_AND_NUMBER, null);
        }
    }

    /**
     * Sets all four tutorial flags to true, which matches the default each of their getters uses,
     * so every tutorial reads as due again.
     */
    public void resetTutorials() {
        setShouldShowMapTutorial();
        setShouldShowDriverPanelTutorial();
        setShouldShowDriverPanelExpandedTutorial();
        setShouldShowTripDetailsTutorial();
    }

    /**
     * Writes each key except flavor and first-trip back to its getter's default, then calls
     * resetTutorials to set the tutorial flags. Each write goes through its own put helper and its
     * own apply.
     */
    public void logout() {
        // Uses the same SDK check as the default in isOnboarded, so after logout the flag matches
        // a device where it was never stored.
        putBoolean(KEY_PREF_ONBOARDED, Build.VERSION.SDK_INT < 23);
        putBoolean(KEY_PREF_ONSHAKED, false);
        putString(KEY_PREF_GROUP_ID, "");
        putString(KEY_PREF_RECORDING_COHORT, "");
        putBoolean(KEY_PREF_FIRST_TIME_USE, false);
        putBoolean(KEY_PREF_FIRST_TIME_MAP_VIEW, true);
        putString(KEY_PREF_DRIVER_NAME, "");
        putString(KEY_PREF_SIGNUP_NAME, "");
        putString(KEY_PREF_DRIVER_EMAIL, "");
        putString(KEY_PREF_TEAM_CODE, "");
        putInt(KEY_PREF_USE_COUNT, 0);
        putInt(KEY_PREF_USE_STREAK, 0);
        putInt(KEY_PREF_USE_STREAK_TARGET, 3);
        putBoolean(KEY_PREF_HAS_BEEN_PROMPTED, false);
        putLong(KEY_PREF_LAST_USED_AT, -1);
        putBoolean(KEY_PREF_PEEK_DRIVER_PANEl, true);
        putBoolean(KEY_PREF_UBER_LINK, false);
        putLong(KEY_PREF_PAUSE_TOTAL_DURATION, -1);
        // Null removes the stored pair rather than writing an empty string, so
        // getConfirmationIdAndPhone returns null.
        putString(KEY_PREF_CONFIRMATION_ID_AND_NUMBER, null);
        resetTutorials();
    }

    /**
     * Each helper opens a new editor and calls apply, which updates the in-memory values at once
     * so later reads see them, while the disk write happens in the background.
     */
    private void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
