package com.lorrenia.quasato.quarorix.post.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class ImageTemplateModel
