/*
 * Pairs a ReqState with an optional code (0 by default), a message and an untyped payload.
 */
package com.lorrenia.shoplib.data

import androidx.annotation.Keep

@Keep
data class ReqStatusBean(
    val state: ReqState,
    val code: Int? = 0,
    val message: String? = null,
    val data: Any? = null
)
