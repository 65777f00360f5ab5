package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService): the topic whose manager the user applies to be. Gson writes it. */
class ApplyTopicManagerRequest(@SerializedName("topic_id") val topicId: String? = null)
