package com.lorrenia.quasato.contentclassify.topic.detail

/** A body of the API (ApiService); Gson reads and writes it. */
class TopicDetailData
