/*
 * Adds an origin and a download status to the name and URLs kept by DownloadDataProvider2. The
 * constructor derives the initial status from the origin. Adapters and the database later change
 * it through setStatus as downloads progress or cached files are found.
 */
package app.filter;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.DownloadState;

public class FilterItem extends DownloadDataProvider2 {

    public enum Origin {
        original,
        asset,
        online
    }

    public Origin origin;
    public DownloadState status;


    public FilterItem(
            String name, String contentUrl, String thumbnailUrl, Origin origin
    ){
        super(name, contentUrl, thumbnailUrl);
        this.origin = origin;
        // Original and asset items need no download, so they start Downloaded; online items start
        // Not_Downloaded.
        if (origin == Origin.original || origin == Origin.asset)
            this.status = DownloadState.Downloaded;
        else
            this.status = DownloadState.Not_Downloaded;
    }


    public DownloadState getStatus() {
        return status;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setStatus(DownloadState status) {
        this.status = status;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }
}
