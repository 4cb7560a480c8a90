/*
 * Extends the download data record with an image source and a download state. The constructor
 * marks gallery, unsplash and blank items Downloaded and online or storage items Not_Downloaded.
 * Callers that already hold the content of a storage or online item therefore set the state
 * themselves.
 */
package app.background;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.DownloadState;

import java.util.Objects;

public class ImageItem extends DownloadDataProvider2 {

    public DownloadState downloadState;
    public ImageSource source;

    public ImageItem(String id, String path, String thumbPath, ImageSource source) {
        super(id, path, thumbPath);
        this.source = source;
        if (source == ImageSource.gallery || source == ImageSource.unsplash || source == ImageSource.blank)
            downloadState = DownloadState.Downloaded;
        else
            downloadState = DownloadState.Not_Downloaded;
    }

    /**
     * Equal only when the parent's equality holds and the source matches, so the same parent data
     * under two sources gives two distinct items. hashCode mixes the same two parts to stay
     * consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;

        if (!super.equals(o)) return false;
        ImageItem imageItem = (ImageItem) o;
        return source == imageItem.source;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), source);
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public ImageSource getSource() {
        return source;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public void setSource(ImageSource source) {
        this.source = source;
    }

    public enum ImageSource {gallery,unsplash,blank,online,storage}
}
