/*
 * View holder for aggregated gift messages. It looks up the gift grid once at construction and
 * exposes it under two field names.
 */
package com.lorrenia.quasato.message.holder;

import android.view.View;

import com.lorrenia.quasato.message.view.MessageGiftGridLayout;

public class MessageAggregationGiftHolder extends MessageButtonHolder {
    public MessageGiftGridLayout giftGrid;
    /** The grid under the name the gift rows use. */
    public MessageGiftGridLayout messageGiftGridLayout;

    public MessageAggregationGiftHolder(View itemView) {
        super(itemView);
        this.giftGrid = itemView.findViewById(com.lorrenia.starmakerapp.R.id.Pa);
        // Both fields point at the same view object, so code using either name reaches one grid.
        this.messageGiftGridLayout = giftGrid;
    }
}
