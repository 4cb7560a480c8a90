/*
 * Shared string keys, the database file name and the directory names used for filter thumbnails
 * and contents.
 */
package app.filter;

public class FilterConstants {
    public static final String URL_KEY = "filter_database_url";
    public static final String DATABASE_FILE_NAME = "filters_database.json";
    public static final String DATABASE_KEY = "filter_database";
    public static final String THUMBS_DIR = "filter_thumbs";
    public static final String CONTENTS_DIR = "filter_contents";
}
