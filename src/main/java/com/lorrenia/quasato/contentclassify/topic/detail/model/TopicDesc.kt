package com.lorrenia.quasato.contentclassify.topic.detail.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class TopicDesc
