package com.lorrenia.quasato.bean

import he.c_2

/** A body of the API and its callers (ApiService); Gson reads and writes it: whether the user appears offline. */
class OnlineStatusBean(@JvmField @c_2("hide") var hide: Boolean = false)
