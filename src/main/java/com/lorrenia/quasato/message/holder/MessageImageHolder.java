package com.lorrenia.quasato.message.holder;

import android.view.View;
import android.widget.ImageView;


/**
 * Message row with an image view, looked up once at construction.
 */
public class MessageImageHolder extends MessageEmptyHolder {
    public ImageView image;
    /** The image under the name the message adapters use. */
    public ImageView coverImg;

    public MessageImageHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(com.lorrenia.starmakerapp.R.id.ve);
        this.coverImg = image;
    }
}
