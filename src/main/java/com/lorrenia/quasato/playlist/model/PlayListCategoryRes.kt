package com.lorrenia.quasato.playlist.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class PlayListCategoryRes
