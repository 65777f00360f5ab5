/*
 * Adds optional rows after the items of AbsBaseAdapter: a row flagged by hasHeader(), which
 * subclasses can turn on, and a load-more footer. Both sit at the end, the hasHeader row before
 * the footer, and an empty list shows no rows at all. onCreateViewHolder builds the footer itself
 * and hands every other view type to createItemViewHolder.
 */
package com.lorrenia.quasato.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;


public abstract class PullBaseAdapter<T> extends AbsBaseAdapter<T> {

    private boolean hasFooter = false;

    public PullBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        if (getItems().size() == 0) return 0;
        // E.g. 5 items with both extras give 7 rows: positions 0 to 4 are items, 5 is the
        // hasHeader row and 6 the footer.
        return getItems().size() + (hasHeader() ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    // -2 marks the extra row from hasHeader(), -1 the load-more footer, 0 a regular item
    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && hasFooter) {
            if (position == getItemCount() - 2) {
                return -2;
            } else if (position == getItemCount() - 1) {
                return -1;
            }
        } else if (hasHeader()) {
            if (position == getItemCount() - 1) {
                return -2;
            }
        } else if (hasFooter) {
            if (position == getItemCount() - 1) {
                return -1;
            }
        }
        return 0;
    }

    protected boolean hasHeader() {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A footer in a staggered grid spans all columns instead of sitting in one.
        if (getItemViewType(position) == -1 && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return createFooterViewHolder(parent);
        }
        // Type -2 also reaches createItemViewHolder, so a subclass that turns on hasHeader must
        // build that row there.
        return createItemViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.general.R.layout.A, parent, false);
        return new LoadMoreFooterViewHolder(itemView);
    }

    private class LoadMoreFooterViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}
