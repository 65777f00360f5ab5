package com.lorrenia.quasato.task.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class DataBean
