/*
 * Robolectric tests of the editor's Background tab. They check six cases: a newer upload date
 * replaces the stored background database, and a My Photos pick becomes the background while Blank
 * clears it until undo. An Unsplash search lists a local server's photos, and an online background
 * is stored and then read again without the server. A failed Unsplash search is reported once
 * after the view is rebuilt, and the My Photos tabs fall back to all photos when a folder empties.
 * The remote back-ends are pointed at local files and servers through system properties, which
 * each test clears in finally.
 */
package app.editor2;

import static app.editor2.CutOutEditorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.AppPreferences;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The online database's test first: it waits on downloads that an earlier test's leftover threads may hold up.
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTabTest {

    /**
     * The application of the current test, since Robolectric builds a new one for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void setUp() {
        // lifecycle keeps the first test's application for every later view model
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Taps a thumbnail of the Background tab: 0 my photos, 1 Unsplash, 2 blank, then online ones. */
    static void tapBackground(EditorFragment editor, int position) {
        // Measured and laid out at a fixed size so holders exist for the tapped position; the
        // 2000-pixel width leaves room for several thumbnails.
        RecyclerView thumbs = editor.requireView().findViewById(R.id.rv_background_data);
        thumbs.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        thumbs.layout(0, 0, 2000, 300);
        thumbs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_thumb_holder).performClick();
        // Runs the click's posted work before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.After
    public void close() {
        CutOutEditorTest.closeAll();
    }

    /** Green within a JPEG's rounding. */
    private static boolean green(int color) {
        // Example: a saved pure green that comes back as (4, 250, 6) still passes; each bound
        // allows about 15 of the 255 levels.
        return Color.green(color) > 240 && Color.red(color) < 15 && Color.blue(color) < 15;
    }

    static Bitmap background(EditorFragment editor) {
        ImageView view = editor.requireView().findViewById(R.id.photo_editor_view_background);
        // Null until a background is set; the cast expects the view to hold a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aNewerBackgroundUploadDateFromRemoteConfigReplacesTheStoredDatabaseWhenTheEditorOpens() throws Exception {
        app.download.ImageFileSaver saver = new app.download.ImageFileSaver(new java.lang.ref.WeakReference<>(app));
        // Seeds storage with an older database under the key Old and an older upload date, so the
        // remote's newer date must replace both.
        saver.save("{\"Old\": []}", "background_database.json", "background_database");
        AppPreferences.setBackgroundUploadDate("01-01-2020");
        // The start's data: remote config's date is 01-12-2026.
        System.setProperty("firebase.remoteconfig.file", "stubs/start/remote_config.json");
        System.setProperty("firebase.database.file", "stubs/start/database.json");
        System.setProperty("firebase.storage.dir", "stubs/start/storage");
        try {
            // The splash screen is started first, as at the app's start, and its posted work is
            // drained before the editor opens.
            Robolectric.buildActivity(com.cyvolix.belbenor.activities.SplashActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            CutOutEditorTest.openEditor(app, CutOutEditorTest.landing());
            // Done once the stored file holds the remote database's Nature category; the date is
            // checked only after that.
            await(() -> String.valueOf(saver.readJson("background_database.json", "background_database")).contains("Nature"));
            assertEquals("01-12-2026", AppPreferences.getBackgroundUploadDate());
        } finally {
            System.clearProperty("firebase.remoteconfig.file");
            System.clearProperty("firebase.database.file");
            System.clearProperty("firebase.storage.dir");
        }
    }

    @Test
    public void aPhotoPickedInMyPhotosBecomesTheBackgroundAndBlankClearsItUntilUndo() throws Exception {
        LandingPageActivity landing = CutOutEditorTest.landing();
        EditorFragment editor = CutOutEditorTest.openEditor(app, landing);
        // Waits for the editor's stickers to appear, the sign used throughout that the editor has
        // finished opening.
        await(() -> !EditorFragment.stickerViews.isEmpty());
        assertNull(background(editor));

        tapBackground(editor, 0);
        // Picks the first photo of the My Photos grid inside the editor's picker container.
        CutOutEditorTest.tapFirstPhoto(editor.requireView().findViewById(R.id.picker_container), 1);
        await(() -> background(editor) != null);
        Bitmap photo = background(editor);
        assertEquals(Color.RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
        assertEquals(Color.GRAY, photo.getPixel(1, 1));

        // Position 2 is Blank; it removes the background, and undo then restores the photo.
        tapBackground(editor, 2);
        assertNull(background(editor));
        editor.requireView().findViewById(R.id.iv_undo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, background(editor).getPixel(photo.getWidth() / 2, photo.getHeight() / 2));
    }

    @Test
    public void anUnsplashSearchListsTheServersPhotosAndTheChosenOneBecomesTheBackground() throws Exception {
        java.io.File folder = new java.io.File(app.getFilesDir(), "unsplash");
        folder.mkdirs();
        // Three 30×20 PNGs; only sunrise and sunset contain "sun", so the search below expects two
        // results.
        int[] colors = {Color.BLUE, Color.GREEN, Color.YELLOW};
        String[] names = {"city.png", "sunrise.png", "sunset.png"};
        for (int i = 0; i < names.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(folder, names[i]))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Serves the folder's files; its address replaces the picker's base URL through the Kotlin
        // object's INSTANCE.
        com.unsplash.server.UnsplashServer server = new com.unsplash.server.UnsplashServer(folder);
        com.elnofen.pickerandroid.photopicker.UnsplashPhotoPicker.INSTANCE.setBaseUrl(server.baseUrl());
        try {
            LandingPageActivity landing = CutOutEditorTest.landing();
            EditorFragment editor = CutOutEditorTest.openEditor(app, landing);
            await(() -> !EditorFragment.stickerViews.isEmpty());

            tapBackground(editor, 1);
            ((android.widget.EditText) editor.requireView().findViewById(R.id.unshplash_search_view)).setText("sun");
            RecyclerView grid = editor.requireView().findViewById(R.id.unshplash_recyclerview);
            // Waits for the paged search to deliver; position 1 is then sunset, whose yellow the
            // check expects.
            await(() -> grid.getAdapter().getItemCount() == 2);
            // Laid out at 900×900 so holders exist for the first cells.
            grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 900, 900);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            await(() -> background(editor) != null);
            Bitmap chosen = background(editor);
            assertEquals(Color.YELLOW, chosen.getPixel(chosen.getWidth() / 2, chosen.getHeight() / 2));
            // The chosen photo is also stored as a JPEG under background_contents, named after the
            // server's file.
            assertTrue(new app.download.ImageFileSaver(new java.lang.ref.WeakReference<>(app)).exists("sunset.jpg", "background_contents"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBackgroundFromTheDownloadedDatabaseIsDownloadedStoredAndReadFromStorageTheSecondTime() throws Exception {
        java.io.File photos = new java.io.File(app.getFilesDir(), "online");
        photos.mkdirs();
        // The database lists this photo under the Nature category, with content and thumbnail
        // addresses on the local server.
        Bitmap forest = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        forest.eraseColor(Color.GREEN);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(photos, "forest.png"))) {
            forest.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.unsplash.server.UnsplashServer server = new com.unsplash.server.UnsplashServer(photos);
        // The database's address in the realtime database, the database file in storage.
        java.io.File bucket = new java.io.File(app.getFilesDir(), "bucket");
        bucket.mkdirs();
        java.nio.file.Files.write(new java.io.File(bucket, "background_database.json").toPath(), ("{\"Nature\": [{\"name\": \"forest\", "
                + "\"content_url\": \"" + server.baseUrl() + "photos/forest.png\", \"thumb_url\": \"" + server.baseUrl() + "thumbs/forest.png\"}]}").getBytes());
        java.io.File tree = new java.io.File(app.getFilesDir(), "tree.json");
        java.nio.file.Files.write(tree.toPath(), "{\"background_database_url\": \"gs://bucket/background_database.json\"}".getBytes());
        System.setProperty("firebase.database.file", tree.getPath());
        System.setProperty("firebase.storage.dir", bucket.getPath());
        try {
            // The first opening only downloads and stores the database; the editor is then closed
            // and reopened so it reads the stored copy.
            CutOutEditorTest.openEditor(app, CutOutEditorTest.landing());
            await(() -> new app.download.ImageFileSaver(new java.lang.ref.WeakReference<>(app)).exists("background_database.json", "background_database"));
            CutOutEditorTest.closeAll();

            EditorFragment editor = CutOutEditorTest.openEditor(app, CutOutEditorTest.landing());
            RecyclerView categories = editor.requireView().findViewById(R.id.rv_background_category);
            categories.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            categories.layout(0, 0, 2000, 200);
            // Category position 1 is chosen before the thumbnail tap; with it, position 0 gives
            // the forest photo, as the green check shows.
            categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_wrapper).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tapBackground(editor, 0);
            await(() -> background(editor) != null);
            assertTrue(green(background(editor).getPixel(1, 1)));
            // Stored as forest.jpg, which is why the green check allows for a JPEG's rounding.
            assertTrue(new app.download.ImageFileSaver(new java.lang.ref.WeakReference<>(app)).exists("forest.jpg", "background_contents"));

            // With the server stopped, the second tap can only be served from the stored file.
            server.stop();
            editor.requireView().findViewById(R.id.iv_undo_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(background(editor));
            tapBackground(editor, 0);
            await(() -> background(editor) != null);
            assertTrue(green(background(editor).getPixel(1, 1)));
        } finally {
            // Stopped again in finally so a failed check does not leave the server running.
            server.stop();
            System.clearProperty("firebase.database.file");
            System.clearProperty("firebase.storage.dir");
        }
    }

    @Test
    public void theUnsplashPickerShownAgainAfterTheShareScreenTellsAFailedSearchOnce() throws Exception {
        // nothing answers at this address
        com.elnofen.pickerandroid.photopicker.UnsplashPhotoPicker.INSTANCE.setBaseUrl("http://127.0.0.1:9/");
        LandingPageActivity landing = CutOutEditorTest.landing();
        EditorFragment editor = CutOutEditorTest.openEditor(app, landing);
        await(() -> !EditorFragment.stickerViews.isEmpty());
        tapBackground(editor, 1);
        // the share screen takes the editor's view, and its back arrow makes the view again
        landing.findViewById(R.id.iv_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        androidx.fragment.app.FragmentManager manager = landing.getSupportFragmentManager();
        await(() -> manager.findFragmentByTag("save_and_share") != null);
        manager.findFragmentByTag("save_and_share").requireView().findViewById(R.id.image_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Toasts from before the rebuild are cleared so only the search's own are counted.
        org.robolectric.shadows.ShadowToast.reset();
        ((android.widget.EditText) editor.requireView().findViewById(R.id.unshplash_search_view)).setText("sun");
        await(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        // Drained again so a second toast posted after the first can still arrive before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // the error and the failure's message, each once
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        // Two toasts also mean that the first view's observers, had they stayed, did not report
        // the failure a second time.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("error"));
    }

    @Test
    public void theMyPhotosPickerComesBackOnAllPhotosWhenTheSelectedFolderLostItsPhotos() throws Exception {
        // A controller is kept so the landing screen can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<LandingPageActivity> screen = Robolectric.buildActivity(LandingPageActivity.class);
        EditorFragment editor = CutOutEditorTest.openEditor(app, CutOutEditorTest.open(screen));
        await(() -> !EditorFragment.stickerViews.isEmpty());
        tapBackground(editor, 0);
        RecyclerView tabs = editor.requireView().findViewById(R.id.recyclerViewCategoryTabs);
        // Laid out at 1080×200 so the tab at position 1 has a holder to click.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tabTextContainerView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        e.n.a.tabstrip.TabStripAdapter strip = (e.n.a.tabstrip.TabStripAdapter) tabs.getAdapter();
        // Position 1 is a folder tab; selecting it moves the strip's selection off position 0.
        assertEquals(1, strip.getSelectedIndex());

        // Removes every photo, so the selected folder has none left.
        com.cyvolix.belbenor.activities.LandingPagePickerTest.deleteAllPhotos(app);
        // Driving the screen through stop and resume lets the picker reload its folders;
        // afterwards only the all-photos tab remains, and it is selected.
        screen.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, strip.getItemCount());
        assertEquals(0, strip.getSelectedIndex());
    }
}
