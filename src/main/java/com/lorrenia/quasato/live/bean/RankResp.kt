package com.lorrenia.quasato.live.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class RankResp
