/*
 * Robolectric tests that drive the cut-out flow end to end: the landing page's cut-out icon starts
 * the picker, a gallery photo is picked, and the editor fragment tagged "cut_out" shows a cut-out
 * layer that undo, redo, save and back act on. The static helpers are shared with the other editor
 * tests. open records each set-up activity controller in a static list, and closeAll, run after
 * every test, tears those screens down and drains the main looper. await polls while the editor's
 * background threads work, and openEditor chains the gallery photo, the permissions, the click and
 * the picker tap into one call.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;
import com.lantanor.kgspicker.ui.Picker2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.time.Duration;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Static so that closeAll can reach controllers opened from other test classes; it is cleared
     * after every teardown so that no controller is destroyed twice.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** The landing page, set up by open. */
    public static LandingPageActivity landing() {
        return open(Robolectric.buildActivity(LandingPageActivity.class));
    }

    /**
     * The screen set up, and closed by closeAll after the test, so that its editor stops listening
     * to the app's shared stores and its banner's timer stops.
     */
    public static <T extends android.app.Activity> T open(org.robolectric.android.controller.ActivityController<T> screen) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned screen is ready for clicks; the controller is kept for closeAll.
        opened.add(screen.setup());
        return screen.get();
    }

    @org.junit.After
    public void close() {
        closeAll();
    }

    public static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            // Each screen goes through pause and stop before destroy, as on a device, so the
            // teardown callbacks that stop the editor's observers and the banner's timer run.
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Drains the tasks posted by the destroy callbacks so that they do not run during the next
        // test.
        idle();
    }

    private static void idle() {
        // Runs the tasks that are due now on the paused main looper; tasks scheduled for later are
        // left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the editor's threads work. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 tries 10 ms apart, about five seconds in all; the sleep lets worker threads
        // make progress, and idle delivers what they posted to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more so that a condition still false after the last try fails the test here
        // instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** A grey photo with a red square in its middle. */
    static Bitmap redSquare() {
        // 40 by 40 pixels with the red block at x and y 10 through 29, so the middle pixel (20,
        // 20) is red and a 10-pixel grey border surrounds it.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        for (int y = 10; y < 30; y++) {
            for (int x = 10; x < 30; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    /** The red-square photo in the device's gallery. */
    static void galleryPhoto(Application app) throws Exception {
        // Inserted through MediaStore so that it is in the gallery that the picker reads;
        // RELATIVE_PATH places it under Pictures.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the exact red and grey survive the round trip; the quality
            // argument is ignored for PNG.
            redSquare().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the first photo of the first page of a picker grid inside the given view. */
    static void tapFirstPhoto(View root, int position) {
        // Lets tasks posted with delays of up to two seconds run, so the picker has loaded the
        // gallery before its grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager pager = root.findViewById(R.id.mediaPager);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.pickerItemsRecyclerView);
        // A RecyclerView binds view holders only when it is laid out, and here it has no size of
        // its own, so without this explicit measure and layout findViewHolderForAdapterPosition
        // returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.pickerImageViewimageView).performClick();
        idle();
    }

    /** The landing page's cut-out icon, the picker, and the editor opened on the picked photo. */
    static EditorFragment openEditor(Application app, LandingPageActivity landing) throws Exception {
        // The native graphics runtime looks up its JNI classes on a JVM's first decodeFile; when the
        // picker's threads make that first one at once, the JVM can abort, so the main thread decodes first.
        BitmapFactory.decodeFile("stubs/start/banner/spring.png");
        // Granted before the icon is clicked so that the gallery can be read and written for the
        // picker and the save.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        galleryPhoto(app);
        landing.findViewById(R.id.iv_cut_out).performClick();
        idle();
        // Robolectric records the started activity instead of launching it, so the test builds the
        // picker from that intent itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Picker2Activity picker = Robolectric.buildActivity(Picker2Activity.class, intent).setup().get();
        idle();
        tapFirstPhoto(picker.getWindow().getDecorView(), 1);
        // Picking finishes the picker, and the editor is expected on the landing page under the
        // tag "cut_out".
        assertTrue(picker.isFinishing());
        return (EditorFragment) landing.getSupportFragmentManager().findFragmentByTag("cut_out");
    }

    @Test
    public void cutOutIconOpensTheEditorOnThePickedPhotoWithUndoRedoAndSave() throws Exception {
        LandingPageActivity landing = landing();
        EditorFragment editor = openEditor(app, landing);
        PhotoEditorView panel = editor.requireView().findViewById(R.id.main_editing_panel);
        // The cut-out layer is made on worker threads, so the test waits until the editor's static
        // set of sticker views holds one.
        await(() -> !EditorFragment.stickerViews.isEmpty());

        View layer = EditorFragment.stickerViews.iterator().next();
        assertSame(panel, layer.getParent());
        assertEquals(Boolean.FALSE, editor.viewModel.getImageLoading().getValue());
        Bitmap cutOut = ((android.graphics.drawable.BitmapDrawable) ((ImageView) layer.findViewById(R.id.editorStickerContainer)).getDrawable()).getBitmap();
        // The cut-out's middle is the red square, while the corner pixel (2, 2), taken from the
        // grey border, is transparent, which shows that the background was removed.
        assertEquals(Color.RED, cutOut.getPixel(cutOut.getWidth() / 2, cutOut.getHeight() / 2));
        assertEquals(0, Color.alpha(cutOut.getPixel(2, 2)));

        editor.requireView().findViewById(R.id.iv_undo_btn).performClick();
        idle();
        // Undo detaches the layer from the panel, and redo adds the same view object back, as
        // assertSame checks.
        assertNull(layer.getParent());
        editor.requireView().findViewById(R.id.iv_redo_btn).performClick();
        idle();
        assertSame(panel, layer.getParent());

        editor.requireView().findViewById(R.id.iv_save_btn).performClick();
        idle();
        // The save dialog's negative button starts the save; the share screen tagged
        // "save_and_share" appears only after the background save ends, which is why the test
        // awaits it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        FragmentManager manager = landing.getSupportFragmentManager();
        await(() -> manager.findFragmentByTag("save_and_share") != null);
        ShareFragment share = (ShareFragment) manager.findFragmentByTag("save_and_share");
        Bitmap png = BitmapFactory.decodeFile(share.imagePath);
        assertTrue(share.imagePath.endsWith(".png"));
        // Red pixels are counted instead of one pixel being checked, so the layer may be placed
        // anywhere in the saved image; the transparent corner shows that the PNG keeps alpha.
        int red = 0;
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                red += png.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue(red > 0);
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
        assertNotNull(((ImageView) share.requireView().findViewById(R.id.saveImage)).getDrawable());
    }

    @Test
    public void backAsksToDiscardAndLeavesTheEditor() throws Exception {
        LandingPageActivity landing = landing();
        openEditor(app, landing);
        // Back in the editor shows a discard dialog instead of leaving at once; its positive
        // button confirms the discard and removes the fragment.
        landing.onBackPressed();
        idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(landing.getSupportFragmentManager().findFragmentByTag("cut_out"));
    }
}
