/*
 * Item decoration that keeps a spacing value from its constructor and adds no other behaviour.
 */
package app.picker2;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
   public final int spacing;

   public GridSpacingDecoration(int spacing) {
      this.spacing = spacing;
   }
}
