package com.lorrenia.quasato.user.model

/** A body of the API (general ApiService); Gson reads and writes it. */
class UpdateContentLanguageReq
