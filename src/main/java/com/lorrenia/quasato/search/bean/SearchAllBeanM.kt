package com.lorrenia.quasato.search.bean

import com.lorrenia.quasato.general.bean.SearchAllBean
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel

/** The all-kinds search answer (ApiService's searchall) with the posts found for the keyword, which the presenter adds from the post search. */
class SearchAllBeanM : SearchAllBean() {
    @JvmField var feedList: List<TrendResponseItemModel>? = null

    /** Whether the server shows the posts found in the results (their section on the all tab). */
    @com.google.gson.annotations.SerializedName("is_show_post_tab") var isShowPostTab: Boolean = false

    fun hasPostList(): Boolean = !feedList.isNullOrEmpty()
}
