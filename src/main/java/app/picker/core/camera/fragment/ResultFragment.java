/*
 * Displays a captured bitmap with a confirm button that stays disabled until showImage supplies
 * the saved file's path. A click then passes that path to the Listener. newInstance sets the
 * bitmap and listener before the view exists, and showImage may arrive before or after
 * onCreateView.
 */
package app.picker.core.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvolix.belbenor.R;

/**
 * Shows a taken picture over the camera. Its button confirms the picture once the file it was saved
 * to is known (showImage), and hands that path to the listener. The picture comes upright from the
 * camera, so the title and facing it is given change nothing here.
 */
public class ResultFragment extends Fragment {

    public interface Listener {
        void onImageConfirmed(String imagePath);
    }

    private Bitmap bitmap;
    private Listener listener;
    private String imagePath;
    private View confirmButton;

    public static ResultFragment newInstance(String title, Bitmap bitmap, int cameraFacing, Listener listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.bitmap = bitmap;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_result_fragment, container, false);
        ((ImageView) view.findViewById(R.id.result_image)).setImageBitmap(bitmap);
        confirmButton = view.findViewById(R.id.button_use_photo);
        // Handles showImage arriving before the view was created: the path is already set, so the
        // button starts enabled.
        confirmButton.setEnabled(imagePath != null);
        // imagePath is read at click time, so the click sends the path from the latest showImage.
        confirmButton.setOnClickListener(v -> listener.onImageConfirmed(imagePath));
        return view;
    }

    /**
     * May be called from any thread, once the picture is saved to imagePath.
     */
    public void showImage(String imagePath) {
        // Posting to the main looper keeps the field write and the button update on the UI thread,
        // in order with onCreateView. If there is no view yet, only the field is set.
        new Handler(Looper.getMainLooper()).post(() -> {
            this.imagePath = imagePath;
            if (confirmButton != null) {
                confirmButton.setEnabled(true);
            }
        });
    }
}
