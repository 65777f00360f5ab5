package mj0;

import android.view.View;

/** Told that an item's view was tapped, with the item's data and anything else the list adds. */
public interface OnItemClickListener {
    void onItemClick(View view, Object data, Object... extraData);
}
