package app.image;

import app.picker2.PickerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.g2.c1;
import m.g2.z;
import m.q2.t.i0;
import m.z2.b0;
import m.z2.c0;

import org.jetbrains.annotations.NotNull;

import s.a.b_2;

public final class GalleryGrouper {


    /**
     * Builds one PickerItem per input path in allData, then groups those same items by folder. An
     * empty list yields no folder groups.
     */
    @NotNull
    public static final Map<String, List<PickerItem>> groupByFolder(@NotNull ArrayList<String> paths) {
        i0.p(paths, "paths");
        List allData =  new ArrayList(z.Q(paths, 10));
        Iterator pathIterator = paths.iterator();

        while(pathIterator.hasNext()) {
            String item = b0.L1((String)pathIterator.next(), "._", "", false, 4, (Object)null);
            allData.add(new PickerItem(item));

        }

        Iterable items = (Iterable)allData;
        // LinkedHashMap keeps the folders in the order their first item appears in paths.
        Map groups = (Map)(new LinkedHashMap());
        Iterator itemIterator = items.iterator();

        while(itemIterator.hasNext()) {
            Object element;
            Object key;
            String parent;
            element = itemIterator.next();
            PickerItem it = (PickerItem)element;
            List list = c0.n4(it.getPath(),  new String[]{"/"}, false, 0, 6, (Object)null);
            // Group by the parent folder; a path without one is grouped by its only segment
            try {
                // size()-2 is the second-to-last segment. With a single segment the index is -1,
                // so get throws and the catch takes the last segment instead.
                parent = (String)c0.n4(it.getPath(),  new String[]{"/"}, false, 0, 6, (Object)null).get(list.size()-2);
            }catch (Exception ex) {
                parent = (String)c0.n4(it.getPath(),  new String[]{"/"}, false, 0, 6, (Object)null).get(list.size()-1);
            }
            key =parent;
            Object group = groups.get(key);
            if (group == null) {
                group = (List)(new ArrayList());
                groups.put(key, group);
            }

            ((List)group).add(element);
        }
        // The "All Photos" entry reuses allData, so it lists every item in input order.
        Map folderWiseImages = c1.j0((Map)groups, new m.i0("All Photos", allData));
        Set set = folderWiseImages.keySet();
        b_2.b("number of groups: "+set.size());
        return folderWiseImages;
    }
}
