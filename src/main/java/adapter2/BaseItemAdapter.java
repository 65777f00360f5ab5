/*
 * Holds the item list shared by the RecyclerView adapters in this package and pairs each change to
 * it with the matching RecyclerView notification; subclasses read the list through getItems.
 */
package adapter2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些Adapter共有的方法
 *
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Starts empty rather than null, so getItems callers can call size() before any setItems;
     * setItems keeps it non-null by ignoring null.
     */
    private List<T> items = new ArrayList<>();

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 通知从startPos开始插入了itemCount个item
     *
     * @param startPos  开始插入的位置下标
     * @param itemCount 插入的item数量
     */
    public void notifyItemsAdded(int startPos, int itemCount) {
        if (items != null && startPos >= 0 && items.size() > itemCount) {
            notifyItemRangeInserted(startPos, itemCount);
        }
    }

    public void clearItems() {
        // Empties the list in place, so a list earlier passed to setItems is emptied for its
        // caller too.
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        // Keeps the caller's list reference, so later edits the caller makes show up here, but
        // only after a notification.
        this.items = items;
        notifyDataSetChanged();
    }
}
