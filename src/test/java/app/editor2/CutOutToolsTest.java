/*
 * Robolectric tests for the cut-out editor's tool tabs: the background and filter lists, the Edit
 * tab's seek-bar options and its save-as-sticker option. Each test first writes any downloaded
 * items it needs into the app's files directory, then calls open, which builds the landing page,
 * runs CutOutEditorTest.openEditor and waits for the first layer. Lists are given an explicit size
 * so that their view holders exist, every tap idles the main looper, and results are read from the
 * centre pixels of the shown bitmaps. The view model factory's cached instance is cleared before
 * each test, and the landing page is destroyed after it.
 */
package app.editor2;

import static app.editor2.CutOutEditorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The cut-out editor's Filters and Edit tabs, and saving a layer as a sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutToolsTest {

    private Application app;
    private EditorFragment editor;
    /**
     * Set by open and destroyed in tearDown, so every test must call open.
     */
    private ActivityController<LandingPageActivity> landing;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // lifecycle keeps the first test's application for every later view model
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** The editor's stores are shared: its panels stop observing them when the screen goes. */
    @After
    public void tearDown() {
        landing.destroy();
    }

    private EditorFragment open() throws Exception {
        landing = Robolectric.buildActivity(LandingPageActivity.class).setup();
        editor = CutOutEditorTest.openEditor(app, landing.get());
        // Tests start with one layer present, made on the editor's worker threads.
        await(() -> !EditorFragment.stickerViews.isEmpty());
        return editor;
    }

    private void tap(int button) {
        editor.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at a position of a tool panel's list. */
    private void tapItem(int list, int position, int target) {
        RecyclerView items = editor.requireView().findViewById(list);
        // Without a layout no view holders exist; a 2000 by 300 area gives the list room to bind
        // the positions these tests tap.
        items.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 2000, 300);
        // target is the clickable child inside the item, not the item view itself.
        items.findViewHolderForAdapterPosition(position).itemView.findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int centre(ImageView view) {
        Bitmap bitmap = shown(view);
        // For the 40-pixel photo this is pixel (20, 20), inside the red square.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private ImageView layer() {
        // The first view in the editor's static set; with a single layer this is the cut-out.
        return EditorFragment.stickerViews.iterator().next().findViewById(R.id.editorStickerContainer);
    }

    /** A downloaded item of the stored database of the given kind ("background" or "filter"). */
    private void downloaded(String kind, String database, String name, Bitmap content) throws Exception {
        // The database JSON goes to filter_database or background_database, and the content and
        // thumbnail images go to <kind>_contents and <kind>_thumbs as <name>.jpg.
        File store = new File(app.getFilesDir(), kind.equals("filter") ? "filter_database" : "background_database");
        store.mkdirs();
        // An entry whose name is null is skipped alone.
        Files.write(new File(store, database).toPath(), ("{\"Basic\": [{\"name\": null, \"content_url\": \"\", \"thumb_url\": \"\"}, {\"name\": \"" + name
                + "\", \"content_url\": \"\", \"thumb_url\": \"\"}]}").getBytes());
        for (String dir : new String[]{kind + "_contents", kind + "_thumbs"}) {
            new File(app.getFilesDir(), dir).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), dir + "/" + name + ".jpg"))) {
                // JPEG can shift even a solid colour, so the tests compare against the decoded
                // file and not the colour passed in.
                content.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
    }

    private static Bitmap solid(int size, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void lookupFilterRecoloursTheBackgroundAndOriginalRestoresIt() throws Exception {
        downloaded("background", "background_database.json", "sky", solid(40, Color.rgb(40, 80, 160)));
        downloaded("filter", "filters_database.json", "teal", solid(64, Color.rgb(0, 128, 128)));
        open();
        ImageView background = editor.requireView().findViewById(R.id.photo_editor_view_background);
        // Background position 3 is tapped, and the test waits for the background view to get a
        // drawable.
        tapItem(R.id.rv_background_data, 3, R.id.cv_thumb_holder);
        await(() -> background.getDrawable() != null);
        // The centre before filtering is kept to tell when the filter takes effect and when it is
        // removed.
        int before = centre(background);

        tap(R.id.iv_filters_btn);
        // Filter position 1 applies the downloaded teal lookup; position 0, tapped later, restores
        // the original.
        tapItem(R.id.rv_filter_data, 1, R.id.cv_thumb_holder);
        await(() -> centre(background) != before);
        Bitmap lookup = BitmapFactory.decodeFile(app.getFilesDir() + "/filter_contents/teal.jpg");
        // With a solid lookup image the filtered background's centre equals the lookup's pixel (0,
        // 0); the layer is compared in RGB only, since its alpha is masked off.
        assertEquals(lookup.getPixel(0, 0), centre(background));
        assertEquals(lookup.getPixel(0, 0) & 0xFFFFFF, centre(layer()) & 0xFFFFFF);

        tapItem(R.id.rv_filter_data, 0, R.id.cv_thumb_holder);
        await(() -> centre(background) == before);
        // Position 0 also returns the layer to pure red.
        assertEquals(Color.RED, centre(layer()));
    }

    /** Drags the seek bar of the Edit tab's option at the position to the value. */
    private void drag(int option, int value) {
        // Tapping the option's item selects it for the shared seek bar.
        tapItem(R.id.rv_edit_options, option, R.id.iv_background_image);
        SeekBar bar = editor.requireView().findViewById(R.id.seekbar);
        // setProgress alone does not call the touch callbacks, so they are called by hand around
        // it, as a user's drag would.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void brightnessContrastAndOpacityChangeTheSelectedLayerAndUndoRestoresThem() throws Exception {
        open();
        tap(R.id.iv_edit_btn);
        drag(2, 200);
        int brighter = centre(layer());
        assertEquals(Color.rgb(255, 73, 73), brighter);
        drag(3, 0);
        int flatter = centre(layer());
        assertNotEquals(brighter, flatter);
        drag(4, 0);
        // Dragging option 4 to 0 makes the layer fully transparent.
        assertEquals(0, Color.alpha(centre(layer())));

        // Each drag is one undo step: the first undo restores the contrast result, and two more
        // return the layer to plain red.
        tap(R.id.iv_undo_btn);
        assertEquals(flatter, centre(layer()));
        tap(R.id.iv_undo_btn);
        tap(R.id.iv_undo_btn);
        assertEquals(Color.RED, centre(layer()));
    }

    @Test
    public void aLayerAddedOnTheEditTabShowsTheDefaultBrightness() throws Exception {
        open();
        tap(R.id.iv_edit_btn);
        drag(2, 200);
        tap(R.id.iv_add_btn);
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        com.lantanor.kgspicker.ui.Picker2Activity picker = Robolectric.buildActivity(com.lantanor.kgspicker.ui.Picker2Activity.class, intent).setup().get();
        CutOutEditorTest.tapFirstPhoto(picker.getWindow().getDecorView(), 1);
        await(() -> EditorFragment.stickerViews.size() == 2);
        // The seek bar shows 127 for the new layer instead of keeping the 200 set for the first
        // one.
        assertEquals(127, ((SeekBar) editor.requireView().findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void saveAsStickerWritesThePngIntoMySticker() throws Exception {
        open();
        tap(R.id.iv_edit_btn);
        // Edit option 1 saves the layer as a sticker.
        tapItem(R.id.rv_edit_options, 1, R.id.iv_background_image);
        File album = new File(Environment.getExternalStorageDirectory(), "My Sticker");
        // The file is written in the background to My Sticker under external storage; the test
        // waits until exactly one file is there.
        await(() -> album.list() != null && album.list().length == 1);
        Bitmap sticker = BitmapFactory.decodeFile(album.listFiles()[0].getPath());
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
        // The saved sticker also appears as one item in the view model's sticker list.
        await(() -> editor.viewModel.getStickerItems().size() == 1);
    }
}
