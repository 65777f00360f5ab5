package com.lorrenia.quasato.locker.domain.model

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class LockSuggest
