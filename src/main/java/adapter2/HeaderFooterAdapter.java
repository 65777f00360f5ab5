/*
 * Extends the item adapter with extra rows placed after the items: a footer inflated here and a
 * header that a subclass turns on by overriding hasHeader. Item count and view types both derive
 * from hasHeader and hasFooter. onCreateViewHolder builds footers itself and sends every other
 * view type to the subclass's createItemViewHolder. onBindViewHolder only adjusts the footer's
 * layout, so subclasses call super and bind their own rows.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrenia.quasato.general.R;

public abstract class HeaderFooterAdapter<T> extends BaseItemAdapter<T> {
    private boolean hasFooter = false;

    public HeaderFooterAdapter(Context context) {
        super(context);
    }

    private RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.j, parent, false);
        return new FooterHolder(view);
    }

    protected boolean hasHeader() {
        return false;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // With no items nothing is shown, not even header or footer rows; with items, e.g. 3 items
        // plus a footer, the count is 4.
        if (getItems().size() == 0) {
            return 0;
        }
        return getItems().size() + (hasHeader() ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Extra rows sit at the end; with both enabled, 3 items give a count of 5, so position 3
        // returns ITEM_HEADER and position 4 returns ITEM_FOOTER.
        if (hasHeader() && hasFooter) {
            if (position == getItemCount() - 2) {
                return FooterHolder.ITEM_HEADER;
            } else if (position == getItemCount() - 1) {
                return FooterHolder.ITEM_FOOTER;
            }
        } else if (hasHeader()) {
            if (position == getItemCount() - 1) {
                return FooterHolder.ITEM_HEADER;
            }
        } else if (hasFooter) {
            if (position == getItemCount() - 1) {
                return FooterHolder.ITEM_FOOTER;
            }
        }
        // Every position not matched above is an ordinary item, typed 0.
        return FooterHolder.ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FooterHolder.ITEM_FOOTER) {
            // In a staggered grid the footer is stretched across every span so it forms one
            // full-width row under all columns; other layout managers are left as they are.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer is built here; ITEM_HEADER and ITEM both fall through to the subclass.
        if (viewType == FooterHolder.ITEM_FOOTER) {
            return createFooterViewHolder(parent);
        }

        return createItemViewHolder(parent, viewType);
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private static final int ITEM = 0;
        private static final int ITEM_HEADER = -2;
        private static final int ITEM_FOOTER = -1;

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

}
