/*
 * Builds the background categories. Construction creates a Basic category holding gallery,
 * unsplash and blank entries. parseDatabase then adds online backgrounds from a JSON object whose
 * keys are category names and whose values are arrays of entries. ImageFileSaver marks entries
 * whose content file is already saved. getCategories returns the list itself, so callers share it.
 */
package app.background;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cyvolix.belbenor.R;

import app.sticker2.DownloadState;
import app.download.ImageFileSaver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundRepository {


    /**
     * Index 0 is always the Basic category from loadDefaults, because later categories are only
     * appended; parseDatabase relies on this.
     */
    public List<FilterCategory> categories = new ArrayList<>();

    /**
     * After parseDatabase this holds the list built for the last key processed, not every item.
     */
    public List<ImageItem> items = new ArrayList<>();

    public ImageFileSaver storage;

    public WeakReference<Context> contextRef;


    public BackgroundRepository(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
        storage = new ImageFileSaver(contextRef);
        loadDefaults();
    }

    /**
     * Builds an android.resource URI from the package name and a resource id. The Context must
     * still be reachable through the weak reference.
     */
    public String getThumbnailUri(int id) {
        return Uri.parse("android.resource://" + contextRef.get().getPackageName() + "/" + id).toString();
    }


    private void loadDefaults() {

        items = new ArrayList<>();

        ImageItem item = new ImageItem("my_photos", getThumbnailUri(R.drawable.my_photos), getThumbnailUri(R.drawable.my_photos), ImageItem.ImageSource.gallery);
        items.add(item);
        item = new ImageItem("unsplash", getThumbnailUri(R.drawable.unsplash), getThumbnailUri(R.drawable.unsplash), ImageItem.ImageSource.unsplash);
        items.add(item);
        item = new ImageItem("blank", getThumbnailUri(R.drawable.blank), getThumbnailUri(R.drawable.blank), ImageItem.ImageSource.blank);
        items.add(item);

        categories.add(new FilterCategory("Basic", items));
    }

    /**
     * Each key becomes one category. An entry lacking name, content_url or thumb_url, or holding a
     * non-string in them, is logged and skipped. A key whose value is not an array is skipped
     * whole.
     */
    public void parseDatabase(JSONObject allDatabase) {

        Iterator<String> iterator = allDatabase.keys();
        while (iterator.hasNext()) {

            try {
                String key = iterator.next();

                JSONArray array = allDatabase.getJSONArray(key);

                items = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {

                    try {

                        JSONObject data = (JSONObject) array.get(i);

                        String name = (String) data.get("name");
                        String contentUrl = (String) data.get("content_url");
                        String thumbUrl = (String) data.get("thumb_url");


                        ImageItem item = new ImageItem(name, contentUrl, thumbUrl, ImageItem.ImageSource.online);

                        // An entry counts as downloaded when "<name>.jpg" exists under
                        // CONTENTS_DIR. Other entries keep the state set by the ImageItem
                        // constructor.
                        if (storage.exists(name + ".jpg", BackgroundConstants.CONTENTS_DIR)) {
                            item.setDownloadState(DownloadState.Downloaded);
                        }

                        items.add(item);
                    } catch (JSONException | ClassCastException e) {
                        Log.d("dev_debug", "DecodeNeonDatabase: " + e.getLocalizedMessage());
                    }
                }

                //basic is always default
                if (key.equalsIgnoreCase("Basic")) {
                    //add to default list
                    categories.get(0).getItems().addAll(items);
                } else {
                    // Every key other than Basic, in any letter case, becomes a new category
                    // appended after the existing ones.
                    FilterCategory category = new FilterCategory(key, items);
                    categories.add(category);
                }
            } catch (JSONException e) {
                Log.d("dev_debug", "DecodeNeonDatabase: " + e.getLocalizedMessage());
            }
        }
    }


    public List<FilterCategory> getCategories() {
        return categories;
    }

    public List<ImageItem> getItems() {
        return items;
    }
}
