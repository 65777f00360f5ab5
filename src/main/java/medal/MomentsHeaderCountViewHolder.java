/*
 * A RecyclerView adapter over its own copy of the medal list, building and binding each slot
 * through MedalItemBinder with one editable flag shared by all slots. It remembers the
 * RecyclerView it is attached to, so getMedalLocation can measure a child on screen, and forwards
 * slot taps to a single listener.
 */
package medal;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.bean.MedalDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile header's medal row: one slot a medal, which its owner may edit; a tapped slot goes
 * to the click listener.
 */
public class MomentsHeaderCountViewHolder extends RecyclerView.Adapter<MedalItemBinder.ViewHolder> {

    public interface OnMedalClickListener {
        void onMedalClick(MedalItemBinder.ViewHolder holder);
    }

    private final List<MedalDataEntity> items = new ArrayList<>();
    private boolean editable;
    private OnMedalClickListener listener;
    private RecyclerView recyclerView;

    /** The row of the user whose medals these are. */
    public MomentsHeaderCountViewHolder(String userId) {
    }

    /**
     * Redraws no rows by itself; rows pick up the new flag on the next bind, after refresh or
     * setItems.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; null
     * empties the row.
     */
    public void setItems(List<MedalDataEntity> medals) {
        items.clear();
        if (medals != null) {
            items.addAll(medals);
        }
        notifyDataSetChanged();
    }

    public List<MedalDataEntity> getItems() {
        return items;
    }

    public void setOnMedalClickListener(OnMedalClickListener listener) {
        this.listener = listener;
    }

    /** Redraws the slot that holds the medal. */
    public void updateItem(MedalDataEntity medal, boolean notify) {
        // indexOf matches by MedalDataEntity's equals; with notify false or a medal not held,
        // nothing is redrawn.
        int index = items.indexOf(medal);
        if (notify && index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Where the first slot is on the screen, or (0, 0) before the row is laid out. */
    @NonNull
    public int[] getMedalLocation() {
        int[] location = new int[2];
        // Child 0 is the first child view the RecyclerView holds; with no children the array stays
        // (0, 0).
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            recyclerView.getChildAt(0).getLocationOnScreen(location);
        }
        return location;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared on detach so getMedalLocation stops measuring a list the adapter no longer
        // belongs to.
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public MedalItemBinder.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MedalItemBinder.ViewHolder holder = MedalItemBinder.create(parent);
        holder.itemView.setOnClickListener(v -> {
            // The position check drops taps on a holder that is being removed or is not yet bound.
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onMedalClick(holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MedalItemBinder.ViewHolder holder, int position) {
        // Every slot is bound with the same editable flag.
        MedalItemBinder.bind(holder, items.get(position), editable);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
