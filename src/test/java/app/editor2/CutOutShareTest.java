/*
 * Robolectric tests of the share screen shown after a cut-out is saved, and of leaving it. Two
 * tests place a ShareFragment for a PNG file directly on the landing page through
 * FragmentNavigator, then check the image it shows, the send intents its buttons start and the
 * rating dialog. The other tests save from the real editor through CutOutEditorTest's helpers,
 * then check the gallery entry, the back arrow and leaving the editor before the save ends.
 * closeAll closes the opened screens after each test.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.cyvolix.belbenor.OtherScreensTest;
import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.fragment.FragmentNavigator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutShareTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The red-square photo in a file. */
    private File photo(String name) throws Exception {
        // Written into the app's files directory, which the content URI checked below exposes
        // under files/.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            CutOutEditorTest.redSquare().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registered with the shadow package manager so that the share screen finds that app
        // installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Intent click(ShareFragment share, int id) {
        // Three seconds of queued tasks run first so that the screen's delayed setup is done
        // before the click; the result is the intent the click started, or null when it started
        // none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        share.requireView().findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareScreenShowsTheSavedImageAndItsButtonsSendIt() throws Exception {
        OtherScreensTest.forgetFileProviderRoots();
        // All three direct targets are installed so that their buttons send directly instead of
        // reporting a missing app.
        install("com.instagram.android");
        install("com.twitter.android");
        install("com.facebook.orca");
        LandingPageActivity activity = CutOutEditorTest.landing();
        File saved = photo("saved.png");

        // Shows a share screen for the file under the same tag the editor's save uses, with
        // "cut_out" passed as the second argument.
        FragmentNavigator.getInstance().replaceFragmentWithTag(ShareFragment.newInstance(saved.getPath(), "cut_out"), "save_and_share");
        shadowOf(Looper.getMainLooper()).idle();
        ShareFragment share = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("save_and_share");

        ImageView picture = share.requireView().findViewById(R.id.saveImage);
        // A positive height shows that the image view was laid out.
        assertTrue(picture.getHeight() > 0);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Pixel (20, 20) lies in the red square and (2, 2) in the grey border, so the shown bitmap
        // has the photo's layout and its grey.
        assertEquals(Color.RED, shown.getPixel(20, 20));
        assertEquals(Color.GRAY, shown.getPixel(2, 2));

        // The file provider's content URI for files/saved.png; every send intent must carry this
        // URI and not a file path.
        Uri uri = Uri.parse("content://com.cyvolix.belbenor.com.cyvolix.belbenor.provider/files/saved.png");
        String[] packages = {"com.instagram.android", "com.twitter.android", "com.facebook.orca"};
        int[] ids = {R.id.instagramLayoutID, R.id.twitterLayoutID, R.id.messengerLayoutID};
        // The arrays are parallel: button i must send to package i, and each intent carries the
        // image and the screen's share message.
        for (int i = 0; i < ids.length; i++) {
            Intent sent = click(share, ids[i]);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(share.shareMessage, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The more button wraps a send with no package inside a chooser, so the user picks the
        // target.
        Intent chooser = click(share, R.id.moreLayoutID);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull(more.getPackage());
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));

        // Facebook's target name is masked in the code ("="), so no installed app matches it.
        assertNull(click(share, R.id.facebookLayoutID));
        // That button starts no activity and shows a toast instead.
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingWithoutAStoreAppOpensTheListingPage() throws Exception {
        // Two launches are counted before the screen opens, which here makes the share screen show
        // the rating dialog.
        app.ui3.RatingPrompt.incrementLaunchCount();
        app.ui3.RatingPrompt.incrementLaunchCount();
        CutOutEditorTest.landing();
        FragmentNavigator.getInstance().replaceFragmentWithTag(ShareFragment.newInstance(photo("saved.png").getPath(), "cut_out"), "save_and_share");
        shadowOf(Looper.getMainLooper()).idle();
        // Only a browser takes the listing.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cyvolix.belbenor"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(page, browser);
        // With checkActivities on, starting an intent that nothing resolves throws, so the only
        // listing intent that can start is one matching the registered browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        // No store app resolves, so the listing opens as a web page with the same data.
        assertEquals(page.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertTrue(app.ui3.RatingPrompt.isAppRated());
    }

    @org.junit.After
    public void close() {
        CutOutEditorTest.closeAll();
    }

    /** The landing page whose editor, open on a photo, was told to save (the dialog's negative button). */
    private static LandingPageActivity saveFromTheEditor() throws Exception {
        LandingPageActivity landing = CutOutEditorTest.landing();
        CutOutEditorTest.openEditor(RuntimeEnvironment.getApplication(), landing);
        CutOutEditorTest.await(() -> !EditorFragment.stickerViews.isEmpty());
        // Found through the activity because the editor's view is part of its window's hierarchy.
        landing.findViewById(R.id.iv_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This only starts the save; callers wait for its end themselves.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        return landing;
    }

    @Test
    public void backArrowReturnsFromTheShareScreenToTheEditor() throws Exception {
        LandingPageActivity landing = saveFromTheEditor();
        androidx.fragment.app.FragmentManager manager = landing.getSupportFragmentManager();
        CutOutEditorTest.await(() -> manager.findFragmentByTag("save_and_share") != null);
        // The save adds a gallery entry whose display name starts with BelbeNor; its DATE_MODIFIED
        // is in seconds.
        try (android.database.Cursor entry = landing.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Images.Media.DATE_MODIFIED}, android.provider.MediaStore.Images.Media.DISPLAY_NAME + " LIKE 'BelbeNor%'", null, null)) {
            assertTrue(entry.moveToFirst());
            // Milliseconds are divided by 1000 to match the column's seconds, and a delta of 60
            // allows for a slow run.
            assertEquals(System.currentTimeMillis() / 1000, entry.getLong(0), 60);
        }

        // The back arrow pops the share screen and returns to the editor, which was still on the
        // back stack.
        manager.findFragmentByTag("save_and_share").requireView().findViewById(R.id.image_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.findFragmentByTag("save_and_share"));
        assertTrue(manager.findFragmentByTag("cut_out").isVisible());
    }

    @Test
    public void leavingTheEditorWhileItSavesLeavesTheLandingPageTouchable() throws Exception {
        LandingPageActivity landing = saveFromTheEditor();
        // The button's click starts the save; the editor goes before the save can end.
        shadowOf(Looper.getMainLooper()).runOneTask();
        landing.getSupportFragmentManager().popBackStackImmediate();
        // Waits until the latest dialog is no longer showing.
        CutOutEditorTest.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The AND is 0 only when FLAG_NOT_TOUCHABLE is off, so the landing window must accept
        // touches again even though the editor that started the save is gone.
        assertEquals(0, landing.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A save whose editor has left opens no share screen.
        assertNull(landing.getSupportFragmentManager().findFragmentByTag("save_and_share"));
    }
}
