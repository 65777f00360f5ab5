package com.lorrenia.quasato.sing.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class CollabTabBean
