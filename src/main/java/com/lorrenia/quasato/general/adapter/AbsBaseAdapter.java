/*
 * Base RecyclerView adapter holding the item list and context for subclasses; setItems keeps the
 * caller's list reference itself rather than copying it.
 */
package com.lorrenia.quasato.general.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;
    protected Context context;

    public AbsBaseAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    public T getItem(int position) {
        // Returns null instead of throwing for an empty list or any out-of-range position.
        if (items == null || items.isEmpty() || position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void notifyItemsAdded(int positionStart, int itemCount) {
        // Notifies only when the list holds more items than were added, e.g. 5 items with 3 added
        // notifies, 3 items with 3 added does not.
        if (items != null && positionStart >= 0 && items.size() > itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
