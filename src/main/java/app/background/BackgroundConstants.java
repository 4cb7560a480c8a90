/*
 * Holds five string constants; BackgroundRepository uses CONTENTS_DIR as the folder checked for
 * downloaded background files.
 */
package app.background;

public class BackgroundConstants {
    public static final String JSON_FILE_NAME = "background_database.json";
    public static final String DATABASE_NAME = "background_database";
    public static final String THUMBS_DIR = "background_thumbs";
    public static final String CONTENTS_DIR = "background_contents";
    public static final String URL_KEY = "background_database_url";
}
