/*
 * Holds a user's gift totals as Gson maps them from JSON keys: raw long counts plus preformatted
 * display strings, with the receive_gold key filling withdrawGold.
 */
package com.lorrenia.quasato.profile.bean;

import com.google.gson.annotations.SerializedName;

public class GiftInfoBean {
    @SerializedName("current_gold")
    public long currentGold;
    @SerializedName("receive_gold")
    public long withdrawGold;
    @SerializedName("send_gold")
    public long sendGold;
    @SerializedName("starlight")
    public long starlight;
    @SerializedName("formatted_send_gold")
    public String sendGoldStr;
    @SerializedName("formatted_starlight")
    public String starlightStr;

}
