/*
 * Caches the LinearLayout container and the FrameLayout of a hot-charts ad row, found once by
 * resource id. It matches the collab-charts ad holder in shape but looks up different ids.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

public class SongDetailHotChartsMagicAdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout magicAdContainer;
    public FrameLayout magicAdFrame;

    public SongDetailHotChartsMagicAdViewHolder(View itemView) {
        super(itemView);
        magicAdContainer = itemView.findViewById(R.id.Yo);
        magicAdFrame = itemView.findViewById(R.id.j9);
    }
}
