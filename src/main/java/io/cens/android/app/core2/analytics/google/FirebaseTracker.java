/*
 * Maps tracker calls onto Firebase Analytics events built from a Bundle. The overloads with fewer
 * arguments pass nulls to the six-argument sendEvent, and tap events reach it with SELECT_CONTENT
 * as the event name. Screen views are logged separately as VIEW_ITEM events. The user id and user
 * properties go straight to the FirebaseAnalytics instance, which is the only state this class
 * holds.
 */
package io.cens.android.app.core2.analytics.google;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.cens.android.app.core2.analytics.IAnalyticsTracker;

import java.util.Map;

/**
 * A simple implementation of Firebase Analytics tracker.
 */
public class FirebaseTracker implements IAnalyticsTracker {

    private final FirebaseAnalytics mAnalytics;

    public FirebaseTracker(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void setUserIdentifier(String id) {
        mAnalytics.setUserId(id);
    }

    @Override
    public void setUserData(String key, Object value) {
        if (value != null) {
            // Only non-null values are written, converted with toString; a null value sets
            // nothing.
            mAnalytics.setUserProperty(key, value.toString());
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void sendScreenEvent(String screenName) {
        // A null or empty screen name sends no event at all.
        if (!TextUtils.isEmpty(screenName)) {
            Bundle bundle = new Bundle();
            // Screens are told apart from other viewed items by the fixed category "screen"
            // alongside the name.
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
    }

    @Override
    public void sendTapEvent(String itemCategory, String itemName) {
        sendTapEvent(itemCategory, itemName, null, null, null);
    }

    @Override
    public void sendTapEvent(String itemCategory, String itemName,
                             Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        sendEvent(FirebaseAnalytics.Event.SELECT_CONTENT, itemCategory, itemName,
                value, metricData, dimensionData);
    }

    @Override
    public void sendEvent(String eventName, String itemCategory, String itemName,
                          Long value, Map<String, Double> metricData, Map<String, Object> dimensionData) {
        Bundle bundle = new Bundle();

        // Null or empty strings are left out of the bundle rather than sent as empty parameters,
        // and a null value leaves VALUE out.
        if (!TextUtils.isEmpty(itemCategory)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
        }

        if (!TextUtils.isEmpty(itemName)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        }

        if (value != null) {
            bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        }

        mAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void sendErrorEvent(String itemCategory, String itemName) {

    }

    @Override
    public void sendEvent(String eventName, String itemCategory, String itemName) {
        sendEvent(eventName, itemCategory, itemName, null, null, null);
    }

    @Override
    public void sendEvent(String eventName, String itemCategory) {
        // The missing item name and value are passed as null, so only the category parameter can
        // reach the bundle.
        sendEvent(eventName, itemCategory, null, null, null, null);
    }

    @Override
    public void flush() {

    }
}
