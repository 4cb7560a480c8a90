/*
 * serve runs first. It starts a local content host, copies the stub data with the host's address
 * written into the JSON, and sets system properties that point the database, storage and remote
 * config at the copied files. The loop then builds each activity from the intent the previous
 * screen started, beginning with the launcher intent. It runs the activity's delayed and
 * background work, draws its decor view into a PNG, and moves on until no activity is started or
 * ten screens are done.
 */
package com.cyvolix.belbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.elnofen.pickerandroid.photopicker.UnsplashPhotoPicker;
import com.example.contenthost.ContentHostServer;
import com.unsplash.server.UnsplashServer;

import app.download.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * Starts the app: serves the data of stubs/start (see serve), opens the manifest's launcher, lets
 * its delays and downloads run, follows each activity it starts, prints the app's log and the fonts
 * that FontManager lists, and writes a PNG of each screen reached to target/screens/ (run: mvn
 * test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp") // a phone's height: Robolectric's default screen is 470 dp high
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends the app's android.util.Log output to standard output for this run.
        ShadowLog.stream = System.out;
        serve(new File("target/start"));
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity. The loop then never runs, and
        // only the fonts are printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of ten screens keeps two activities that start each other from looping forever.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // The intent carries only a class name. It is loaded by name and checked to be an
            // Activity before it is built.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Advances the paused looper's clock by ten seconds, firing delayed posts such as
            // screen timers that fall within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Downloads from this machine take well under the banner's 3 s auto-scroll.
            for (int wait = 0; wait < 15; wait++) {
                // Real sleeps give network and background threads time to finish, and each idle
                // then runs the callbacks they posted: 15 rounds of 100 ms, 1.5 s in all.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // A view that was never laid out has a size of 0, which createBitmap rejects, so each
            // side is at least 1 px.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named by screen number and then the activity's simple class name.
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + screen + ": " + type.getName() + " -> " + png);
            // This is the next activity the current screen started, or null, which ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Printed after all screens have been visited, so fonts fetched along the way are listed
        // too.
        for (FontManager.FontEntry font : FontManager.getInstance().getFontEntries()) {
            System.out.println("Font: " + font.getFontName() + " (" + font.getFileName() + ")");
        }
    }

    /**
     * Copies stubs/start to the folder, its ${content.host.url} links pointed at a content host
     * that serves the folder (the fonts and the pictures), and points the app's stand-ins at it:
     * the realtime database (the banner's promotions and the database links), storage (the
     * background and filter databases), remote config (their upload dates) and Unsplash.
     */
    private static void serve(File folder) throws Exception {
        // start() returns the host's base address, which replaces the placeholder in the JSON
        // files below.
        String host = new ContentHostServer(folder).start();
        Path from = Paths.get("stubs/start");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each folder is created before
            // the files in it are written.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = folder.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else if (file.toString().endsWith(".json")) {
                    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                    Files.write(copy, text.replace("${content.host.url}", host).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Set only after the copy is finished, so anything reading these paths finds the files
        // already in place.
        System.setProperty("content.host.url", host);
        System.setProperty("firebase.database.file", folder + "/database.json");
        System.setProperty("firebase.storage.dir", folder + "/storage");
        System.setProperty("firebase.remoteconfig.file", folder + "/remote_config.json");
        // Points the photo picker's Unsplash client at a local server that serves the copied
        // unsplash folder.
        UnsplashPhotoPicker.INSTANCE.setBaseUrl(new UnsplashServer(new File(folder, "unsplash")).baseUrl());
    }
}
