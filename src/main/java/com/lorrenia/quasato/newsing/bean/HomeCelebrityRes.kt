package com.lorrenia.quasato.newsing.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class HomeCelebrityRes
