package com.lorrenia.quasato.general.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class StoreListBean
