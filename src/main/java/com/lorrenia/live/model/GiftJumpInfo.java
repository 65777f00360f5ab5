package com.lorrenia.live.model;

import com.google.gson.annotations.SerializedName;

/** Where a gift's explanation leads: the link's text and its deep link. */
public class GiftJumpInfo {
    @SerializedName("text")
    public String text;
    @SerializedName("deeplink")
    public String deeplink;
}
