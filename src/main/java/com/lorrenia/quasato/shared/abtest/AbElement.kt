package com.lorrenia.quasato.shared.abtest

import he.c_2

/** An A/B test's element that only switches a feature on or off. */
open class AbElement {
    @c_2("open")
    var isOpen: Boolean = false

    /** The variant of the test the user is in. */
    @c_2("ab_type")
    var abType: String? = null

    fun open(): Boolean = isOpen
}
