/*
 * Keeps the app's list of fonts as Typefaces, loaded first from a bundled asset plist and then
 * from a server plist whose fonts are downloaded into the app's files directory. A shared instance
 * holds the list and a name map. setActivity must be called before init, because asset access,
 * download paths and the LiveData observers all go through that Activity, which must also be a
 * LifecycleOwner. Downloads report through MutableLiveData, so each server font is added when its
 * observer fires, in whatever order the downloads finish.
 */
package app.download;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;

import app.fragment.FileDownloader;
import app.plist.PlistArray;
import app.plist.PlistDict;
import app.plist.PlistParser;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontManager {

    /**
     * Holds {display name, file name with extension} pairs and is filled only from the bundled
     * list, so downloaded fonts never appear here.
     */
    public List<String[]> fontNameList = new ArrayList<>();
    public static FontManager instance = null;

    /**
     * Each font is put under three keys: its display name, file name and base name. A later font
     * that shares any of those keys replaces the earlier one under that key.
     */
    public HashMap<String, Typeface> fontsByName = new HashMap<>();
    public HashMap<Typeface, Integer> typefaceIndex = new HashMap<>();

    public Activity activity;

    public static class FontEntry {
        public String fontName;
        public String fileName;
        public String baseName;
        public Typeface typeface;
        public File file;

        public FontEntry(String fontName, String fileName, Typeface typeface) {
            this.fontName = fontName;
            this.fileName = fileName;
            // Keeps the text before the first dot, so "Foo.ttf" gives "Foo" and "a.b.ttf" gives
            // "a".
            this.baseName = fileName.split("\\.")[0];
            this.typeface = typeface;
        }

        public FontEntry(String fontName, String fileName, File file) {
            this.fontName = fontName;
            this.fileName = fileName;
            this.file = file;
            this.baseName = fileName.split("\\.")[0];
            Log.d("fontAdded_file",file.toString());
            Log.d("fontAdded_file", String.valueOf(Typeface.createFromFile(file)));
            this.typeface = Typeface.createFromFile(file);
        }

        public File getFile(){
            return file;
        }

        public String getFileName() {
            return fileName;
        }

        public String getBaseName() {
            return baseName;
        }

        public String getFontName() {
            return fontName;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        @Override
        @NonNull
        public String toString() {
            return fontName + " " + fileName;
        }
    }

    public List<FontEntry> fonts = new ArrayList<>();

    /**
     * Created lazily on first call, and every caller shares the one instance and its lists.
     */
    public static FontManager getInstance() {
        if (instance == null)
            instance = new FontManager();
        return instance;
    }

    /**
     * The index file is fetched, or reused if it is already on disk, then parsed as a dict whose
     * "serverFonts" array holds dicts with fontName and fontFileName. Each named font is then
     * fetched the same way and registered once its file arrives. A parse error ends the loop, but
     * fonts whose downloads already started still register later.
     */
    public void loadServerFontList(){


        MutableLiveData<File> downloadedFont = new MutableLiveData<>();

        downloadFont("allFonts.plist","Fonts", downloadedFont);
        // downloadFont may call setValue before this observe runs when the file already exists.
        // LiveData still delivers that stored value once the observer is attached and the owner is
        // active.
        downloadedFont.observe((LifecycleOwner) getActivity(), file -> {

            try {
                PlistDict fontList = (PlistDict) PlistParser.parse(
                        new FileInputStream(file));
                Log.d("plist_fonts",String.valueOf(fontList));
                PlistArray array = fontList.getArray("serverFonts");
                Log.d("plist_fonts_array",String.valueOf(array.size()));
                for (int i = 0; i < array.size(); i++) {
                    PlistDict font = array.getDict(i);
                    Log.d("plist_fonts_array",   " "+i );

                    String fontName = font.getString("fontName");
                    String fontFileName = font.getString("fontFileName");

                    MutableLiveData<File> fontDownloaded = new MutableLiveData<>();
                    downloadFont(fontFileName, "Fonts", fontDownloaded);
                    Log.d("plist_font_download", "downloading "+fontName);
                    fontDownloaded.observe((LifecycleOwner) getActivity(), downloaded -> {
                        Log.d("plist_font_download", fontFileName);
                        addDownloadedFont(fontName,fontFileName,downloaded );
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The content host is a setting, the system property content.host.url: this machine unless
     * it names another.
     */
    private String getFontUrl(String name) {
        return System.getProperty("content.host.url", "http://127.0.0.1:8080") + "/contents/storymaker/fonts/" + name;
    }

    /**
     * Resolves the file to <files>/StoryMaker/<folder>/<name>. An existing file is delivered at
     * once with no network call; otherwise it is fetched from getFontUrl and delivered on success.
     * After a rejected path or a download error the LiveData is never set, so its observer never
     * runs and that font is simply absent.
     */
    private void downloadFont(String fontFileName,String folderName,  MutableLiveData<File> downloadedFont) {
        String url = getFontUrl(fontFileName);
        File fontDir = StorageUtils.getStoryMakerDir(folderName, getActivity());
        String downloadFileName = fontDir.getPath() + "/" + fontFileName;

        Log.d("font_download_plist","fileName : "+fontFileName + " folderName " + folderName+ "   "+downloadFileName);


        File download = new File(downloadFileName);
        // Rejects names that resolve outside the folder, for instance "../x.ttf", before anything
        // is read or written.
        if (!isInsideDir(fontDir, download)) {
            Log.d("font_download", "failed");
            return;
        }
        if (download.isFile()){
            if (downloadedFont!=null)downloadedFont.setValue(download);

                Log.d("font_download_plist", "exists");
            return;
        }


        FileDownloader fd = new FileDownloader(getActivity(), url, downloadFileName, false);
        fd.setListener(new FileDownloader.DownloadListener() {

            @Override
            public void onError() {
                Log.d("font_download","failed");
            }

            @Override
            public void onProgress(long done, long total, boolean isRetrying) {

            }

            @Override
            public void onSuccess() {
                if (downloadedFont!=null)downloadedFont.setValue(new File(downloadFileName));

                Log.d("font_download_plist", "completed");
            }
        });
        fd.start();
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator keeps a sibling such as ".../Fonts2/a" from passing as inside
            // ".../Fonts". A path that can't be resolved counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public List<FontEntry> getFontEntries() {
        return fonts;
    }

    public List<String[]> getFontNames() {
        return fontNameList;
    }

    /**
     * Compares by reference, so only the exact Typeface objects held in entries match. An unknown
     * Typeface gives 0, the same index as the first font.
     */
    public int indexOfTypeface(Typeface typeface) {
        for (int i = 0; i < fonts.size(); i++) {
            FontEntry entry = fonts.get(i);
            if (entry.typeface == typeface) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Falls back to the first loaded font for an unknown name, which needs at least one entry in
     * fonts.
     */
    public Typeface getTypeface(String name) {
        if (fontsByName.containsKey(name)) {
            return fontsByName.get(name);
        } else {
            return fonts.get(0).getTypeface();
        }
    }

    /**
     * The Typeface is created inside the entry constructor, before the add. If anything there
     * throws, the exception is printed and the font is skipped, leaving the list and the map
     * unchanged.
     */
    private void addAssetFont(String name, String fileName) {
        try {
            FontEntry entry = new FontEntry(name, fileName,
                    Typeface.createFromAsset(getActivity().getAssets(), fileName));
            Log.d("fontAdded_before", name + " "+fileName);
            fonts.add(entry);

            Log.d("fontAdded_asset", entry.toString());
            fontsByName.put(entry.getFontName(), entry.getTypeface());
            fontsByName.put(entry.getFileName(), entry.getTypeface());
            fontsByName.put(entry.getBaseName(), entry.getTypeface());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the font the same way as addAssetFont, under the same three keys, but reads the
     * Typeface from the downloaded file.
     */
    private void addDownloadedFont( String name, String fileName, File file) {
        try {
            FontEntry entry = new FontEntry(name, fileName, file);
            fonts.add(entry);
            Log.d("fontAdded_DL", entry.toString());
            fontsByName.put(entry.getFontName(), entry.getTypeface());
            fontsByName.put(entry.getFileName(), entry.getTypeface());
            fontsByName.put(entry.getBaseName(), entry.getTypeface());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundled fonts load first so they take the first indices, which indexOfTypeface and
     * getTypeface use as their fallback. Server fonts follow asynchronously.
     */
    public void init() {
        Log.d("fontutils", "init");
        loadPreloadedFonts();
        loadServerFontList();
    }

    /**
     * The asset plist is a top-level array of dicts, and its fontFileName carries no extension.
     * One listed base name is given .otf and every other name .ttf before the pair is recorded and
     * loaded from assets. An exception ends the loop and keeps the fonts already added.
     */
    public void loadPreloadedFonts() {
        Log.d("plist_fonts_dl","init " +"" );
        InputStream file;
        try {
            file = getActivity().getAssets().open("All_pre_loaded_fonts.plist");
            PlistArray plist = (PlistArray) PlistParser.parse(file);
            Log.d("plist", String.valueOf(plist));
            for (int i = 0; i < plist.size(); i++) {
                PlistDict font = plist.getDict(i);
                String fontName = font.getString("fontName");
                String fileBaseName = font.getString("fontFileName");
                String fontFileName;

                if (fileBaseName.equals("SchoolHolic7-SchoolHolic7")) {
                    fontFileName = fileBaseName + ".otf";
                } else {
                    fontFileName = fileBaseName + ".ttf";
                }

                fontNameList.add(new String[]{fontName, fontFileName});
                addAssetFont(fontName,fontFileName);
            }
            file.close();

        } catch (Exception e) {
            Log.d("plist", e.toString());
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
