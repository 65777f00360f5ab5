/*
 * Wraps a row whose child views the adapter never needs to reach, so it stores no references.
 */
package com.lorrenia.quasato.view.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SongDetailMoreViewHolder extends RecyclerView.ViewHolder {
    public SongDetailMoreViewHolder(View itemView) {
        super(itemView);
    }
}
