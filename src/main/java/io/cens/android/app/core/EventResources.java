package io.cens.android.app.core;

import io.cens.family.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for extracting string and image resources for map and event view displays.
 */
public final class EventResources {
  /**
   * Keys are event types 1 to 6; the other maps use the same keys.
   */
  private static final Map<Integer, Integer> EVENT_STRINGS = new HashMap<Integer, Integer>() {{
    put(1, R.string.event_phone_use);
    put(4, R.string.event_speeding);
    put(6, R.string.event_high_risk_drive_time);
    put(5, R.string.event_dangerous_maneuver);
    put(2, R.string.event_hard_braking);
    put(3, R.string.event_acceleration);
  }};

  private static final Map<Integer, Integer> SCORE_STRINGS = new HashMap<Integer, Integer>() {{
    put(1, R.string.distraction);
    put(4, R.string.speeding);
    put(6, R.string.dangerous_time);
    put(5, R.string.dangerous_maneuver);
    put(2, R.string.braking);
    put(3, R.string.acceleration);
  }};

  private static final Map<Integer, Integer> EVENT_DESC_STRINGS = new HashMap<Integer, Integer>() {{
    put(1, R.string.event_phone_use_desc);
    put(4, R.string.event_speeding_desc);
    put(6, R.string.event_high_risk_drive_time_desc);
    put(5, R.string.event_dangerous_maneuver_desc);
    put(2, R.string.event_hard_braking_desc);
    put(3, R.string.event_acceleration_desc);
  }};

  private static final Map<Integer, Integer> SCORE_DESC_STRINGS = new HashMap<Integer, Integer>() {{
    put(1, R.string.distraction_description);
    put(4, R.string.speeding_description);
    put(6, R.string.dangerous_time_description);
    put(5, R.string.dangerous_maneuver_description);
    put(2, R.string.braking_description);
    put(3, R.string.acceleration_description);
  }};

  /**
   * Has no key 1, so type 1 gets the fallback brake icon; types 3 and 5 share the acceleration
   * icon.
   */
  private static final Map<Integer, Integer> DRAWABLES = new HashMap<Integer, Integer>() {{
    put(4, R.drawable.ic_distract_hex_speed);
    put(6, R.drawable.ic_distract_hex_night);
    put(5, R.drawable.ic_distract_hex_accel);
    put(2, R.drawable.ic_distract_hex_brake);
    put(3, R.drawable.ic_distract_hex_accel);
  }};


  /**
   * The containsKey check keeps a missing key from unboxing null; unknown types such as 0 or 7
   * fall back to event_infraction.
   */
  public static int getEventStringId(int eventType) {
    return EVENT_STRINGS.containsKey(eventType)
            ? EVENT_STRINGS.get(eventType)
            : R.string.event_infraction;
  }

  public static int getScoreStringId(int scoredEventType) {
    return SCORE_STRINGS.containsKey(scoredEventType)
            ? SCORE_STRINGS.get(scoredEventType)
            : R.string.event_infraction;
  }

  public static int getEventDescriptionStringId(int eventType) {
    return EVENT_DESC_STRINGS.containsKey(eventType)
            ? EVENT_DESC_STRINGS.get(eventType)
            : R.string.event_infraction_desc;
  }

  public static int getScoreDescriptionStringId(int scoredEventType) {
    return SCORE_DESC_STRINGS.containsKey(scoredEventType)
            ? SCORE_DESC_STRINGS.get(scoredEventType)
            : R.string.event_infraction_desc;
  }

  /**
   * Unmapped types fall back to the brake icon, e.g. getEventDrawableId(1) returns
   * ic_distract_hex_brake.
   */
  public static int getEventDrawableId(int eventType) {
    return DRAWABLES.containsKey(eventType)
            ? DRAWABLES.get(eventType)
            : R.drawable.ic_distract_hex_brake;
  }

}
