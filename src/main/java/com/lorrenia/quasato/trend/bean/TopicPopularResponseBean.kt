/*
 * Maps a Gson response of popular topics onto a BaseResponseBean subclass: a title, a description,
 * the topic list and a paging callback string.
 */
package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.network.model.BaseResponseBean
import com.lorrenia.quasato.general.bean.TopicModel

class TopicPopularResponseBean : BaseResponseBean() {

    @JvmField
    @SerializedName("title")
    var title: String? = null

    @JvmField
    @SerializedName("description")
    var description: String? = null

    /**
     * Null when the response has no "list" key, so callers must handle null as well as an empty
     * list.
     */
    @JvmField
    @SerializedName("list")
    var topicList: List<TopicModel>? = null

    /** The next page's address; empty on the last page. */
    @JvmField
    @SerializedName("callback")
    var callback: String? = null
}
