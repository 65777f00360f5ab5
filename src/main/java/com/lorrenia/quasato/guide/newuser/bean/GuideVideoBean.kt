package com.lorrenia.quasato.guide.newuser.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class GuideVideoBean
