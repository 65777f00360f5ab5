package com.lorrenia.quasato.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class PinResult
