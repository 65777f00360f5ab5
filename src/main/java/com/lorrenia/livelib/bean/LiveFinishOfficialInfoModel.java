/*
 * Serializable Gson model of three display texts, nested in LiveFinishInfoModel under
 * end_official.
 */
package com.lorrenia.livelib.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveFinishOfficialInfoModel implements Serializable {

    @SerializedName("chat_bottom_text")
    public String chatBottomText;
    @SerializedName("popular_guide_text")
    public String popularGuideText;
    @SerializedName("chat_default_text")
    public String chatDefaultText;

}
