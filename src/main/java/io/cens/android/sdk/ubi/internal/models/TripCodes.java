/*
 * Maps trip attribute names (transit mode, driver role, entry door and exit door) to integer codes
 * and back through fixed static tables. Name-to-code lookups scan a table, compare names without
 * regard to case and fall back to 0, while code-to-name lookups return the first key holding that
 * value and fall back to UNSET. Transit mode and driver role each keep a prediction table and a
 * correction table, and names are only ever produced from the correction tables or the exit door
 * table. The tables are filled once when the class loads and are only read afterwards.
 */
package io.cens.android.sdk.ubi.internal.models;

import java.util.HashMap;
import java.util.Map;

public final class TripCodes {
    /**
     * Prediction codes map both UNSET and UNKNOWN to 0, and PUBLIC_TRANSIT through AIRPLANE each
     * sit one higher than in the correction table, for example BUS is 5 here and 4 there, while
     * the three CAR_ variants match.
     */
    private static final Map<String, Integer> transitModePredictionCodes = new HashMap<String, Integer>() {{
        put("UNSET", 0);
        put("UNKNOWN", 0);
        put("CAR", 1);
        put("PUBLIC_TRANSIT", 3);
        put("TRAIN", 4);
        put("BUS", 5);
        put("SUBWAY", 6);
        put("BIKE", 7);
        put("MOTORCYCLE", 8);
        put("FOOT", 9);
        put("AIRPLANE", 10);
        put("CAR_RIDESHARE", 11);
        put("CAR_OUT_OF_TOWN", 12);
        put("CAR_AIRPORT", 13);
        put("OTHER", 2);
    }};

    /**
     * The correction table numbers transit modes differently from transitModePredictionCodes. For example, OTHER is
     * 2 there and 10 here, and TRAIN is 4 there and 3 here. Turning a code into a name uses this
     * table.
     */
    private static final Map<String, Integer> transitModeCorrectionCodes = new HashMap<String, Integer>() {{
        put("UNSET", 0);
        put("UNKNOWN", 0);
        put("CAR", 1);
        put("PUBLIC_TRANSIT", 2);
        put("TRAIN", 3);
        put("BUS", 4);
        put("SUBWAY", 5);
        put("BIKE", 6);
        put("MOTORCYCLE", 7);
        put("FOOT", 8);
        put("AIRPLANE", 9);
        put("CAR_RIDESHARE", 11);
        put("CAR_OUT_OF_TOWN", 12);
        put("CAR_AIRPORT", 13);
        put("OTHER", 10);
    }};

    /**
     * Both driver role tables hold the same entries, so a role has the same prediction and
     * correction code, with DRIVER as 1 and PASSENGER as 2.
     */
    private static final Map<String, Integer> driverRolePredictionCodes = new HashMap<String, Integer>() {{
        put("UNSET", 0);
        put("UNKNOWN", 0);
        put("DRIVER", 1);
        put("PASSENGER", 2);
    }};

    private static final Map<String, Integer> driverRoleCorrectionCodes = new HashMap<String, Integer>() {{
        put("UNSET", 0);
        put("UNKNOWN", 0);
        put("DRIVER", 1);
        put("PASSENGER", 2);
    }};

    /**
     * The entry and exit door tables match entry for entry; entry door codes are only looked up by
     * name, while exit door codes can also be turned back into names.
     */
    private static final Map<String, Integer> entryDoorCodes = new HashMap<String, Integer>() {{
        put("UNSET", 0);
        put("UNKNOWN", 0);
        put("FRONT_LEFT", 1);
        put("FRONT_RIGHT", 2);
        put("BACK_LEFT", 3);
        put("BACK_RIGHT", 4);
        put("FRONT", 5);
        put("BACK", 6);
        put("LEFT", 7);
        put("RIGHT", 8);
    }};

    private static final Map<String, Integer> exitDoorCodes = new HashMap<String, Integer>() {{
        put("UNSET", 0);
        put("UNKNOWN", 0);
        put("FRONT_LEFT", 1);
        put("FRONT_RIGHT", 2);
        put("BACK_LEFT", 3);
        put("BACK_RIGHT", 4);
        put("FRONT", 5);
        put("BACK", 6);
        put("LEFT", 7);
        put("RIGHT", 8);
    }};

    /**
     * Walks every entry instead of calling get so that case is ignored, making 'car' and 'Car'
     * both give 1; an unknown name such as 'BOAT' gives 0, the same as UNSET, and a null name
     * throws NullPointerException because equalsIgnoreCase is called on it.
     */
    public static int getTransitModePredictionCode(String transitModeName) {
        for (Map.Entry<String, Integer> entry : transitModePredictionCodes.entrySet()) {
            if (transitModeName.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /**
     * Same scan over the correction table, so 'train' gives 3 here but 4 from the prediction
     * lookup.
     */
    public static int getTransitModeCorrectionCode(String transitModeName) {
        for (Map.Entry<String, Integer> entry : transitModeCorrectionCodes.entrySet()) {
            if (transitModeName.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /**
     * Because the two role tables match, this and the correction lookup return the same number for
     * any name, and an unknown role gives 0.
     */
    public static int getDriverRolePredictionCode(String driverRoleName) {
        for (Map.Entry<String, Integer> entry : driverRolePredictionCodes.entrySet()) {
            if (driverRoleName.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    public static int getDriverRoleCorrectionCode(String driverRoleName) {
        for (Map.Entry<String, Integer> entry : driverRoleCorrectionCodes.entrySet()) {
            if (driverRoleName.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /**
     * Door lookups follow the same pattern: 'front' gives 5 and an unlisted name gives 0.
     */
    public static int getEntryDoorCode(String entryDoorName) {
        for (Map.Entry<String, Integer> entry : entryDoorCodes.entrySet()) {
            if (entryDoorName.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    public static int getExitDoorCode(String exitDoorName) {
        for (Map.Entry<String, Integer> entry : exitDoorCodes.entrySet()) {
            if (exitDoorName.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return 0;
    }

    /**
     * Returns the first name whose correction code equals the value, in HashMap iteration order, so 0 may
     * give UNSET or UNKNOWN. A code with no entry, such as 14, gives UNSET.
     */
    public static String getTransitModeName(int transitModeCode) {
        for (Map.Entry<String, Integer> entry : transitModeCorrectionCodes.entrySet()) {
            if (transitModeCode == entry.getValue()) {
                return entry.getKey();
            }
        }
        return "UNSET";
    }


    /**
     * The same lookup for driver roles, reading the correction table. Any unlisted code, such as 3, gives
     * UNSET.
     */
    public static String getDriverRoleName(int driverRoleCode) {
        for (Map.Entry<String, Integer> entry : driverRoleCorrectionCodes.entrySet()) {
            if (driverRoleCode == entry.getValue()) {
                return entry.getKey();
            }
        }
        return "UNSET";
    }

    /**
     * Code 0 matches both UNSET and UNKNOWN, so which name comes back depends on HashMap iteration
     * order; an unlisted code such as 9 gives UNSET.
     */
    public static String getExitDoorName(int exitDoorCode) {
        for (Map.Entry<String, Integer> entry : exitDoorCodes.entrySet()) {
            if (exitDoorCode == entry.getValue()) {
                return entry.getKey();
            }
        }
        return "UNSET";
    }
}
