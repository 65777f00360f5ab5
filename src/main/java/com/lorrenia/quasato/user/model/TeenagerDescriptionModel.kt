package com.lorrenia.quasato.user.model

import he.c_2

/** The text a teenager's verification page shows (a format string with the app's name), and the link it goes on to. */
class TeenagerDescriptionModel {
    @c_2("text")
    var text: String? = null

    @c_2("deeplink")
    var deeplink: String? = null
}
