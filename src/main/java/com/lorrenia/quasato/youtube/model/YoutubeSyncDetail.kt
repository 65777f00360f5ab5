package com.lorrenia.quasato.youtube.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class YoutubeSyncDetail
