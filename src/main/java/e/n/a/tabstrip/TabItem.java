package e.n.a.tabstrip;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable pair of a non-null title and the tab's position, which is stored without checks.
 */
public final class TabItem {
   public final int position;
   @NotNull
   public final String title;

   public TabItem(@NotNull String title, int position) {
      Intrinsics.checkNotNullParameter(title, "title");
      this.title = title;
      this.position = position;
   }

   public final int getPosition() {
      return this.position;
   }

   @NotNull
   public final String getTitle() {
      return this.title;
   }
}
