package e.n.a.tabstrip;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable pair of a non-null title and an icon resource id, which is stored without checks.
 */
public final class TabItem {
   public final int iconRes;
   @NotNull
   public final String title;

   public TabItem(@NotNull String title, int iconRes) {
      Intrinsics.checkNotNullParameter(title, "title");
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
