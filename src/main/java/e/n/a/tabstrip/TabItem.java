package e.n.a.tabstrip;

import m.q2.t.i0;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable pair of a non-null title and an icon resource id, which is stored without checks.
 */
public final class TabItem {
   public final int iconRes;
   @NotNull
   public final String title;

   public TabItem(@NotNull String title, int iconRes) {
      i0.p(title, "title");
      this.title = title;
      this.iconRes = iconRes;
   }

   public final int getIconRes() {
      return this.iconRes;
   }

   @NotNull
   public final String getTitle() {
      return this.title;
   }
}
