/*
 * Builds filter categories from a JSON object whose keys are category names and whose values are
 * arrays of item objects. Each category gets a leading "original" item, then one online item per
 * well-formed entry. An entry is marked Downloaded when a matching .jpg already exists in the
 * contents directory. Categories accumulate across calls, and currentItems ends up as the item
 * list of the last category parsed.
 */
package app.filter;

import android.content.Context;
import android.util.Log;

import app.download.ImageFileSaver;
import app.sticker2.DownloadState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterDatabase {


    /**
     * Reassigned to a new list for every parsed key, so it only ever reflects the most recent
     * category.
     */
    public List<FilterItem> currentItems;
    public List<FilterCategory> categories;
    public ImageFileSaver fileStore;
    public WeakReference<Context> contextRef;

    public FilterDatabase(WeakReference<Context> contextReference) {
        this.categories = new ArrayList<>();
        this.currentItems = new ArrayList<>();
        this.contextRef = contextReference;
        this.fileStore = new ImageFileSaver(contextReference);
    }


    public void parseDatabase(JSONObject jsonObject) {
        Log.d("jdoe_debug", "decodeFilterDatabase: decode started ");
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            try {

                String key = keys.next();
                // A key whose value is not an array throws here, before currentItems is reset, and
                // its category is skipped by the outer catch.
                JSONArray sticker_contents = jsonObject.getJSONArray(key);
                currentItems = new ArrayList<>();

                FilterItem original = new FilterItem("original", "none", "none", FilterItem.Origin.original);
                currentItems.add(original);
                for (int i=0; i<sticker_contents.length(); i++) {
                    try {
                        // An entry that is not an object, lacks name, content_url or thumb_url, or
                        // holds a non-string value is skipped by the inner catch while the rest of
                        // the array is kept.
                        JSONObject object = (JSONObject) sticker_contents.get(i);
                        String name = (String) object.get("name");
                        String content_url = (String) object.get("content_url");
                        String thumb_url = (String) object.get("thumb_url");
                        FilterItem item = new FilterItem(name, content_url, thumb_url, FilterItem.Origin.online);
                        // The check is by name plus ".jpg" in the contents directory; for example,
                        // an entry named sepia is Downloaded if sepia.jpg is present.
                        if (fileStore.exists(name + ".jpg", FilterConstants.CONTENTS_DIR))
                            item.setStatus(DownloadState.Downloaded);
                        currentItems.add(item);
                    } catch (JSONException | ClassCastException jsonException) {
                        Log.d("jdoe_debug", "Decode filter Database: " + jsonException.getLocalizedMessage());
                    }
                }
                // The category holds the same list object as currentItems, not a copy.
                categories.add(new FilterCategory(key, currentItems));
            } catch (JSONException jsonException) {
                Log.d("jdoe_debug", "Decode filter Database: " + jsonException.getLocalizedMessage());
            }
        }
        Log.d("jdoe_debug", "decodeFilterDatabase: decode ended ");
    }

    public List<FilterCategory> getCategories() {
        return categories;
    }
    public List<FilterItem> getItems() { return this.currentItems; }

}
