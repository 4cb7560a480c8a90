/*
 * Loads PNG stickers from a "My Sticker" folder under external storage into a static list of
 * StickerImage objects. The list is served through a lazily created shared instance. Because the
 * list is static, each constructor call and each loadStickers call replaces it for every holder.
 * getStickers returns the live list, which stays empty until loadStickers runs.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class StickerRepository {
    public static StickerRepository instance;
    public static ArrayList<StickerImage> stickers;

    /**
     * Resets the static list, so any stickers loaded earlier are dropped.
     */
    public StickerRepository(){
        stickers = new ArrayList<>();
    }

    public static StickerRepository getInstance(){
        if (instance == null){
            synchronized (StickerRepository.class) {
                if (instance == null)
                    instance = new StickerRepository();
            }
        }
        return instance;
    }

    public ArrayList<StickerImage> getStickers(){
        return stickers;
    }
    public void loadStickers(){
        // Builds a fresh list, so a list returned earlier by getStickers keeps its old contents.
        stickers = new ArrayList<>();

        // Starts empty so that a missing folder yields zero stickers.
        File[] files = new File[0];

        // Target directory

        File mydir = new File(Environment.getExternalStorageDirectory().toString() + "/My Sticker/");

        if(mydir.exists()) {

            // Array of all files ending with .png in the Target directory

            files = mydir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {

                    // The match is case-sensitive, so a file ending in .PNG is skipped.
                    return name.endsWith(".png");

                }

            });
            // listFiles returns null when the path is not a readable directory or an I/O error
            // occurs.
            if (files == null) {
                files = new File[0];
            }
        }
        Log.d("sticker test", String.valueOf(files.length));

        // Every matching file is decoded into memory in a single pass.
        for (File file:files){
            // decodeFile returns null for an unreadable file, which is no sticker.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                stickers.add(new StickerImage(bitmap));
            }
        }

        Log.d("sticker test", String.valueOf(stickers.size()));
    }
}
