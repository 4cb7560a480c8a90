/*
 * Saves the application context in a static field during onCreate, so code without a context of
 * its own can reach it through getAppContext.
 */
package com.cyvolix.belbenor;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the helpers that have none of their own.
 */
public class EraserApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
