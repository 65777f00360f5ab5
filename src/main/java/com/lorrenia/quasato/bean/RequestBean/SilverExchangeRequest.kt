/*
 * Carries a single mutable gold amount as an integer.
 */
package com.lorrenia.quasato.bean.RequestBean

import he.c_2

data class SilverExchangeRequest(
    @c_2("gold")
    var gold: Int
)
