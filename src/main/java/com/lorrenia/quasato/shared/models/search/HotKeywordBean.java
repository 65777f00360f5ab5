/*
 * Describes one search hot word read from JSON: its keyword, text color, icon, link and background
 * image, each of which may be absent and so null.
 */
package com.lorrenia.quasato.shared.models.search;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索热词
 */
@Keep
public class HotKeywordBean {
    /**
     * Has no SerializedName, so Gson maps it under its own field name; it starts true when the
     * object is built through the implicit no-argument constructor.
     */
    public boolean isShowHotKey = true;

    @Nullable
    @SerializedName("color")
    public String textColor;

    @Nullable
    @SerializedName("icon")
    public String icon;//热门词图标

    @Nullable
    @SerializedName("url")
    public String url;

    @Nullable
    @SerializedName("keyword")
    public String keyword;//关键字

    @Nullable
    @SerializedName("back_image")
    public String background;//背景图
}
