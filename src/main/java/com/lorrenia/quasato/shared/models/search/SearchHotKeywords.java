/*
 * Holds the hot word list read from the JSON key words, plus an r_info string; either is null when
 * its key is absent.
 */
package com.lorrenia.quasato.shared.models.search;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 热词列表网络返回的bean
 */
@Keep
public class SearchHotKeywords {
    @Nullable
    @SerializedName("r_info")
    public String rInfo;

    @Nullable
    @SerializedName("words")
    public List<HotKeywordBean> listKeywordBeans;
}
