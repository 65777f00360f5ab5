package com.lorrenia.quasato.general.network.multicdn.model

/** A body of the API (general ApiService); Gson reads and writes it. */
class CdnConfig
