package com.lorrenia.quasato.core.network.model

/** A body of the API (ApiService); Gson reads and writes it. */
class MedalResponseBean
