package com.lorrenia.quasato.contentclassify.category.model

/** A body of the API (ApiService); Gson reads and writes it. */
class TagDetailModel
