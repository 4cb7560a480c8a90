/*
 * Stand-in for the listener of the app's changed copy of the PhotoEditor library (not served):
 * the library's OnPhotoEditorListener plus the copy's calls for a layer added or removed (with
 * the undo step it belongs to), selected and deselected.
 */
package ja.burhanrashid52.photoeditor;

import android.view.MotionEvent;
import android.view.View;

public interface OnLayerEditorListener extends OnPhotoEditorListener {

    void onViewAdded(View view, boolean addUndo, int step);

    void onViewRemoved(View view, boolean addUndo, int step);

    void onViewSelected(View view);

    void onViewDeselected();

    @Override
    default void onTouchSourceImage(MotionEvent event) {
    }
}
