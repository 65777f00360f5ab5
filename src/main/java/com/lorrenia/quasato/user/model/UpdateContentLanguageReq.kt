package com.lorrenia.quasato.user.model

import he.c_2

/** A body of the API (general ApiService, UserApi): the content languages' codes (its key a guess); Gson writes it. */
class UpdateContentLanguageReq(@c_2("languages") @JvmField val languages: List<String>)
