package com.lorrenia.quasato.quarorix.post.model

/** A body of the API (ApiService); Gson reads and writes it. */
class PublishImagePostModel
