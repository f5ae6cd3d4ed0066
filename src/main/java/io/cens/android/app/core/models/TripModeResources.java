package io.cens.android.app.core.models;

import io.cens.android.sdk.ubi.models.OperatorModeCorrections;
import io.cens.android.sdk.ubi.models.OperatorModePredictions;
import io.cens.android.sdk.ubi.models.TransitModeCorrections;
import io.cens.android.sdk.ubi.models.TransitModePredictions;
import io.cens.android.sdk.ubi.models.Trip;
import io.cens.family.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains a collection of maps that assist in converting prediction and correction modes to their
 * associated strings and icons.
 */
@SuppressWarnings("serial")
public final class TripModeResources {
    /**
     * Double-brace initialisation makes each map an anonymous HashMap subclass, which is why the
     * class suppresses the serial warning. Keys are prediction codes; 0 and 2 both show as other.
     */
    private static final Map<Integer, Integer> TRANSIT_PREDICTION_STRINGS = new HashMap<Integer, Integer>() {{
        put(TransitModePredictions.CAR, R.string.trip_mode_car);
        put(TransitModePredictions.BUS, R.string.trip_mode_bus);
        put(TransitModePredictions.TRAIN, R.string.trip_mode_train);
        put(TransitModePredictions.PUBLIC_TRANSIT, R.string.trip_mode_public_transit);
        put(TransitModePredictions.SUBWAY, R.string.trip_mode_subway);
        put(TransitModePredictions.BIKE, R.string.trip_mode_bike);
        put(TransitModePredictions.MOTORCYCLE, R.string.trip_mode_motorcycle);
        put(TransitModePredictions.FOOT, R.string.trip_mode_foot);
        put(TransitModePredictions.AIRPLANE, R.string.trip_mode_airplane);
        put(TransitModePredictions.OTHER, R.string.trip_mode_other);
        put(TransitModePredictions.UNKNOWN, R.string.trip_mode_other);
        put(TransitModePredictions.OUT_OF_TOWN, R.string.trip_mode_out_of_town);
        put(TransitModePredictions.AIRPORT, R.string.trip_mode_airport);
        put(TransitModePredictions.RIDESHARE, R.string.trip_mode_rideshare_uber);
    }};

    /**
     * Correction codes are numbered differently from prediction codes: bus is 4 here but 5 in
     * predictions, and 0 means unknown while 10 means other. Never swap one map in for the other.
     */
    private static final Map<Integer, Integer> TRANSIT_CORRECTION_STRINGS = new HashMap<Integer, Integer>() {{
        put(TransitModeCorrections.CAR, R.string.trip_mode_car);
        put(TransitModeCorrections.BUS, R.string.trip_mode_bus);
        put(TransitModeCorrections.TRAIN, R.string.trip_mode_train);
        put(TransitModeCorrections.PUBLIC_TRANSIT, R.string.trip_mode_public_transit);
        put(TransitModeCorrections.SUBWAY, R.string.trip_mode_subway);
        put(TransitModeCorrections.BIKE, R.string.trip_mode_bike);
        put(TransitModeCorrections.MOTORCYCLE, R.string.trip_mode_motorcycle);
        put(TransitModeCorrections.FOOT, R.string.trip_mode_foot);
        put(TransitModeCorrections.AIRPLANE, R.string.trip_mode_airplane);
        put(TransitModeCorrections.OTHER, R.string.trip_mode_other);
        put(TransitModeCorrections.UNKNOWN, R.string.trip_mode_unknown);
        put(TransitModeCorrections.OUT_OF_TOWN, R.string.trip_mode_out_of_town);
        put(TransitModeCorrections.AIRPORT, R.string.trip_mode_airport);
        put(TransitModeCorrections.RIDESHARE, R.string.trip_mode_rideshare_uber);
    }};

    /**
     * Keys follow the prediction numbering of TRANSIT_PREDICTION_STRINGS; 3 and 6 share the
     * transit icon, and 0 and 2 the ellipsis icon.
     */
    private static final Map<Integer, Integer> TRANSIT_PREDICTION_DRAWABLES = new HashMap<Integer, Integer>() {{
        put(TransitModePredictions.CAR, R.drawable.ic_directions_car_black_24dp);
        put(TransitModePredictions.BUS, R.drawable.ic_directions_bus_black_24dp);
        put(TransitModePredictions.TRAIN, R.drawable.ic_directions_railway_black_24dp);
        put(TransitModePredictions.PUBLIC_TRANSIT, R.drawable.ic_directions_transit_black_24dp);
        put(TransitModePredictions.SUBWAY, R.drawable.ic_directions_transit_black_24dp);
        put(TransitModePredictions.BIKE, R.drawable.ic_directions_bike_black_24dp);
        put(TransitModePredictions.MOTORCYCLE, R.drawable.ic_motorcycle_black_24dp);
        put(TransitModePredictions.FOOT, R.drawable.ic_directions_walk_black_24dp);
        put(TransitModePredictions.AIRPLANE, R.drawable.ic_directions_plane_black_24dp);
        put(TransitModePredictions.OTHER, R.drawable.ic_more_horiz_black_24dp);
        put(TransitModePredictions.UNKNOWN, R.drawable.ic_more_horiz_black_24dp);
        put(TransitModePredictions.OUT_OF_TOWN, R.drawable.ic_trip_suitcase);
        put(TransitModePredictions.AIRPORT, R.drawable.ic_trip_plane_takeoff);
        put(TransitModePredictions.RIDESHARE, R.drawable.ic_trip_uber);
    }};

    /**
     * Keys follow the correction numbering of TRANSIT_CORRECTION_STRINGS, not the prediction
     * numbering.
     */
    private static final Map<Integer, Integer> TRANSIT_CORRECTION_DRAWABLES = new HashMap<Integer, Integer>() {{
        put(TransitModeCorrections.CAR, R.drawable.ic_directions_car_black_24dp);
        put(TransitModeCorrections.BUS, R.drawable.ic_directions_bus_black_24dp);
        put(TransitModeCorrections.TRAIN, R.drawable.ic_directions_railway_black_24dp);
        put(TransitModeCorrections.PUBLIC_TRANSIT, R.drawable.ic_directions_transit_black_24dp);
        put(TransitModeCorrections.SUBWAY, R.drawable.ic_directions_transit_black_24dp);
        put(TransitModeCorrections.BIKE, R.drawable.ic_directions_bike_black_24dp);
        put(TransitModeCorrections.MOTORCYCLE, R.drawable.ic_motorcycle_black_24dp);
        put(TransitModeCorrections.FOOT, R.drawable.ic_directions_walk_black_24dp);
        put(TransitModeCorrections.AIRPLANE, R.drawable.ic_directions_plane_black_24dp);
        put(TransitModeCorrections.OTHER, R.drawable.ic_more_horiz_black_24dp);
        put(TransitModeCorrections.UNKNOWN, R.drawable.ic_more_horiz_black_24dp);
        put(TransitModeCorrections.OUT_OF_TOWN, R.drawable.ic_trip_suitcase);
        put(TransitModeCorrections.AIRPORT, R.drawable.ic_trip_plane_takeoff);
        put(TransitModeCorrections.RIDESHARE, R.drawable.ic_trip_uber);
    }};

    /**
     * Given a trip, attempts to convert it's transit mode to a resource ID of a corresponding string.
     * Will attempt to convert the trip's corrections first and then,
     * if that fails, will attempt to convert the trip's prediction. If both fail, it will set the
     * resource ID to {@link R.string#trip_mode_other}.
     * @param trip, the trip for which a mode string is being requested.
     * @return integer that is the resource ID of the matching string.
     */
    public static int getStringId(Trip trip) {
        // -1 marks "not resolved yet"; generated R ids are positive, so it cannot clash with a
        // real id.
        int stringId = -1;

        // attempt to convert the correction to a viable string
        if (trip.getOperatorModeCorrection() == OperatorModeCorrections.DRIVER) {
            // Operator mode 1 or 2 is checked before transit mode and overrides it, whatever the
            // transit correction holds.
            stringId = R.string.trip_mode_driver;
        } else if (trip.getOperatorModeCorrection() == OperatorModeCorrections.PASSENGER) {
            stringId = R.string.trip_mode_passenger;
        } else {
            if (trip.getTransitModeCorrection() == TransitModeCorrections.CAR) {
                stringId = R.string.trip_mode_car;
            } else {
                // Zero and codes missing from the map leave -1, which hands over to the prediction
                // below.
                if (trip.getTransitModeCorrection() != 0 && TRANSIT_CORRECTION_STRINGS.containsKey(trip.getTransitModeCorrection())) {
                    stringId = TRANSIT_CORRECTION_STRINGS.get(trip.getTransitModeCorrection());
                }
            }
        }

        // did not succeed?
        if (stringId == -1) {
            // attempt to convert the prediction to a viable string
            if (trip.getOperatorModePrediction() == OperatorModePredictions.DRIVER) {
                stringId = R.string.trip_mode_driver;
            } else if (trip.getOperatorModePrediction() == OperatorModePredictions.PASSENGER) {
                stringId = R.string.trip_mode_passenger;
            } else {
                // Prediction codes go through the prediction map, so 5 yields bus here, where a
                // correction of 5 yields subway.
                if (trip.getRawTransitModePrediction() == TransitModePredictions.CAR) {
                    stringId = R.string.trip_mode_car;
                } else {
                    if (trip.getRawTransitModePrediction() != 0 && TRANSIT_PREDICTION_STRINGS.containsKey(trip.getRawTransitModePrediction())) {
                        stringId = TRANSIT_PREDICTION_STRINGS.get(trip.getRawTransitModePrediction());
                    }
                }
            }
        }

        // unviable conversions, set it to other
        if (stringId == -1) {
            // Reached when neither source has operator mode 1 or 2 or a mapped non-zero transit
            // code.
            stringId = R.string.trip_mode_other;
        }

        return stringId;
    }

    /**
     * Given a trip, attempts to convert it's transit mode to a resource ID of a corresponding icon.
     * Will attempt to convert the trip's corrections first and then,
     * if that fails, will attempt to convert the trip's prediction. If both fail, it will set the
     * returned value to {@link R.drawable#ic_more_horiz_black_24dp}
     * @param trip, the trip for which an icon id is being requested.
     * @return integer that is the resource ID of the matching icon.
     */
    public static int getIconId(Trip trip) {
        // Same decision order as getStringId, so a trip's icon and label come from the same
        // source; change both methods together.
        int iconId = -1;

        // attempt to convert the correction to an icon
        if (trip.getOperatorModeCorrection() == OperatorModeCorrections.DRIVER) {
            iconId = R.drawable.ic_menu_driver;
        } else if (trip.getOperatorModeCorrection() == OperatorModeCorrections.PASSENGER) {
            iconId = R.drawable.ic_person_add_black_24dp;
        } else {
            if (trip.getTransitModeCorrection() == TransitModeCorrections.CAR) {
                iconId = R.drawable.ic_directions_car_black_24dp;
            } else {
                if (trip.getTransitModeCorrection() != 0 && TRANSIT_CORRECTION_DRAWABLES.containsKey(trip.getTransitModeCorrection())) {
                    iconId = TRANSIT_CORRECTION_DRAWABLES.get(trip.getTransitModeCorrection());
                }
            }
        }

        // failed correction, attempt prediction
        if (iconId == -1) {
            // attempt to convert the prediction to an icon
            if (trip.getOperatorModePrediction() == OperatorModePredictions.DRIVER) {
                iconId = R.drawable.ic_menu_driver;
            } else if (trip.getOperatorModePrediction() == OperatorModePredictions.PASSENGER) {
                iconId = R.drawable.ic_person_add_black_24dp;
            } else {
                if (trip.getRawTransitModePrediction() == TransitModePredictions.CAR) {
                    iconId = R.drawable.ic_directions_car_black_24dp;
                } else {
                    if (trip.getRawTransitModePrediction() != 0 && TRANSIT_PREDICTION_DRAWABLES.containsKey(trip.getRawTransitModePrediction())) {
                        iconId = TRANSIT_PREDICTION_DRAWABLES.get(trip.getRawTransitModePrediction());
                    }
                }
            }
        }

        // unviable conversions, set it to other
        if (iconId == -1) {
            // The same ellipsis icon the maps use for prediction 0 and 2 and correction 0 and 10.
            iconId = R.drawable.ic_more_horiz_black_24dp;
        }

        return iconId;
    }
}
