/*
 * Common contract for downloaders: set the request first, then call start.
 */
package app.download;

import app.sticker2.DownloadDataProvider2;

public interface Downloader {
    enum DownloadSource {
        Firebase,
        Server,
    }

    void setRequest(DownloadDataProvider2 request);

    void start();
}
