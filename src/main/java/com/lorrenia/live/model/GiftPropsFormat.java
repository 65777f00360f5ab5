package com.lorrenia.live.model;

import com.google.gson.annotations.SerializedName;

/** What a backpack prop gives: value_exp experience, for value_time hours. */
public class GiftPropsFormat {
    @SerializedName("value_exp")
    public int value_exp;
    @SerializedName("value_time")
    public int value_time;
    /** The text an online-limit card shows for what it gives. */
    @SerializedName("value_text")
    public String value_text;
}
