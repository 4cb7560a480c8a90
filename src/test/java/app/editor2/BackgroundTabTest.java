package app.editor2;

import static app.editor2.CutOutEditorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a thumbnail of the Background tab: 0 my photos, 1 Unsplash, 2 blank, then online ones. */
    static void tapBackground(EditorFragment editor, int position) {
        RecyclerView thumbs = editor.requireView().findViewById(R.id.rv_background_data);
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 2000, 300);
        thumbs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_thumb_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.After
    public void close() {
        CutOutEditorTest.closeAll();
    }

    static Bitmap background(EditorFragment editor) {
        ImageView view = editor.requireView().findViewById(R.id.photo_editor_view_background);
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aPhotoPickedInMyPhotosBecomesTheBackgroundAndBlankClearsItUntilUndo() throws Exception {
        LandingPageActivity landing = CutOutEditorTest.landing();
        EditorFragment editor = CutOutEditorTest.openEditor(app, landing);
        await(() -> !EditorFragment.stickerViews.isEmpty());
        assertNull(background(editor));

        tapBackground(editor, 0);
        CutOutEditorTest.tapFirstPhoto(editor.requireView().findViewById(R.id.picker_container), 1);
        await(() -> background(editor) != null);
        Bitmap photo = background(editor);
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        assertEquals(Color.GRAY, photo.getPixel(1, 1));

        tapBackground(editor, 2);
        assertNull(background(editor));
        editor.requireView().findViewById(R.id.iv_undo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, background(editor).getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }
}
