package com.lorrenia.quasato.shared.models.search;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import he.c_2;

import java.util.List;

/**
 * 热词列表网络返回的bean
 */
@Keep
public class SearchHotKeywords {
    @Nullable
    @c_2("r_info")
    public String rInfo;

    /**
     * May be null; callers must check it before iterating.
     */
    @Nullable
    @c_2("words")
    public List<HotKeywordBean> listKeywordBeans;
}
