/*
 * View holder for messages with a follow button. It finds the FollowButtonView once, when the row
 * view is created, on top of what MessageEmptyHolder sets up.
 */
package com.lorrenia.quasato.message.holder;

import android.view.View;

import com.lorrenia.quasato.shared.view.FollowButtonView;

public class MessageFollowButtonHolder extends MessageEmptyHolder {
    public FollowButtonView followButton;

    public MessageFollowButtonHolder(View itemView) {
        super(itemView);
        this.followButton = itemView.findViewById(com.lorrenia.starmakerapp.R.id.xe);
    }
}
