package com.lorrenia.quasato.shared.models.search;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import he.c_2;

/**
 * 搜索热词
 */
@Keep
public class HotKeywordBean {
    /**
     * Has no c_2 annotation, unlike the other fields; it starts as true and changes only when set
     * in code.
     */
    public boolean isShowHotKey = true;

    @Nullable
    @c_2("color")
    public String textColor;

    @Nullable
    @c_2("icon")
    public String icon;//热门词图标

    @Nullable
    @c_2("url")
    public String url;

    @Nullable
    @c_2("keyword")
    public String keyword;//关键字

    @Nullable
    @c_2("back_image")
    public String background;//背景图
}
