/*
 * Holds the state of one capture: an optional bitmap, a list of photo paths and a list of saved
 * paths. Both lists start empty. Each setter replaces the field's object outright, so a caller
 * still holding the old list will not see later changes.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CaptureState {
    public Bitmap captureBitmap;
    @NotNull
    public ArrayList<String> photoPaths = new ArrayList<>();
    @NotNull
    public ArrayList<String> savedPaths = new ArrayList<>();

    @NotNull
    public final Bitmap getCaptureBitmap() {
        return this.captureBitmap;
    }

    @NotNull
    public final ArrayList<String> getPhotoPaths() {
        return this.photoPaths;
    }

    public final void setSavedPaths( @NotNull ArrayList<String> savedPaths) {
        this.savedPaths = savedPaths;
    }
    @NotNull
    public final ArrayList<String> getSavedPaths(){
        return savedPaths;
    }

    public final void setCaptureBitmap(@NotNull Bitmap captureBitmap) {
        this.captureBitmap = captureBitmap;
    }

    public final void setPhotoPaths(@NotNull ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
    }
}
