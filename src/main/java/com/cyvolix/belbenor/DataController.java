/*
 * Provides a single, eagerly created holder that callers reach through getSharedInstance.
 */
package com.cyvolix.belbenor;

/**
 * The app's shared data holder. The share screens take the shared instance.
 */
public class DataController {

    private static final DataController sharedInstance = new DataController();

    public static DataController getSharedInstance() {
        return sharedInstance;
    }
}
