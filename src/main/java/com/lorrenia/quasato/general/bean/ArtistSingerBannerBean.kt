package com.lorrenia.quasato.general.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class ArtistSingerBannerBean
