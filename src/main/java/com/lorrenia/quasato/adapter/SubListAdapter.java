/*
 * Gives subclasses a RecyclerView adapter that keeps its own item list and forwards item-view
 * clicks to an OnItemClickListener given at construction. Subclasses supply holder creation and
 * binding, while replaceItems swaps the data and refreshes every row.
 */
package com.lorrenia.quasato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class SubListAdapter<D, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    public interface OnItemClickListener {
        void onItemClick(List items, int position);
    }

    protected OnItemClickListener listener;
    protected Context context;
    protected List<D> items = new ArrayList<>();

    public SubListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list leave
     * the adapter unchanged.
     */
    public void replaceItems(List<D> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final H onCreateViewHolder(ViewGroup parent, int viewType) {
        H holder = onCreateItemViewHolder(parent, viewType);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and negative values, meaning the holder
                    // has no adapter position, are ignored.
                    int position = holder.getAdapterPosition();
                    if (listener != null && position >= 0) {
                        listener.onItemClick(items, position);
                    }
                }
            });
        }
        return holder;
    }

    /**
     * Creates the view holder for the given view type.
     */
    abstract protected H onCreateItemViewHolder(ViewGroup parent, int viewType);
}
