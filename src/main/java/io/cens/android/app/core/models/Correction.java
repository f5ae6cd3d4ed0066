/*
 * Pairs a transit mode with an operator mode, both plain ints; equality and hashing take the
 * operator mode into account only when the transit mode is 1.
 */
package io.cens.android.app.core.models;

/**
 * Model object for a correction of the transit and operator mode
 */
public class Correction {
    private final int transitMode;
    private final int operatorMode;

    public Correction(int transitMode, int operatorMode) {
        this.transitMode = transitMode;
        this.operatorMode = operatorMode;
    }

    /**
     * The operator mode defaults to 0.
     */
    public Correction(int transitMode) {
        this.transitMode = transitMode;
        this.operatorMode = 0;
    }

    public int getTransitMode() {
        return transitMode;
    }

    public int getOperatorMode() {
        return operatorMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Correction that = (Correction) o;

        if (transitMode != that.transitMode) return false;
        // Transit modes are already equal here, so operator modes decide only for transit mode 1.
        // Example: (1,2) vs (1,3) is unequal, but (2,2) vs (2,3) is equal.
        return transitMode != 1 || operatorMode == that.operatorMode;

    }

    @Override
    public int hashCode() {
        int result = transitMode;
        // operatorMode only takes part in equality when transitMode is 1
        result = 31 * result + (transitMode == 1 ? operatorMode : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Correction{" +
                "transitMode=" + transitMode +
                ", operatorMode=" + operatorMode +
                '}';
    }
}
