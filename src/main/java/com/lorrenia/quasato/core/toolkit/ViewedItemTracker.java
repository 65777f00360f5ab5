package com.lorrenia.quasato.core.toolkit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavarex.lego.LegoAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Tells which rows of a list came into view: after each scroll (and each layout, which a list
 * reports as a scroll of zero) the rows now visible that were not visible before are handed to
 * the callback once, each with its position and, for a Lego list, the item shown there.
 */
public class ViewedItemTracker extends RecyclerView.OnScrollListener {

    public interface ViewedItemCallback {
        void onItemsViewed(Set<ViewedItem> viewedItems);
    }

    /** A row that came into view: its adapter position and its item (null when the list is no Lego list). */
    public static final class ViewedItem {
        public final int position;
        @Nullable
        public final Object data;

        public ViewedItem(int position, @Nullable Object data) {
            this.position = position;
            this.data = data;
        }

        /** The item's place and model under the names the community feed's rows call. */
        public int position() {
            return position;
        }

        @Nullable
        public Object model() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ViewedItem)) return false;
            ViewedItem other = (ViewedItem) o;
            return position == other.position && Objects.equals(data, other.data);
        }

        @Override
        public int hashCode() {
            return Objects.hash(position, data);
        }
    }

    private final ViewedItemCallback callback;
    private Set<ViewedItem> visible = new HashSet<>();

    public ViewedItemTracker(@NonNull ViewedItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        Set<ViewedItem> now = new HashSet<>();
        if (first != RecyclerView.NO_POSITION && last >= first) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            List<Object> items = adapter instanceof LegoAdapter ? ((LegoAdapter) adapter).getItems() : null;
            for (int i = first; i <= last; i++) {
                now.add(new ViewedItem(i, items != null && i < items.size() ? items.get(i) : null));
            }
        }
        Set<ViewedItem> appeared = new HashSet<>(now);
        appeared.removeAll(visible);
        visible = now;
        if (!appeared.isEmpty()) {
            callback.onItemsViewed(appeared);
        }
    }
}
