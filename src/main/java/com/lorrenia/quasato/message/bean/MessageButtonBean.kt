package com.lorrenia.quasato.message.bean

import aa.c_2

/**
 * type has no default and is non-null, so it must always be supplied; value may be null.
 */
data class MessageButtonBean(

    @c_2("t")
    val type: Int,

    @c_2("value")
    val value: String?,
)
