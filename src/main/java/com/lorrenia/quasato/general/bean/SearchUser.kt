package com.lorrenia.quasato.general.bean

/** A user found by search: the same shape as a found artist (the user, its badges and the search log fields). */
open class SearchUser : SearchArtist()
