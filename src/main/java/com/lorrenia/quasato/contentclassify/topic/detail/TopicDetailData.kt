package com.lorrenia.quasato.contentclassify.topic.detail

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicExtraCard
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicExtraRoom
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory

/**
 * A topic's page as the API (ApiService.getTopicDetail) gives it: the topic, its feed tabs, whether
 * it is official, and its extras (event cards, groups, rooms). Gson reads and writes it.
 */
class TopicDetailData {
    @SerializedName("topic") var model: TopicModel? = null
    @SerializedName("categories") var categories: List<TrendTabCategory>? = null
    @SerializedName("is_official") var official: Boolean? = null
    @SerializedName("extra") var extra: Extra? = null

    class Extra {
        @SerializedName("cards") var cards: MutableList<TopicExtraCard>? = null
        /** The topic's groups, handed on as JSON to the group list that shows them. */
        @SerializedName("groups") var groups: List<Any>? = null
        @SerializedName("rooms") var rooms: List<TopicExtraRoom>? = null
    }
}
