package listener;

import android.view.View;

/** Told when a list item is long-pressed: the pressed view and the item's model; true when it takes the press. */
public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, Object item);
}
