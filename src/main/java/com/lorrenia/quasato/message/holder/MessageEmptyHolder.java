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

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        this.avatar = itemView.findViewById(com.lorrenia.starmakerapp.R.id.te);
        this.avatarImg = avatar;
        this.contentTxt = itemView.findViewById(com.lorrenia.starmakerapp.R.id.ue);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
