package com.lorrenia.quasato.quarorix.detail.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class PictureDetailModel
