/*
 * A RecyclerView view holder for the rank info item that is created only through its protected
 * no-argument constructor.
 */
package com.lorrenia.quasato.playdetail.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for RankInfoBinder
 */
class RankInfoBinder$RankInfoViewHolder extends RecyclerView.ViewHolder {

    protected RankInfoBinder$RankInfoViewHolder() {
        super(null);
    }
}
