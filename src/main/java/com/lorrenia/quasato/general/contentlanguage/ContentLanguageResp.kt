package com.lorrenia.quasato.general.contentlanguage

/** A body of the API (general ApiService); Gson reads and writes it. */
class ContentLanguageResp
