/*
 * Displays tag strings, with one text row per string. The adapter starts with its own empty list.
 * setTags copies the given strings into it and refreshes every row, so later changes to the
 * caller's list appear only after setTags is called again.
 */
package com.lorrenia.quasato.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;

public class PersonTagListAdapter extends RecyclerView.Adapter<PersonTagListAdapter.ViewHolder> {
    /**
     * Public, so it can be read or replaced from outside; getItemCount counts a null list as
     * empty.
     */
    public List<String> tags = new ArrayList<>();

    private Context context;

    public PersonTagListAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.nameText.setText(tags.get(position));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.O8, parent, false);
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

    public void setTags(List<String> tags) {
        // Clear, then copy: a null argument leaves the list empty, and notifyDataSetChanged then
        // redraws all rows.
        this.tags.clear();
        if (tags!=null)
            this.tags.addAll(tags);

        notifyDataSetChanged();
    }
}
