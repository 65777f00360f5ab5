package com.lorrenia.quasato.ktv.bean.square

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class PartySquareContactMoreTabsBean
