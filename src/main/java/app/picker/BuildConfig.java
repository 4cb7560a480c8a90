package app.picker;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.photoselector";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
