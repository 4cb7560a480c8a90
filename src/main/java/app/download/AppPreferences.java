/*
 * Reads and writes small pieces of app state in SharedPreferences. Most methods use the default
 * preferences of the application Context from EraserApplication, so they can be called without a
 * Context. The image-save methods instead open a private preferences file named by the caller's
 * purpose string, which keeps a separate started flag and status for each purpose. Every write
 * goes through apply(), which updates the in-memory values at once and persists to disk in the
 * background, so a read right after a set sees the new value.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.cyvolix.belbenor.EraserApplication;

public class AppPreferences {

    /**
     * Key names for the default preferences. These strings are the stored identifiers, so renaming
     * one loses whatever was saved under the old name.
     */
    public static final String filterSavedKey          = "filterSaved";
    public static final String originalSavedKey        = "originalSaved";
    public static final String recolorSavedKey         = "recolorSaved";
    public static final String editedSavedKey          = "editedSaved";
    public static final String filterCategorySavedKey  = "filterCategorySaved";
    public static final String purchasedInitiatedKey   = "purchasedInitiated";
    public static final String backgroundUploadDateKey = "downloaded_background_database_upload_date";
    public static final String filterUploadDateKey     = "downloaded_filter_database_upload_data";
    public static final String fileSavedKey            = "fileSaved";
    public static final String saveCounterKey          = "saveCounter";
    /**
     * These two keys live inside each purpose file rather than in the default preferences, so the
     * same key holds an independent value for each purpose.
     */
    public static String imageSaveStartedKey = "IMAGE_SAVE_STARTED";
    public static String imageSaveStatusKey = "IMAGE_SAVE_STATUS";
    public static final String imagePathKey                    = "imagePath";

    public static String getBackgroundUploadDate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // An absent value comes back as the four-letter string "null", not a Java null. Callers
        // must compare against that literal to detect that nothing was stored.
        String date = preferences.getString(backgroundUploadDateKey, "null");
        return date;
    }

    public static String getFilterUploadDate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        String date = preferences.getString(filterUploadDateKey, "null");
        return date;
    }

    public static String getPurchasedInitiated(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // Same "null" string default as the upload-date getters.
        String purchasedInitiated = preferences.getString(purchasedInitiatedKey, "null");
        return purchasedInitiated;
    }

    public static int getSaveCounter(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // Zero until the first increment.
        int counter = preferences.getInt(saveCounterKey, 0);
        return counter;
    }

    public static void incrementSaveCounter(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // Read, add one, write back: a stored 4 becomes 5. getSaveCounter sees the new value at
        // once, because apply() updates the in-memory map before its disk write.
        int counter = sharedPref.getInt(saveCounterKey, 0);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(saveCounterKey, counter + 1);
        editor.apply();
    }

    public  static boolean isImageSaveStarted(Context context,String purpose){
        // The purpose string is the preferences file name, so each distinct purpose gets its own
        // file. Returns false when the flag was never set for that purpose.
        SharedPreferences sharedPref = context.getSharedPreferences(purpose, Context.MODE_PRIVATE);

        boolean value = sharedPref.getBoolean(imageSaveStartedKey, false);
        return value;
    }

    public static @Nullable
    String getImageSaveStatus(Context context,String purpose){
        SharedPreferences sharedPref = context.getSharedPreferences(purpose, Context.MODE_PRIVATE);
        // Unlike the date getters, an absent status yields a real null here.
        String status = sharedPref.getString(imageSaveStatusKey, null);
        return status;
    }

    public static boolean isFilterCategorySaved(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // AppHelper sets this only after a successful save of the category bitmap, and checks it
        // before loading that bitmap.
        boolean isSaved = sharedPref.getBoolean(filterCategorySavedKey, false);
        return isSaved;
    }

    public static boolean isFilterSaved(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        // Same role as the category flag, for the filter bitmap.
        boolean isSaved = sharedPref.getBoolean(filterSavedKey, false);
        return isSaved;
    }

    public static void setImageSaveStarted(Context context,String purpose,boolean value){
        SharedPreferences sharedPref = context.getSharedPreferences(purpose, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Each call opens the purpose file and applies this single key.
        editor.putBoolean(imageSaveStartedKey, value);
        editor.apply();
    }

    public static void setImageSaveStatus(Context context,String purpose,String status){
        SharedPreferences sharedPref = context.getSharedPreferences(purpose, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // status may be null. putString with null removes the key, so the getter then returns null
        // again.
        editor.putString(imageSaveStatusKey, status);
        editor.apply();
    }


    public static void setEditedSaved(boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(editedSavedKey, value);
        editor.apply();
    }

    public static void setImagePath(String value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // A null value removes the key, as with any putString.
        editor.putString(imagePathKey, value);
        editor.apply();
    }

    public static void clearFileSaved(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Writes false rather than removing the key, so the entry stays present.
        editor.putBoolean(fileSavedKey, false);
        editor.apply();
    }

    public static void setFilterCategorySaved(boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // AppHelper calls this with true after a successful save. Passing false makes AppHelper's
        // getter skip the stored file.
        editor.putBoolean(filterCategorySavedKey, value);
        editor.apply();
    }

    public static void setFilterSaved(boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(filterSavedKey, value);
        editor.apply();
    }


    public static void setBackgroundUploadDate(String uploadDate){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored exactly as given, with no parsing or format check; getBackgroundUploadDate
        // returns the same string.
        editor.putString(backgroundUploadDateKey, uploadDate);
        editor.apply();
    }

    public static void setFilterUploadDate(String uploadDate){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(filterUploadDateKey, uploadDate);
        editor.apply();
    }

    public static void setPurchasedInitiated(String value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stored as a string; the getter returns "null" until this is first called.
        editor.putString(purchasedInitiatedKey, value);
        editor.apply();
    }

    public static void setOriginalSaved(boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        // AppHelper.saveOriginalBitmap sets this to true after a successful save.
        editor.putBoolean(originalSavedKey, value);
        editor.apply();
    }

    public static void setRecolorSaved(boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EraserApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(recolorSavedKey, value);
        editor.apply();
    }
}
