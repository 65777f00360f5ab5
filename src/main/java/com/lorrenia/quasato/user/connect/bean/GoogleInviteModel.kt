package com.lorrenia.quasato.user.connect.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class GoogleInviteModel
