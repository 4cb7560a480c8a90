/*
 * Three download states: downloaded, in progress, or not downloaded.
 */
package app.sticker2;

public enum DownloadState {
    Downloaded,
    Downloading,
    Not_Downloaded;

    private DownloadState() {
    }
}
