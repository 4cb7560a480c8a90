/*
 * A mutable record that describes a downloadable file by name and path. It also holds either an
 * integer identifier or an extra string, depending on which constructor is used. Equality and
 * hashing use only fileName, path and extra. toString prints fileName, path and identifier, but
 * not extra.
 */
package app.sticker2;

import java.util.Objects;

public class DownloadDataProvider2 {
    public String fileName;
    public String path;
    public int identifier;
    public String extra;

    /**
     * Leaves extra null.
     */
    public DownloadDataProvider2(String fileName, String path, int identifier) {
        this.fileName = fileName;
        this.path = path;
        this.identifier = identifier;
    }
    /**
     * Leaves identifier at zero.
     */
    public DownloadDataProvider2(String fileName, String path, String extra) {
        this.fileName = fileName;
        this.path = path;
        this.extra = extra;
    }


    public String getFileName() {
        return fileName;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getPath() {
        return path;
    }

    public String getExtra() {
        return extra;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadDataProvider2)) return false;
        DownloadDataProvider2 that = (DownloadDataProvider2) o;
        // identifier is left out, as in hashCode, so two records that differ only in identifier
        // are equal. Objects.equals treats two null fields as equal.
        return Objects.equals(getFileName(), that.getFileName()) &&
                Objects.equals(getPath(), that.getPath()) &&
                Objects.equals(getExtra(), that.getExtra());
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Changing path, fileName or extra changes hashCode, so a record stored as a key in a
     * hash-based collection can no longer be found after such a change.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int hashCode() {

        // Uses the same three fields as equals, which keeps equal records in the same hash bucket.
        return Objects.hash(getFileName(), getPath(), getExtra());
    }

    @Override
    public String toString() {
        return "DownloadDataProvider{" +
                "fileName='" + fileName + '\'' +
                ", path='" + path + '\'' +
                ", identifier=" + identifier +
                '}';
    }
}
