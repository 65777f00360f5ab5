package com.lorrenia.quasato.share.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class TweetShareInfoModel
