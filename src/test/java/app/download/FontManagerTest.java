/*
 * Robolectric tests of FontManager. The landing screen loads the bundled fonts listed in a plist.
 * A server font list adds only the fonts whose files a local content host served, and saves them
 * under the app's files.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.contenthost.ContentHostServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.editor2.CutOutEditorTest;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @After
    public void close() {
        // Closes what the CutOutEditorTest helpers opened, so each test starts without earlier
        // screens.
        CutOutEditorTest.closeAll();
    }

    /**
     * Gives each entry as name=file, failing at once if any entry lacks a typeface.
     */
    private static List<String> names(FontManager manager) {
        List<String> names = new ArrayList<>();
        for (FontManager.FontEntry entry : manager.getFontEntries()) {
            assertNotNull(entry.getTypeface());
            names.add(entry.getFontName() + "=" + entry.getFileName());
        }
        return names;
    }

    @Test
    public void landingPageLoadsTheBundledFontsFromThePlist() {
        CutOutEditorTest.landing();
        List<String> names = names(FontManager.getInstance());
        // The whole list is the failure message, so a missing font shows what was loaded instead.
        assertTrue(names.toString(), names.contains("School Holic=SchoolHolic7-SchoolHolic7.otf"));
        assertTrue(names.toString(), names.contains("DejaVu Sans Mono=DejaVuSansMono-BoldOblique.ttf"));
    }

    @Test
    public void serverFontListAddsItsFontsAfterDownload() throws Exception {
        File root = Files.createTempDirectory("content-host").toFile();
        File fonts = new File(root, "contents/storymaker/fonts");
        fonts.mkdirs();
        // Two fonts are listed, but only ServerMono.ttf is written to the host folder.
        Files.write(new File(fonts, "allFonts.plist").toPath(), ("<plist><dict><key>serverFonts</key><array>"
                + "<dict><key>fontName</key><string>Missing</string><key>fontFileName</key><string>Missing.ttf</string></dict>"
                + "<dict><key>fontName</key><string>Server Mono</string><key>fontFileName</key><string>ServerMono.ttf</string></dict>"
                + "</array></dict></plist>").getBytes("UTF-8"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A bundled font is copied so the served file is a real, loadable font.
        try (InputStream font = activity.getAssets().open("DejaVuSansMono-BoldOblique.ttf")) {
            Files.copy(font, new File(fonts, "ServerMono.ttf").toPath());
        }
        ContentHostServer server = new ContentHostServer(root);
        System.setProperty("content.host.url", server.start());
        try {
            FontManager manager = new FontManager();
            manager.setActivity(activity);
            manager.loadServerFontList();
            // Runs up to 200 rounds of 50 ms, about ten seconds, until entries exist and no
            // AsyncTask pool thread is busy; each round drains the main looper so results posted
            // there run.
            for (int i = 0; i < 200 && (manager.getFontEntries().isEmpty()
                    || ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of("Server Mono=ServerMono.ttf"), names(manager));
            assertTrue(new File(activity.getFilesDir(), "StoryMaker/Fonts/ServerMono.ttf").isFile());
            // A font the host answers 404 for is neither saved nor listed.
            assertTrue(!new File(activity.getFilesDir(), "StoryMaker/Fonts/Missing.ttf").exists());
        } finally {
            // Cleared and stopped in finally, so later tests never see this host.
            System.clearProperty("content.host.url");
            server.stop();
        }
    }
}
