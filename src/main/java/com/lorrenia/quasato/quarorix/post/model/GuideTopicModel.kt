/*
 * Gson target for the guide topic response, mapping JSON keys onto regular topics, official
 * topics, paging fields and an optional total.
 */
package com.lorrenia.quasato.quarorix.post.model

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.TopicModel

/**
 * The JSON key official_topics is read into hotTopics, and total is nullable so a response without
 * it still parses.
 */
class GuideTopicModel(
    @SerializedName("last_id")
    val lastId: Int,
    @SerializedName("callback")
    val callback: String,
    @SerializedName("topics")
    val topics: MutableList<TopicModel>,
    @SerializedName("official_topics")
    val hotTopics: MutableList<TopicModel>,
    @SerializedName("total")
    val total: Int?
)
