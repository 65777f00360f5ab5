package com.lorrenia.quasato.user.model

/** A body of the API (ApiService); Gson reads and writes it. */
class DfReferrerRequest
