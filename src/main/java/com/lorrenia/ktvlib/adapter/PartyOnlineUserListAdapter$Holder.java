/*
 * Declares the online user list's row holder, a package-private RecyclerView.ViewHolder with one
 * protected no-argument constructor.
 */
package com.lorrenia.ktvlib.adapter;

import androidx.recyclerview.widget.RecyclerView;

class PartyOnlineUserListAdapter$Holder extends RecyclerView.ViewHolder {

    protected PartyOnlineUserListAdapter$Holder() {
        super(null);
    }
}
