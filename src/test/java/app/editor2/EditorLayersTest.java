/*
 * Drives the editor through Robolectric with native graphics. Each test opens the landing screen,
 * uses CutOutEditorTest's helper to open the editor on it, and waits until
 * EditorFragment.stickerViews holds the single starting layer. It then adds text, sticker or
 * cut-out layers through the editor's buttons and checks the views that result. stickerViews is
 * static, so every count a test asserts is the starting layer plus whatever that test added.
 * idle() is called after clicks so that work posted to the main looper, such as showing a dialog
 * fragment, has run before the test looks up the views it creates.
 */
package app.editor2;

import static app.editor2.CutOutEditorTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;
import com.lantanor.kgspicker.ui.Picker2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.download.FontManager;
import app.ui3.TextEditorDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by landing(). closeLanding relies on every test having called landing(), because a
     * null controller makes the After hook throw.
     */
    private ActivityController<LandingPageActivity> controller;

    /** The editor's stores are app-wide: the screen goes, so its observers leave them. */
    @After
    public void closeLanding() {
        controller.pause().stop().destroy();
        // Lets work posted during teardown run before the next test builds its own screen.
        idle();
    }

    private LandingPageActivity landing() {
        // setup() takes the activity through create, start, resume and visible, so the landing
        // screen is live before the editor is opened from it.
        controller = Robolectric.buildActivity(LandingPageActivity.class).setup();
        return controller.get();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without advancing its clock, so
        // posts with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditorFragment openEditor(LandingPageActivity landing) throws Exception {
        EditorFragment editor = CutOutEditorTest.openEditor(app, landing);
        // Waiting for exactly one layer fixes the baseline, so a later count of 2 means exactly
        // one layer was added.
        await(() -> EditorFragment.stickerViews.size() == 1);
        return editor;
    }

    /**
     * Linear search that compares tags with equals and returns the first match. It returns null
     * when no layer carries the tag, so a missing layer shows up as a NullPointerException in the
     * caller.
     */
    private static View layer(String tag) {
        for (View view : EditorFragment.stickerViews) {
            if (tag.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    private static void clickRow(View dialog, int recyclerId, int position) {
        RecyclerView recycler = dialog.findViewById(recyclerId);
        // The recycler is measured and laid out by hand at 2000 x 200 px so that it binds view
        // holders. findViewHolderForAdapterPosition returns null for a row outside that area, so
        // the position must be one that fits.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 2000, 200);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types the text in the open text dialog, and presses done or cancel. */
    private static void answerTextDialog(LandingPageActivity landing, String text, int button) {
        // Idles first so the dialog fragment shown by the previous click is attached and has a
        // view to look up.
        idle();
        View dialog = landing.getSupportFragmentManager().findFragmentByTag(TextEditorDialog.TAG).requireView();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText(text);
        // Each call taps the alignment button once. In the first test the new layer then reads
        // left_align and the edited one reads right_align.
        dialog.findViewById(R.id.text_alignment).performClick();
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void textTabAddsATextLayerThatALongPressEditsAndCancelLeaves() throws Exception {
        LandingPageActivity landing = landing();
        EditorFragment editor = openEditor(landing);

        // iv_text_btn opens the TextEditorDialog; answerTextDialog finds it by
        // TextEditorDialog.TAG.
        editor.requireView().findViewById(R.id.iv_text_btn).performClick();
        answerTextDialog(landing, "Hello", R.id.add_text_done_tv);
        View layer = layer("text");
        TextView text = layer.findViewById(R.id.editorStickerContainer);
        // The text layer goes straight onto main_editing_panel, and its text starts out white.
        assertSame(editor.requireView().findViewById(R.id.main_editing_panel), layer.getParent());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals("left_align", ((TextView) layer.findViewById(R.id.align_tag_container)).getText().toString());

        // A long press reopens the dialog for this layer. The edits below change the existing
        // TextView, and the final count of 2 shows that no layer is added.
        layer.performLongClick();
        idle();
        View dialog = landing.getSupportFragmentManager().findFragmentByTag(TextEditorDialog.TAG).requireView();
        // select_colors shows the colour list. The test expects row 6 to give red_color_picker and
        // row 1 of the font list to give FontManager's second entry.
        dialog.findViewById(R.id.select_colors).performClick();
        clickRow(dialog, R.id.add_text_color_picker_recycler_view, 6);
        clickRow(dialog, R.id.add_text_font_picker_recycler_view, 1);
        answerTextDialog(landing, "Bye", R.id.add_text_done_tv);
        assertEquals("Bye", text.getText().toString());
        assertEquals(landing.getColor(R.color.red_color_picker), text.getCurrentTextColor());
        assertSame(FontManager.getInstance().getFontEntries().get(1).getTypeface(), text.getTypeface());
        assertEquals("right_align", ((TextView) layer.findViewById(R.id.align_tag_container)).getText().toString());

        // Cancel keeps the text from the last done ("Bye") and adds nothing, so the list still
        // holds only the starting layer and the one text layer.
        layer.performLongClick();
        answerTextDialog(landing, "Nothing", R.id.cancel_edit_text);
        assertEquals("Bye", text.getText().toString());
        assertEquals(2, EditorFragment.stickerViews.size());
    }

    @Test
    public void aStickerSavedInMyStickerShowsInTheTabAndATapAddsIt() throws Exception {
        // Fills the "My Sticker" album before the editor opens: one valid 8 x 8 blue PNG and one
        // empty file. Waiting for exactly one grid item checks that the empty file is not listed.
        File album = new File(Environment.getExternalStorageDirectory(), "My Sticker");
        album.mkdirs();
        Bitmap sticker = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(album, "1.png"))) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FileOutputStream(new File(album, "broken.png")).close();
        LandingPageActivity landing = landing();
        EditorFragment editor = openEditor(landing);

        editor.requireView().findViewById(R.id.iv_stickers_btn).performClick();
        idle();
        // The stickers tab is the editor's first child fragment. Its grid fills in later, which is
        // why the test awaits the item count instead of reading it at once.
        RecyclerView grid = editor.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.rv_edit_options);
        await(() -> grid.getAdapter().getItemCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 200);
        // The tap goes to the item's iv_background_image rather than the row itself, and should
        // add the sticker as the second layer.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_background_image).performClick();
        idle();
        assertEquals(2, EditorFragment.stickerViews.size());
    }

    @Test
    public void stickersTabWithStorageDeniedAsksForSettingsNamingTheAppOnce() throws Exception {
        LandingPageActivity landing = landing();
        EditorFragment editor = openEditor(landing);
        // Permissions are denied only after the editor has opened, so the denial is met first by
        // the stickers tab.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.requireView().findViewById(R.id.iv_stickers_btn).performClick();
        idle();
        // The permission request starts DexterActivity. The test builds that activity from the
        // started intent and feeds it a denied result for both permissions, which should bring up
        // the settings alert checked below.
        com.karumi.dexter.DexterActivity dexter = Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Background Eraser does not have access to Photo Library and Camera. Open Settings and enable access.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addPutsASecondCutOutLayerOnThePanel() throws Exception {
        LandingPageActivity landing = landing();
        EditorFragment editor = openEditor(landing);

        // iv_add_btn starts Picker2Activity. The test builds it from that intent and taps its
        // first photo through CutOutEditorTest's helper.
        editor.requireView().findViewById(R.id.iv_add_btn).performClick();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Picker2Activity picker = Robolectric.buildActivity(Picker2Activity.class, intent).setup().get();
        idle();
        CutOutEditorTest.tapFirstPhoto(picker.getWindow().getDecorView(), 1);
        // The picked photo becomes a layer later, so the test polls until the list holds two
        // layers.
        await(() -> EditorFragment.stickerViews.size() == 2);
    }
}
