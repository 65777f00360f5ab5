/*
 * Mutable data holder for a starlight value, a target uid and an init flag.
 */
package com.lorrenia.ktvlib.ktv.bean

data class ShowChorusPkStarBean(
    var starlight: Int = 0,
    var toUid: Long = 0L,
    var isInit: Boolean = false
)
