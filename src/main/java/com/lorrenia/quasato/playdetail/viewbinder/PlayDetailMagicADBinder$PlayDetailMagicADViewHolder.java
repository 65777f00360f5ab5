/*
 * A RecyclerView view holder for the play-detail magic AD item that is created only through its
 * protected no-argument constructor.
 */
package com.lorrenia.quasato.playdetail.viewbinder;

import androidx.recyclerview.widget.RecyclerView;

class PlayDetailMagicADBinder$PlayDetailMagicADViewHolder extends RecyclerView.ViewHolder {

    protected PlayDetailMagicADBinder$PlayDetailMagicADViewHolder() {
        super(null);
    }
}
