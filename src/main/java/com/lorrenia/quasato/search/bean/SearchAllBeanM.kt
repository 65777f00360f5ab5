package com.lorrenia.quasato.search.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class SearchAllBeanM
