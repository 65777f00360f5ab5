/*
 * Gson fills these fields from the matching snake_case keys. Keys absent from the JSON leave the
 * defaults, such as null or 0.
 */
package com.lorrenia.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftBannerBean {

    @SerializedName("banner_image")
    public String bannerImage;
    @SerializedName("deep_link")
    public String deepLink;
    @SerializedName("end_datetime")
    public long endDatetime;
    @SerializedName("banner_limit")
    public List<String> bannerLimit;
}
