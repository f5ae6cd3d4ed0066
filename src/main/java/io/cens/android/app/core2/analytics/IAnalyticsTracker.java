package io.cens.android.app.core2.analytics;

import java.util.Map;

/**
 * An interface for analytics trackers that can be used to collect user behavior data.
 */
public interface IAnalyticsTracker {

    /**
     * Sets the unique user identifier.
     */
    void setUserIdentifier(String identifier);

    /**
     * Adds/Updates user data with the specified key-value pair.
     * @param value if null, will remove the data specified by the key.
     */
    void setUserData(String key, Object value);

    /**
     * Resets the tracking related user data.
     */
    void reset();

    /**
     * Sends a generic screen view event.
     */
    void sendScreenEvent(String screenName);

    /**
     * Sends a generic tap event, using default values for parameters that have not been specified.
     * @param itemCategory An identifier for the element on which the event occurred.
     * @param itemName The identifier for the event.
     */
    void sendTapEvent(String itemCategory, String itemName);

    /**
     * Sends a generic tap event.
     * @param itemCategory An identifier for the element on which the event occurred.
     * @param itemName The identifier for the event.
     * @param value A nonnegative integer that is associated with the event, if any.
     * @param metrics Custom metric data.
     * @param dimensions Custom dimension data.
     */
    void sendTapEvent(String itemCategory, String itemName, Long value,
                      Map<String, Double> metrics,
                      Map<String, Object> dimensions);

    /**
     * Sends a generic event.
     * @param eventName The name of the event.
     * @param itemCategory A category for the event.
     * @param itemName A name the identifies the event.
     * @param value A nonnegative integer that is associated with the event, if any.
     * @param metrics Custom metric data.
     * @param dimensions Custom dimension data.
     */
    void sendEvent(String eventName, String itemCategory, String itemName, Long value,
                   Map<String, Double> metrics,
                   Map<String, Object> dimensions);

    /**
     * Sends an error event.
     * @param itemCategory An identifier for the element on which the error occurred.
     * @param itemName The identifier for the error event.
     */
    void sendErrorEvent(String itemCategory, String itemName);

    /**
     * Sends a generic event using default values for parameters that have not been specified.
     * @param eventName The event type.
     * @param itemCategory An identifier for the element on which the event occurred.
     * @param itemName The identifier for the event.
     */
    void sendEvent(String eventName, String itemCategory, String itemName);

    /**
     * Sends a generic event using default values for parameters that have not been specified.
     * @param eventName The event type.
     * @param itemCategory An identifier for the element on which the event occurred.
     */
    void sendEvent(String eventName, String itemCategory);

    /**
     * Sends any buffered data.
     */
    void flush();
}
