package com.lorrenia.quasato.profile.bean;

import he.c_2;

public class GiftInfoBean {
    @c_2("current_gold")
    public long currentGold;
    /**
     * The JSON key receive_gold is held in the field named withdrawGold.
     */
    @c_2("receive_gold")
    public long withdrawGold;
    @c_2("send_gold")
    public long sendGold;
    @c_2("starlight")
    public long starlight;
    /**
     * The two text forms come as their own keys beside the numeric fields.
     */
    @c_2("formatted_send_gold")
    public String sendGoldStr;
    @c_2("formatted_starlight")
    public String starlightStr;

}
