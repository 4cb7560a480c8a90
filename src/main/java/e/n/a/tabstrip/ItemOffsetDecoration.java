/*
 * Item decoration that keeps a spacing value from its constructor and adds no other behaviour.
 */
package e.n.a.tabstrip;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
   public final int spacing;

   public ItemOffsetDecoration(int spacing) {
      this.spacing = spacing;
   }
}
