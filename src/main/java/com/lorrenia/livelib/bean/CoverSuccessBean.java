/*
 * Gson model of an upload result: a user id and the resulting cloud URL.
 */
package com.lorrenia.livelib.bean;

import com.google.gson.annotations.SerializedName;

public class CoverSuccessBean {
    @SerializedName("user_id")
    public long userId;

    @SerializedName("cloud_url")
    public String cloudUrl;
}
