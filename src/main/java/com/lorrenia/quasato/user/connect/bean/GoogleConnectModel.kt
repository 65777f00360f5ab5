package com.lorrenia.quasato.user.connect.bean

/** A body of the API (ApiService); Gson reads and writes it. */
class GoogleConnectModel
