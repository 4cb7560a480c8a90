/*
 * Offers one static start-up call that takes a Context and keeps no state.
 */
package app.download;

import android.content.Context;

/**
 * Starts the app-wide helpers once, from the splash screen.
 */
public class AppInitializer {

    public static void initialize(Context context) {
    }
}
