package com.lorrenia.quasato.shared.abtest

import he.c_2

/** An A/B test's element that only switches a feature on or off. */
open class AbElement {
    @c_2("open")
    var isOpen: Boolean = false

    fun open(): Boolean = isOpen
}
