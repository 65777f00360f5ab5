package com.lorrenia.quasato.sing.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class HomeSingBean
