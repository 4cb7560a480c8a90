/*
 * Decides when to ask for an app rating and shows the prompt, keeping three values in the default
 * SharedPreferences: a launch counter, a rated flag and FILE_SAVED_KEY, which blocks the prompt
 * while true and is set when the prompt is shown. The static helpers use the application context,
 * so they work without an instance; only showRatingDialogIfNeeded needs setContext first.
 */
package app.ui3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.cyvolix.belbenor.EraserApplication;
import com.cyvolix.belbenor.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingPrompt {
    public static final String FILE_SAVED_KEY = "fileSaved";
    public static final String APP_RATED_KEY = "appRated";
    public static final String LAUNCH_COUNTER_KEY = "APP_LAUNCH_COUNTER";
    /**
     * Used to inflate and show the dialog; while null, showRatingDialogIfNeeded shows nothing.
     */
    public Context context;

    /**
     * Returns 0 when the counter has never been written.
     */
    public static int getLaunchCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        return prefs.getInt(LAUNCH_COUNTER_KEY, 0);
    }

    public static boolean isAppRated() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        return prefs.getBoolean(APP_RATED_KEY, false);
    }

    public static boolean isFileSaved() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        return prefs.getBoolean(FILE_SAVED_KEY, false);
    }

    public static void incrementLaunchCount() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // Read, add one, write: a count of 1 becomes 2. apply writes to disk later, but the
        // in-memory value changes at once, so getLaunchCount sees it right away.
        int count = prefs.getInt(LAUNCH_COUNTER_KEY, 0);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(LAUNCH_COUNTER_KEY, count + 1);
        edit.apply();

    }

    public static void setAppRated() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(APP_RATED_KEY, true);
        edit.apply();
    }

    /**
     * Clearing the flag lets the prompt appear again if the other conditions still hold.
     */
    public static void resetFileSaved() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(FILE_SAVED_KEY, false);
        edit.apply();
    }

    public static void setFileSaved() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(FILE_SAVED_KEY, true);
        edit.apply();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showRatingDialogIfNeeded() {
        // For example a launch count of 2 with both flags false shows the prompt, while a count of
        // 1 shows nothing.
        if (getLaunchCount() >= 2 && !isFileSaved() && !isAppRated()) {
            if (context != null) {
                // The flag is set before the dialog is built, so the prompt does not return even
                // if show fails below.
                RatingPrompt.setFileSaved();
                LayoutInflater inflater = LayoutInflater.from(context);
                final View v = inflater.inflate(R.layout.rating_dialog, null);
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setView(v);

                MaterialRatingBar ratingBar = v.findViewById(R.id.rating_bar);
                // Any rating value, one star included, dismisses the dialog, marks the app rated
                // and opens the store listing.
                ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                        Log.d("rating: ", "rating " + rating);
                        dialog.dismiss();
                        setAppRated();
                        // Without a store app to take the market link, the listing opens as a web page.
                        kgs.com.promobannerlibrary.ViewUtils.openAppInPlaystore(context, context.getPackageName());
                    }
                });

                // Only dismisses; the rated flag stays false, but FILE_SAVED_KEY is already true,
                // so there is no prompt again until resetFileSaved.
                v.findViewById(R.id.maybe_later).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // BadTokenException is thrown when the context's window can no longer host a
                // dialog; it is logged and the prompt is skipped.
                try{
                    dialog.show();
                }catch (WindowManager.BadTokenException e){
                    Log.e("Eraser","exception");
                }

            }
        }
    }


}
