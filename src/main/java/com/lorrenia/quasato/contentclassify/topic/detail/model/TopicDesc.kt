package com.lorrenia.quasato.contentclassify.topic.detail.model

import com.google.gson.annotations.SerializedName

/** An official topic's description (ApiService.getTopicDesc): its titled sections. Gson reads it. */
class TopicDesc {
    @SerializedName("items") var items: List<TopicDescItem>? = null
}
