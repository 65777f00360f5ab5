/*
 * Holds one photo's id together with its upload URL and cloud URL strings, read by Gson.
 */
package com.lorrenia.quasato.online.bean;

import com.google.gson.annotations.SerializedName;

public class PhotoBean {

    @SerializedName("photo_id")
    public long id;
    @SerializedName("upload_url")
    public String uploadUrl;
    @SerializedName("cloud_url")
    public String cloudUrl;
}
