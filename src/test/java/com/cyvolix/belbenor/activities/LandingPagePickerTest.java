/*
 * Tests for the landing page's create-new path into the photo picker, against a gallery of three
 * solid-colour JPEGs in two folders inserted before each test. openPicker taps create-new, checks
 * that the picker was started and sets it up. picked() reads the chosen paths from the picker's
 * CameraViewModel. The tests cover picking from the folder grid, denied storage, taking a picture
 * on the camera page, and a gallery emptied while a folder tab is selected. Taps wait two seconds
 * of looper time first to pass the picker's tap guards.
 */
package com.cyvolix.belbenor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvolix.belbenor.MainActivity;
import com.cyvolix.belbenor.R;
import com.karumi.dexter.DexterActivity;
import com.lantanor.kgspicker.ui.Picker2Activity;
import com.lantanor.kgspicker.ui.PickerFragment;
import com.otaliastudios.cameraview.CameraDeviceStandIn;
import com.otaliastudios.cameraview.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.editor2.CutOutEditorTest;
import app.picker.viewmodel.CameraViewModel;
import e.n.a.tabstrip.TabItem;

@RunWith(RobolectricTestRunner.class)
public class LandingPagePickerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void photos() throws Exception {
        // Holiday gets two photos and Camera gets one, so the picker should show "All Photos" plus
        // two folder tabs.
        addPhoto("Pictures/Holiday/", "beach.jpg", Color.BLUE);
        addPhoto("DCIM/Camera/", "cat.jpg", Color.RED);
        addPhoto("Pictures/Holiday/", "sea.jpg", Color.GREEN);
    }

    @After
    public void close() {
        CutOutEditorTest.closeAll();
    }

    private void addPhoto(String folder, String name, int color) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        // Inserts the MediaStore row with its folder as RELATIVE_PATH, then writes a 40x30 JPEG
        // through the row's output stream.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            solid(color, 40, 30).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Deletes every photo of the device's gallery. */
    public static void deleteAllPhotos(Application app) {
        ContentResolver resolver = app.getContentResolver();
        // Only _id is read, and each photo is deleted through its own row URI built from that id.
        try (android.database.Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            while (rows.moveToNext()) {
                resolver.delete(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)), null, null);
            }
        }
    }

    private static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the picker's one-second tap guards pass. */
    private static void wait2s() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps create-new on the landing page and returns the picker it starts, shown. */
    private Picker2Activity openPicker() {
        LandingPageActivity landing = CutOutEditorTest.landing();
        landing.findViewById(R.id.iv_create_new).performClick();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Picker2Activity.class.getName(), intent.getComponent().getClassName());
        // setup runs the full lifecycle, so the picker's fragments and pager exist before the test
        // touches them.
        Picker2Activity picker = Robolectric.buildActivity(Picker2Activity.class, intent).setup().get();
        idle();
        return picker;
    }

    private static ArrayList<String> picked(Picker2Activity picker) {
        // The picked paths are the imageList LiveData of the picker's CameraViewModel. getValue is
        // null until the picker posts a list.
        return new ViewModelProvider(picker).get(CameraViewModel.class).imageList.getValue();
    }

    @Test
    public void createNewShowsThePhotosByFolderAndPicksOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Picker2Activity picker = openPicker();

        // The nav host's primary navigation fragment is the PickerFragment that owns the tabs.
        PickerFragment pickerFragment = (PickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.picker_nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        List<String> titles = new ArrayList<>();
        for (TabItem tab : pickerFragment.getTabItems()) {
            titles.add(tab.getTitle());
        }
        // "All Photos" first, then the folders in the order of their newest photo
        Collections.sort(titles.subList(1, titles.size()));
        // Sorting the folder titles takes their order out of the check, so only "All Photos" is
        // checked by position.
        assertEquals(Arrays.asList("All Photos", "Camera", "Holiday"), titles);

        ViewPager pager = picker.findViewById(R.id.mediaPager);
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.pickerItemsRecyclerView);
        // Measuring and laying out by hand at 1080x1920 makes the recycler create holders without
        // a drawn frame.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // the camera tile and the three photos
        assertEquals(4, grid.getAdapter().getItemCount());
        wait2s();
        // Position 0 is the camera tile, so position 1 is the first photo.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pickerImageViewimageView).performClick();
        idle();

        ArrayList<String> paths = picked(picker);
        assertEquals(1, paths.size());
        // The picked path must decode as an image file.
        assertNotNull(BitmapFactory.decodeFile(paths.get(0)));
        assertTrue(picker.isFinishing());
        Intent eraser = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(paths.get(0), eraser.getStringExtra("IMAGE"));
    }

    @Test
    public void deniedStorageShowsTheSettingsDialogAndNoPicker() {
        LandingPageActivity landing = CutOutEditorTest.landing();
        landing.findViewById(R.id.iv_create_new).performClick();
        idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        // The create-new tap without permissions starts the permission activity, which is driven
        // here with both storage permissions denied.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        dexter.onRequestPermissionsResult(42, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Picker2Activity.class.getName(), String.valueOf(started.getComponent()));
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message is the app name, a space, then the storage-settings text.
        assertEquals(app.getString(R.string.app_name) + " " + app.getString(R.string.setting_storage),
                shadowOf(dialog).getMessage().toString());
        // The positive button opens this app's details settings page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }

    @Test
    public void theCameraPageReturnsATakenPictureAsThePickedPath() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers block counts for the data directory, so StatFs queries on it return values in
        // this test.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Picker2Activity picker = openPicker();

        wait2s();
        // Switches the picker to its camera page, after the wait so the tap is not dropped.
        picker.findViewById(R.id.cameraButton).performClick();
        idle();
        CameraView camera = picker.findViewById(R.id.camera);
        picker.findViewById(R.id.capture_imgbutton).performClick();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        solid(Color.YELLOW, 64, 48).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Delivers a 64x48 yellow JPEG as the taken picture. The picker saves it and puts its path
        // in the model.
        CameraDeviceStandIn.deliverPicture(camera, jpeg.toByteArray());
        idle();

        ArrayList<String> paths = picked(picker);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // This name puts month, day and year in that order, unpadded, after "IMG_", unlike the
        // camera screen's year-first name.
        assertTrue(paths.get(0), new java.io.File(paths.get(0)).getName().startsWith("IMG_" + (now.get(java.util.Calendar.MONTH) + 1) + now.get(java.util.Calendar.DAY_OF_MONTH) + now.get(java.util.Calendar.YEAR)));
        Bitmap taken = BitmapFactory.decodeFile(paths.get(0));
        assertEquals(64, taken.getWidth());
        assertEquals(48, taken.getHeight());
        // Looks the saved file up in MediaStore by its DATA path and expects DATE_MODIFIED in
        // seconds within 60 of now.
        try (android.database.Cursor entry = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATE_MODIFIED}, MediaStore.Images.Media.DATA + "=?", new String[]{paths.get(0)}, null)) {
            assertTrue(entry.moveToFirst());
            assertEquals(System.currentTimeMillis() / 1000, entry.getLong(0), 60);
        }
        assertNotNull(picker.findViewById(R.id.mediaPager));
        // The picker finishes once the picture is taken.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void photosDeletedWhileAFolderTabIsSelectedLeaveOnlyAllPhotosSelectedWhenThePickerComesBack() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CutOutEditorTest.landing().findViewById(R.id.iv_create_new).performClick();
        idle();
        org.robolectric.android.controller.ActivityController<Picker2Activity> controller =
                Robolectric.buildActivity(Picker2Activity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        RecyclerView tabs = controller.get().findViewById(R.id.recyclerViewCategoryTabs);
        // The tab strip is laid out by hand, so position 2, the second folder tab, has a holder to
        // click.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tabTextContainerView).performClick();
        idle();
        e.n.a.tabstrip.TabStripAdapter strip = (e.n.a.tabstrip.TabStripAdapter) tabs.getAdapter();
        assertEquals(2, strip.getSelectedIndex());

        deleteAllPhotos(app);
        // A full pause-stop-start-resume cycle makes the picker reload the gallery, which is now
        // empty.
        controller.pause().stop().start().resume();
        idle();
        // Only "All Photos" remains, the selection falls back to index 0, and the no-image
        // container shows.
        assertEquals(1, strip.getItemCount());
        assertEquals(0, strip.getSelectedIndex());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.noimagecontainer).getVisibility());
    }
}
