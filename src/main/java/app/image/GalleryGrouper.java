/*
 * Turns file paths into picker items grouped by each path's parent folder name, kept in first-seen
 * order, and adds an "All Photos" entry with every item. Every "._" is removed from each path
 * before it becomes a PickerItem. The same item objects appear both in their folder group and in
 * the full list.
 */
package app.image;

import app.picker2.PickerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class GalleryGrouper {


    @NotNull
    public static final Map<String, List<PickerItem>> groupByFolder(@NotNull ArrayList<String> paths) {
        Intrinsics.checkNotNullParameter(paths, "paths");
        List allData =  new ArrayList(paths.size());
        Iterator pathIterator = paths.iterator();

        while(pathIterator.hasNext()) {
            String item = ((String)pathIterator.next()).replace("._", "");
            allData.add(new PickerItem(item));

        }

        Iterable items = allData;
        Map groups = new LinkedHashMap();
        Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            Object element;
            Object key;
            String parent;
            element = itemIterator.next();
            PickerItem it = (PickerItem)element;
            List list = Arrays.asList(it.getPath().split("/"));
            // Group by the parent folder; a path without one is grouped by its only segment
            try {
                // For "a/b/c.jpg" the segments are [a, b, c.jpg] and the key is "b"; a path with
                // no "/" has one segment, so index -1 throws and the catch uses that segment.
                parent = Arrays.asList(it.getPath().split("/")).get(list.size()-2);
            }catch (Exception ex) {
                parent = Arrays.asList(it.getPath().split("/")).get(list.size()-1);
            }
            key =parent;
            Object group = groups.get(key);
            if (group == null) {
                group = new ArrayList();
                groups.put(key, group);
            }

            ((List)group).add(element);
        }
        Map folderWiseImages = new LinkedHashMap(groups);
        // Put after the groups are copied, so it comes last unless a folder group already has this
        // key; that group is then replaced in place by the full list.
        folderWiseImages.put("All Photos", allData);
        Set set = folderWiseImages.keySet();
        Timber.d("number of groups: "+set.size());
        return folderWiseImages;
    }
}
