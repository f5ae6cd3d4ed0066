package io.cens.android.app.core2.models;

/**
 * Family role of a given family member in its family.
 */
public enum FamilyRole {
    PARENT("parent"),
    TEEN("teen"),
    OTHER("other");

    private String value;

    FamilyRole(String value) {
        this.value = value;
    }

    /**
     * @return Value as a String
     */
    public final String getValue() {
        return value;
    }

    /**
     * @param role Role as String
     *
     * @return Validity of family role
     */
    public static boolean isValid(String role) {
        // Matches the lowercase values, not the constant names, so "teen" is valid and "TEEN" is
        // not. A null role returns false.
        boolean isRole = false;
        FamilyRole[] values = values();
        int length = values.length;
        for (int index = 0; index < length; index++) {
            if (values[index].value.equals(role)) {
                isRole = true;
                break;
            }
        }
        return isRole;
    }
}
