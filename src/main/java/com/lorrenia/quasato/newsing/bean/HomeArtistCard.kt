package com.lorrenia.quasato.newsing.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class HomeArtistCard
