package com.lorrenia.quasato.contentclassify.bgm.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class VideoGroupDetailResponseModel
