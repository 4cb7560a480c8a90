/*
 * Each test starts MainActivity on a generated photo and works it through the activity's own
 * fields and buttons. Results are read from workingBitmap, pixel by pixel. open writes the photo
 * to the cache folder, passes its path as the IMAGE extra, and runs the looper past the save
 * button's lockout. Touches are given in photo pixels and turned into screen positions through
 * drawingView's translation and zoom, so a test does not depend on screen size or fitting. Dialogs
 * are answered through the latest shown dialog, and the looper is idled after each answer so the
 * chosen action has run.
 */
package com.cyvolix.belbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The eraser on a 40x40 photo: red on the left half, blue on the right half under a four-row strip
 * of a blue 40 off in green.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * STRIP_BLUE is close to BLUE but not equal. The auto tool's threshold therefore decides
     * whether the strip joins the blue area: the default leaves it, and a threshold of 50 takes it
     * in.
     */
    static final int RED = Color.RED, BLUE = Color.BLUE, STRIP_BLUE = 0xFF0028FF;

    /**
     * Built fresh for each test by open().
     */
    MainActivity activity;
    Application app;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Columns 0-19 are red. In columns 20-39, rows 0-3 are the strip and rows 4-39 are blue,
        // so (10, y) is red, (30, 2) is strip and (30, 20) is blue.
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 40; y++)
                photo.setPixel(x, y, x < 20 ? RED : y < 4 ? STRIP_BLUE : BLUE);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("IMAGE", file.getPath())).setup().get();
        // The save button ignores taps in the first 1.5 s of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The stroke is drawn at the finger.
        activity.offsetSeekBar.setProgress(0);
        // The lasso has its own offset bar, and it must already be at 0 for the lasso path to
        // match the given points.
        assertEquals(0, activity.lassoOffsetSeekBar.getProgress());
    }

    /**
     * Maps a photo pixel to view coordinates as translation + pixel * zoom, then adds shift to y
     * in screen pixels. For example, translation (100, 50), zoom 2 and pixel (10, 5) give (120,
     * 60).
     */
    void touch(int action, float col, float row, float shift) {
        PointF translation = activity.drawingView.getTransForm();
        float zoom = activity.drawingView.getCurrentZoom();
        activity.drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, translation.x + col * zoom, translation.y + row * zoom + shift, 0));
    }

    /**
     * Points are x, y pairs, and at least one pair is required. The up event repeats the last
     * point, so a single pair sends only a down and an up.
     */
    void stroke(float... points) {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1], 0);
        for (int i = 2; i < points.length; i += 2)
            touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0);
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0);
    }

    void answer(int button) {
        // The latest dialog may be an AndroidX or a platform AlertDialog; both take the
        // DialogInterface button constants.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int pixel(int x, int y) {
        return activity.workingBitmap.getPixel(x, y);
    }

    @Test
    public void eraseUndoRedoAndRestore() {
        // Width 50 is checked to give a brush dot radius of 35.
        activity.widthSeekBar.setProgress(50);
        assertEquals(35f, activity.brushOverlay.dotRadius, 0f);
        activity.findViewById(R.id.lv_erase).performClick();
        // The stroke runs along row 30 across both halves. Row 10 is far from it, so (10, 10)
        // stays red.
        stroke(2, 30, 20, 30, 37, 30);
        assertEquals(Color.TRANSPARENT, pixel(10, 30));
        assertEquals(Color.TRANSPARENT, pixel(30, 30));
        assertEquals(RED, pixel(10, 10));

        // Undo brings the stroke's pixels back, and redo erases them again.
        activity.findViewById(R.id.undoBtn).performClick();
        assertEquals(RED, pixel(10, 30));
        activity.findViewById(R.id.redoBtn).performClick();
        assertEquals(Color.TRANSPARENT, pixel(10, 30));

        activity.findViewById(R.id.lv_restore).performClick();
        // Restore from column 2 to 10 brings back only what lies under it; (30, 30), away from
        // this stroke, stays erased.
        stroke(2, 30, 10, 30);
        assertEquals(RED, pixel(5, 30));
        assertEquals(Color.TRANSPARENT, pixel(30, 30));
    }

    @Test
    public void autoClearsTheTouchedRegionToTheLastColumnAndRefillsOnThreshold() {
        // Auto taps are shifted down by activity.topOffset; the other tools use the finger
        // position as it is.
        activity.findViewById(R.id.lv_auto).performClick();
        touch(MotionEvent.ACTION_DOWN, 30, 20, activity.topOffset);
        touch(MotionEvent.ACTION_UP, 30, 20, activity.topOffset);
        // Gives the fill 300 ms of looper time so its result has landed before pixels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The tap at (30, 20) clears the blue area out to the last column and row. The strip above
        // it and the red column 19 next to it are kept.
        assertEquals(Color.TRANSPARENT, pixel(20, 20));
        assertEquals(Color.TRANSPARENT, pixel(39, 39));
        assertEquals(STRIP_BLUE, pixel(30, 2));
        assertEquals(RED, pixel(19, 20));

        SeekBar threshold = activity.thresholdSeekBar;
        // Setting progress alone is not enough. The listener's onStopTrackingTouch, called here as
        // a finger release would call it, reruns the fill at threshold 50, which takes in the
        // strip but still leaves red.
        threshold.setProgress(50);
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Color.TRANSPARENT, pixel(30, 2));
        assertEquals(RED, pixel(19, 20));
        // A single undo brings the blue back, so the first fill and its refill come off together.
        activity.findViewById(R.id.undoBtn).performClick();
        assertEquals(BLUE, pixel(39, 39));
    }

    @Test
    public void lassoClearsOutsideThePath() {
        activity.findViewById(R.id.lv_lasso).performClick();
        // The path is a closed square from (10, 10) to (30, 30). Everything outside it is cleared,
        // and both halves inside it are kept.
        stroke(10, 10, 30, 10, 30, 30, 10, 30);
        assertEquals(Color.TRANSPARENT, pixel(2, 2));
        assertEquals(Color.TRANSPARENT, pixel(35, 35));
        assertEquals(RED, pixel(15, 20));
        assertEquals(BLUE, pixel(25, 20));
    }

    @Test
    public void undoGoesFifteenDeepOverTheFoldedOldestStrokeUntilReset() {
        // Width 0 gives the smallest brush, so the strokes at columns 5 and 30 do not touch each
        // other.
        activity.widthSeekBar.setProgress(0);
        activity.findViewById(R.id.lv_erase).performClick();
        // This first stroke erases column 5. The 14 strokes that follow at column 30 make 15
        // strokes in the history.
        stroke(5, 20, 5, 22);
        for (int i = 0; i < 14; i++)
            stroke(30, 20, 30, 22);
        // The 16th stroke, a restore over the first, folds the first into the base.
        activity.findViewById(R.id.lv_restore).performClick();
        stroke(5, 20, 5, 22);
        assertEquals(RED, pixel(5, 21));
        // Twenty undos are more than the history holds. Undo stops at the base the first stroke
        // was folded into, so column 5 stays erased, column 30 is blue again and the undo button
        // is disabled.
        for (int i = 0; i < 20; i++)
            activity.findViewById(R.id.undoBtn).performClick();
        assertEquals(Color.TRANSPARENT, pixel(5, 21));
        assertEquals(BLUE, pixel(30, 21));
        assertFalse(activity.findViewById(R.id.undoBtn).isEnabled());

        // A confirmed reset drops both the history and the folded base. After one new stroke and
        // its undo, column 5 shows the photo's red again.
        activity.findViewById(R.id.resetBtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.lv_erase).performClick();
        stroke(30, 20, 30, 22);
        activity.findViewById(R.id.undoBtn).performClick();
        assertEquals(RED, pixel(5, 21));
    }

    @Test
    public void moveThenFit() {
        PointF fitted = activity.drawingView.getTransForm();
        // With the zoom tool, a drag of (2, 1) photo pixels moves the view rather than editing it.
        // maskView follows drawingView's translation, and the pixels stay as they were.
        activity.findViewById(R.id.lv_zoom).performClick();
        touch(MotionEvent.ACTION_DOWN, 10, 10, 0);
        touch(MotionEvent.ACTION_MOVE, 12, 11, 0);
        touch(MotionEvent.ACTION_UP, 12, 11, 0);
        assertNotEquals(fitted.x, activity.drawingView.getTransForm().x, 0.1f);
        assertEquals(activity.drawingView.getTransForm().y, activity.maskView.getTransForm().y, 0.01f);
        assertEquals(RED, pixel(10, 10));

        // Fit puts the translation back where it was when the screen opened.
        activity.findViewById(R.id.fitBtn).performClick();
        assertEquals(fitted.x, activity.drawingView.getTransForm().x, 0.01f);
    }

    @Test
    public void resetAndExitAskFirst() {
        // The reset is confirmed, so the erased row shows red again and nothing is left to undo.
        activity.findViewById(R.id.lv_erase).performClick();
        stroke(2, 30, 37, 30);
        activity.findViewById(R.id.resetBtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RED, pixel(10, 30));
        assertFalse(activity.findViewById(R.id.undoBtn).isEnabled());

        // Back asks before leaving: the negative button keeps the activity, and the positive
        // answer after newBtn finishes it.
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.newBtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    void pick(String path) {
        // pickImage starts the picker. The test creates it without showing it and calls
        // PickerLauncher's listener with one path, as a real pick would.
        activity.pickImage();
        Intent intent = shadowOf(app).getNextStartedActivity();
        com.lantanor.kgspicker.ui.Picker2Activity picker = Robolectric.buildActivity(com.lantanor.kgspicker.ui.Picker2Activity.class, intent).create().get();
        com.lantanor.kgspicker.PickerLauncher.getListener().onImagesPicked(new java.util.ArrayList<>(java.util.Arrays.asList(path)), picker);
    }

    @Test
    public void aPickedPhotoThatDoesNotOpenKeepsTheEditAndASmallerOneTakesNoOldFillSeed() throws Exception {
        activity.findViewById(R.id.lv_auto).performClick();
        touch(MotionEvent.ACTION_DOWN, 30, 20, activity.topOffset);
        touch(MotionEvent.ACTION_UP, 30, 20, activity.topOffset);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A path that does not exist leaves the current photo and its auto edit in place.
        pick(new File(app.getCacheDir(), "missing.png").getPath());
        assertEquals(Color.TRANSPARENT, pixel(30, 20));
        assertEquals(RED, pixel(10, 20));

        // A 10 x 10 photo is smaller than the earlier tap at (30, 20). Rerunning the fill must not
        // reuse that point, so the red pixel (9, 9) survives.
        Bitmap small = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        small.eraseColor(RED);
        File file = new File(app.getCacheDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            small.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(file.getPath());
        activity.findViewById(R.id.lv_auto).performClick();
        SeekBar threshold = activity.thresholdSeekBar;
        threshold.setProgress(50);
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(RED, pixel(9, 9));
        // FLAG_NOT_TOUCHABLE must be clear afterwards, so the window is not left ignoring touches.
        assertEquals(0, activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "ldpi")
    public void opensOnALowDensityScreen() {
        // Under ldpi, topOffset works out to 66.
        assertEquals(66f, activity.topOffset, 0f);
    }

    Intent save(boolean jpg) throws Exception {
        // Grants storage and registers free space for the data folder so the save's checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        activity.findViewById(R.id.shareBtn).performClick();
        // In the format dialog, the positive button chooses JPEG and the negative button PNG.
        answer(jpg ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        // Polls for at most 100 x 20 ms, about 2 s of real time, while the progress bar shows,
        // idling each round to run posted results. It then returns the started activity, or null
        // if none was started.
        for (int i = 0; i < 100 && activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void saveWritesThePngAndOpensTheShareScreen() throws Exception {
        activity.findViewById(R.id.lv_erase).performClick();
        stroke(2, 30, 37, 30);
        // The share screen receives the saved path in the "saveiamge" extra.
        Intent share = save(false);
        assertEquals(SaveActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("saveiamge"));
        // The file goes into a folder named after the app, directly under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Background Eraser"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The name starts with the month and the day without padding, then the year.
        assertTrue(saved.getName().startsWith("" + (now.get(java.util.Calendar.MONTH) + 1) + now.get(java.util.Calendar.DAY_OF_MONTH) + now.get(java.util.Calendar.YEAR)));
        Bitmap written = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG keeps the erased pixel transparent and the untouched one red.
        assertEquals(Color.TRANSPARENT, written.getPixel(10, 30));
        assertEquals(RED, written.getPixel(10, 10));

        // Home on the share screen closes the eraser too.
        SaveActivity shareScreen = Robolectric.buildActivity(SaveActivity.class, share).setup().get();
        // Three seconds of looper time let the share screen's delayed work run before home is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shareScreen.findViewById(R.id.home_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shareScreen.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowStorageOrAFailedSaveOpensNoShareScreen() throws Exception {
        // Without the permissions and disk stats that save() sets up, the tap shows the
        // low-storage dialog and starts no activity.
        activity.findViewById(R.id.shareBtn).performClick();
        Dialog low = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.low_storage_alert_title), shadowOf(low).getTitle());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A file where the folder should be makes the write fail.
        new File(Environment.getExternalStorageDirectory(), "Background Eraser").createNewFile();
        // Two seconds of looper time pass the save button's lockout again before save() taps it;
        // the blocked folder then means no share screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(save(true));
    }
}
