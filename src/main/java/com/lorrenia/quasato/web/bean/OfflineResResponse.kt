package com.lorrenia.quasato.web.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class OfflineResResponse
