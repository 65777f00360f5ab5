package com.lorrenia.quasato.user.model

import he.c_2

/** The server's answer to a teenager's purchase: the link the app goes on to (none: the home page). */
class ParentalPurchaseStateModel {
    @c_2("deeplink")
    var deeplink: String? = null
}
