package com.lorrenia.ktvlib.feature.relationbox.bean

import he.c_2

/**
 * Holds an operation string and two uid values; unset fields stay null and 0.
 */
class RelationBoxNotify {
    @c_2("operation")
    var operation: String? = null
    @c_2("uid1")
    var uid1: Long = 0
    @c_2("uid2")
    var uid2: Long = 0
}
