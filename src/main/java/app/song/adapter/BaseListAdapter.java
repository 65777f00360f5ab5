/*
 * Base RecyclerView adapter that keeps its own list of rows. When a click listener is given, it
 * attaches one row click handler to each holder it creates, and that handler reports the whole
 * list and the clicked position. Subclasses only build holders through newViewHolder and bind the
 * rows.
 */
package app.song.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected Context context;
    protected List<D> items = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it are not announced to the RecyclerView.
     */
    public List<D> getItems() {
        return items;
    }

    protected OnItemClickListener listener;

    public BaseListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies into the adapter's own list, so later edits to the argument don't show here; a null
     * argument fails in addAll.
     */
    public void setItems(List<D> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract H newViewHolder(ViewGroup parent, int viewType);

    @Override
    public final H onCreateViewHolder(ViewGroup parent, int viewType) {
        final H holder = newViewHolder(parent, viewType);
        // With no listener at creation time, no handler is attached, even if one is set later.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // inside OnClickListener do not try to use position of holder
                    // just get holder.getAdapterPosition()
                    int position = holder.getAdapterPosition();
                    // getAdapterPosition gives -1 for a holder no longer in the adapter, such as a
                    // row being removed, so that click is skipped.
                    if (listener != null && position >= 0) {
                        listener.onItemClick(items, position);
                    }
                }
            });
        }
        return holder;
    }

    public interface OnItemClickListener {

        void onItemClick(List items, int position);
    }
}
