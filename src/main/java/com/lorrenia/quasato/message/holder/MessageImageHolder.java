package com.lorrenia.quasato.message.holder;

import android.view.View;
import android.widget.ImageView;

import com.lorrenia.starmakerapp.R$id;

/**
 * Message row with an image view, looked up once at construction.
 */
public class MessageImageHolder extends MessageEmptyHolder {
    public ImageView image;

    public MessageImageHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R$id.ve);
    }
}
