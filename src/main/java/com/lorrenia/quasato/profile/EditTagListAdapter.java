/*
 * Shows TagModel items as toggleable rows. Each row loads its icon with Glide and shows its
 * content text. A tap flips the model's check flag and restyles only that row. The adapter keeps
 * the list passed to its constructor, so the flags changed by taps can be read back from that same
 * list; a null list shows no rows.
 */
package com.lorrenia.quasato.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.user.interest.TagModel;

import java.util.List;

public class EditTagListAdapter extends RecyclerView.Adapter<EditTagListAdapter.ViewHolder> {

    /**
     * Public and shared with the caller; taps change its elements' check flags in place.
     */
    public List<TagModel> tags;

    public EditTagListAdapter(List<TagModel> tags) {
        this.tags = tags;
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.nameText.setText(tags.get(position).content);
        Glide.with(holder.itemView.getContext()).load(tags.get(position).icon).into(holder.icon);

        updateItemState(holder, position);
        // Tapping a row toggles the tag that was bound to it.
        holder.itemView.setOnClickListener(v -> {
            toggleCheck(position, holder, v);
        });
    }

    /**
     * Only this holder is restyled and no notify call is made, so the other rows keep their
     * current look.
     */
    private void toggleCheck(int position, @NonNull ViewHolder holder, View v) {
        tags.get(position).setCheck(!tags.get(position).isCheck());
        updateItemState(holder, position);
    }

    /**
     * 根据数据更新View
     */
    private void updateItemState(@NonNull EditTagListAdapter.ViewHolder holder, int position) {
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous tag's style.
        if (tags.get(position).isCheck()) {
            holder.itemView.setBackground(ResourceUtils.getDrawable(com.lorrenia.starmakerapp.R.drawable.H));
            holder.nameText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1));
        } else {
            holder.itemView.setBackground(ResourceUtils.getDrawable(com.lorrenia.starmakerapp.R.drawable.G));
            holder.nameText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.f));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.x7, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView icon;
        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(com.lorrenia.starmakerapp.R.id.xI);
            icon = view.findViewById(com.lorrenia.starmakerapp.R.id.Zj);
        }
    }
}
