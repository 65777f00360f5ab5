/*
 * Gson model pairing a container type with the CoverBean read from photo_upload_url.
 */
package com.lorrenia.livelib.bean;

import com.google.gson.annotations.SerializedName;

public class CoverListBean {

    @SerializedName("container_type")
    public String containType;

    @SerializedName("photo_upload_url")
    public CoverBean coverBean;
}
