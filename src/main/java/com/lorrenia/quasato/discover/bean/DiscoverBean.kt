package com.lorrenia.quasato.discover.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class DiscoverBean
