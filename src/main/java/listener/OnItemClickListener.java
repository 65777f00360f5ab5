package listener;

import android.view.View;

/** Told when a list item is clicked: the clicked view, the item's model and any extra values. */
public interface OnItemClickListener {
    void onItemClick(View view, Object item, Object... payloads);
}
