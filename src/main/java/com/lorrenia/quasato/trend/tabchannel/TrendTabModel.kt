package com.lorrenia.quasato.trend.tabchannel

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class TrendTabModel
