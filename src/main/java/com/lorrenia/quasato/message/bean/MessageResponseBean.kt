package com.lorrenia.quasato.message.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class MessageResponseBean
