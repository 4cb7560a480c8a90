/*
 * Holds one process-wide instance, built at class load, with a single processing flag that
 * setProcessing overwrites.
 */
package app.download;

/**
 * App-wide state of the image being edited: processing is set when the share screen starts over.
 */
public class ImageCache {

    private static final ImageCache instance = new ImageCache();

    private boolean processing;

    public static ImageCache getInstance() {
        return instance;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
