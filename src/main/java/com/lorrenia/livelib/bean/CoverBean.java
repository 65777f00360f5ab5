/*
 * Gson model of an upload target: the upload URL, its cache-control value and the owning user's
 * id.
 */
package com.lorrenia.livelib.bean;

import com.google.gson.annotations.SerializedName;

public class CoverBean {

    @SerializedName("upload_url")
    public String upLoadUrl;

    @SerializedName("cache_control")
    public String cacheControl;

    @SerializedName("user_id")
    public long uId;

}
