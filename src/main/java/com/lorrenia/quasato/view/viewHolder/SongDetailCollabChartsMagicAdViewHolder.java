/*
 * Caches the LinearLayout container and the FrameLayout of a collab-charts ad row, each looked up
 * once by resource id; the code that creates the holder decides what goes into them.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.starmakerapp.R;

public class SongDetailCollabChartsMagicAdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout magicAdContainer;
    public FrameLayout magicAdFrame;

    public SongDetailCollabChartsMagicAdViewHolder(View itemView) {
        super(itemView);
        magicAdContainer = itemView.findViewById(R.id.Xo);
        magicAdFrame = itemView.findViewById(R.id.i9);
    }
}
