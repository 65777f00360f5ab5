package com.lorrenia.quasato.user.model

import he.c_2

/** The server's answer to a birthday check: whether the user is a teenager, and where a teen's verification goes on (a link, or the web verification). */
class CheckAgeModel {
    @c_2("is_teenager")
    var isTeenager: Boolean = false

    @c_2("deeplink")
    var deeplink: String? = null

    @c_2("is_open_web_verify")
    var isOpenWebVerify: Boolean = false
}
