package com.lorrenia.quasato.bean.RequestBean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class ShareBean
