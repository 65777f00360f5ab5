/*
 * Holds task verification data under c_2 keys: action type (default 0), code, token, soft_black
 * and soft_white string arrays, a duration and a level, each exposed through @JvmField.
 */
package com.lorrenia.quasato.growth.purse

import aa.c_2

class TaskVerifyInfo {

    @JvmField
    @c_2("atype")
    var actionType: Int = 0

    @JvmField
    @c_2("acode")
    var code: String? = null

    @JvmField
    @c_2("atoken")
    var token: String? = null

    @JvmField
    @c_2("soft_black")
    var softBlack: Array<String>? = null

    @JvmField
    @c_2("soft_white")
    var softWhite: Array<String>? = null

    @JvmField
    @c_2("durations")
    var duration: Int? = null

    @JvmField
    @c_2("level")
    var level: Int? = null
}
