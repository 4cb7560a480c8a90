/*
 * Abstract fragment base that caches view lookups by id. findCachedView fills a HashMap from the
 * root view on the first request for each id. onDestroyView empties that map so a recreated view
 * is searched again. Subclasses supply the selected-index accessors.
 */
package app.picker2;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public abstract class BaseFragment extends Fragment {
   public HashMap viewCache;

   @Nullable
   public abstract Integer getSelectedIndex();

   public abstract void setSelectedIndex(@Nullable Integer index);

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         // Before a view exists getView is null, so nothing is cached and a later call can retry;
         // a missing id is stored as null and looked up again next time.
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
