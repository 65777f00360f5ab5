package com.lorrenia.quasato.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The plain message row: an avatar and the content line, looked up once at construction.
 * BaseComponent binds both; subclasses add their own views.
 */
public class MessageEmptyHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    /** The avatar under the name the message adapters use. */
    public ImageView avatarImg;
    public TextView contentTxt;
    /** The small icon that tells the row's kind (a comment, a recording, a collab); rows without one have none. */
    public ImageView itemMessageIcon;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        this.avatar = itemView.findViewById(com.lorrenia.starmakerapp.R.id.te);
        this.avatarImg = avatar;
        this.contentTxt = itemView.findViewById(com.lorrenia.starmakerapp.R.id.ue);
        this.itemMessageIcon = itemView.findViewById(com.lorrenia.starmakerapp.R.id.item_message_icon);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
