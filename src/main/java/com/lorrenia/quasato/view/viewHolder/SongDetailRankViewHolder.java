/*
 * Caches the text, image and badge views of a rank row by resource id. The adapter that binds the
 * row chooses which of them to show and fills them, since the holder sets no content or visibility
 * itself.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

public class SongDetailRankViewHolder extends RecyclerView.ViewHolder {
    public TextView rankText;
    public ImageView rankIcon;
    public View rankBadge;

    public SongDetailRankViewHolder(View itemView) {
        super(itemView);
        rankText = itemView.findViewById(R.id.KO);
        rankIcon = itemView.findViewById(R.id.zg);
        rankBadge = itemView.findViewById(R.id.r9);
    }
}
