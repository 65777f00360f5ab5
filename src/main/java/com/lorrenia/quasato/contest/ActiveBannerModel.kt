package com.lorrenia.quasato.contest

/** A body of the API (ApiService); Gson reads and writes it. */
class ActiveBannerModel
