package com.lorrenia.quasato.newparty.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class HomeTopModuleConfigBean
