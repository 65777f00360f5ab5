package com.lorrenia.quasato.newparty.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class PartyRecommendListBean
