/*
 * Maps trip event type codes to Android resource ids for labels, descriptions and icons. Five
 * fixed tables are built once when the class loads, each keyed by a TripEventTypes constant. Each
 * getter looks the type up in one table and falls back to a generic resource when the type is not
 * a key. The four string tables share the same six keys, while the drawable table has five and no
 * DISTRACTION entry.
 */
package io.cens.android.app.core;

import io.cens.android.sdk.ubi.models.TripEventTypes;
import io.cens.family.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for extracting string and image resources for map and event view displays.
 */
public final class EventResources {
  /**
   * Double-brace initialization fills an anonymous HashMap subclass in its instance initializer;
   * the getters only read these maps afterwards.
   */
  private static final Map<Integer, Integer> EVENT_STRINGS = new HashMap<Integer, Integer>() {{
    put(TripEventTypes.DISTRACTION, R.string.event_phone_use);
    put(TripEventTypes.SPEEDING, R.string.event_speeding);
    put(TripEventTypes.DANGEROUS_TIME, R.string.event_high_risk_drive_time);
    put(TripEventTypes.DANGEROUS_MANEUVER, R.string.event_dangerous_maneuver);
    put(TripEventTypes.BRAKING, R.string.event_hard_braking);
    put(TripEventTypes.ACCELERATING, R.string.event_acceleration);
  }};

  /**
   * Score labels use different strings from EVENT_STRINGS for the same types but share the
   * event_infraction fallback.
   */
  private static final Map<Integer, Integer> SCORE_STRINGS = new HashMap<Integer, Integer>() {{
    put(TripEventTypes.DISTRACTION, R.string.distraction);
    put(TripEventTypes.SPEEDING, R.string.speeding);
    put(TripEventTypes.DANGEROUS_TIME, R.string.dangerous_time);
    put(TripEventTypes.DANGEROUS_MANEUVER, R.string.dangerous_maneuver);
    put(TripEventTypes.BRAKING, R.string.braking);
    put(TripEventTypes.ACCELERATING, R.string.acceleration);
  }};

  private static final Map<Integer, Integer> EVENT_DESC_STRINGS = new HashMap<Integer, Integer>() {{
    put(TripEventTypes.DISTRACTION, R.string.event_phone_use_desc);
    put(TripEventTypes.SPEEDING, R.string.event_speeding_desc);
    put(TripEventTypes.DANGEROUS_TIME, R.string.event_high_risk_drive_time_desc);
    put(TripEventTypes.DANGEROUS_MANEUVER, R.string.event_dangerous_maneuver_desc);
    put(TripEventTypes.BRAKING, R.string.event_hard_braking_desc);
    put(TripEventTypes.ACCELERATING, R.string.event_acceleration_desc);
  }};

  private static final Map<Integer, Integer> SCORE_DESC_STRINGS = new HashMap<Integer, Integer>() {{
    put(TripEventTypes.DISTRACTION, R.string.distraction_description);
    put(TripEventTypes.SPEEDING, R.string.speeding_description);
    put(TripEventTypes.DANGEROUS_TIME, R.string.dangerous_time_description);
    put(TripEventTypes.DANGEROUS_MANEUVER, R.string.dangerous_maneuver_description);
    put(TripEventTypes.BRAKING, R.string.braking_description);
    put(TripEventTypes.ACCELERATING, R.string.acceleration_description);
  }};

  /**
   * DANGEROUS_MANEUVER and ACCELERATING share one icon, and DISTRACTION has no entry.
   */
  private static final Map<Integer, Integer> DRAWABLES = new HashMap<Integer, Integer>() {{
    put(TripEventTypes.SPEEDING, R.drawable.ic_distract_hex_speed);
    put(TripEventTypes.DANGEROUS_TIME, R.drawable.ic_distract_hex_night);
    put(TripEventTypes.DANGEROUS_MANEUVER, R.drawable.ic_distract_hex_accel);
    put(TripEventTypes.BRAKING, R.drawable.ic_distract_hex_brake);
    put(TripEventTypes.ACCELERATING, R.drawable.ic_distract_hex_accel);
  }};


  /**
   * The containsKey guard is needed because get() returns null for a missing key, and unboxing
   * that null to int would throw. For example, a type that is not in the table yields
   * R.string.event_infraction.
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

  /**
   * Falls back to event_infraction_desc, the same fallback as getEventDescriptionStringId.
   */
  public static int getScoreDescriptionStringId(int scoredEventType) {
    return SCORE_DESC_STRINGS.containsKey(scoredEventType)
            ? SCORE_DESC_STRINGS.get(scoredEventType)
            : R.string.event_infraction_desc;
  }

  /**
   * For example, DISTRACTION is not a key, so it gets R.drawable.ic_distract_hex_brake, the same
   * icon as BRAKING.
   */
  public static int getEventDrawableId(int eventType) {
    return DRAWABLES.containsKey(eventType)
            ? DRAWABLES.get(eventType)
            : R.drawable.ic_distract_hex_brake;
  }

}
