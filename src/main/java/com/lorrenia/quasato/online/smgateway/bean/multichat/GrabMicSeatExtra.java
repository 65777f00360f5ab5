package com.lorrenia.quasato.online.smgateway.bean.multichat;

import com.google.gson.annotations.SerializedName;

/**
 * What a seat's extra JSON tells in a grab-mic room: whether its singer holds the crown.
 */
public class GrabMicSeatExtra {
    @SerializedName("is_king")
    public boolean isKing;
}
