package io.cens.android.app.core2;

/**
 * The interface is used to initialize or release any data belongs to the implementation classes
 */
public interface IManager {
    /**
     * Initialize data belongs to the implementation context
     */
    public void initialize();

    /**
     * Release data used by this implementation
     */
    public void release();
}
