package listener;

import android.view.View;

/** Told when a list item is clicked: the clicked view, the item's model and any extra values (the same listener as mj0's). */
public interface OnItemClickListener extends mj0.OnItemClickListener {
    void onItemClick(View view, Object item, Object... payloads);
}
