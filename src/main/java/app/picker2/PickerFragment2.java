/*
 * Fragment that receives two string arguments and inflates the picker activity layout. Instances
 * come from newInstance or companion.create, which put both strings into a Bundle under the keys
 * param1 and param2 and attach it as arguments. onCreate reads them back into fields under the
 * same literal keys, so the two places must stay in step. The view cache works on demand:
 * findCachedView fills a HashMap from the root view, and onDestroyView clears it so lookups after
 * a view is recreated do not return views from the old one.
 */
package app.picker2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.picker.AppResources;

import m.q2.t.i0;
import m.q2.t.v;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PickerFragment2 extends Fragment {
   public String param1;
   public String param2;
   public HashMap viewCache;
   @NotNull
   public static final Companion companion = new Companion((v)null);

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      // getArguments is null when the fragment was built without setArguments, and then both
      // fields stay null.
      if (arguments != null) {
         this.param1 = arguments.getString("param1");
         this.param2 = arguments.getString("param2");
      }

   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      i0.p(inflater, "inflater");
      // Passing false returns the inflated view without adding it to the container, leaving that
      // to the fragment framework.
      View view = inflater.inflate(AppResources.LayoutRes.fragment_picker_activity, container, false);
      return view;
   }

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
         if (root == null) {
            // No view yet, so null is returned and nothing is cached.
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @m.q2.h_2
   @NotNull
   public static final PickerFragment2 newInstance(@NotNull String param1, @NotNull String param2) {
      return companion.create(param1, param2);
   }

   public static final class Companion {
      @m.q2.h_2
      @NotNull
      public final PickerFragment2 create(@NotNull String param1, @NotNull String param2) {
         i0.p(param1, "param1");
         i0.p(param2, "param2");
         PickerFragment2 fragment = new PickerFragment2();
         Bundle args = new Bundle();
         args.putString("param1", param1);
         args.putString("param2", param2);
         fragment.setArguments(args);
         return fragment;
      }

      public Companion() {
      }

      public Companion(v marker) {
         this();
      }
   }
}
