/*
 * Generic holder that pairs a ReqState with an optional code, message and payload.
 */
package com.lorrenia.shoplib.data

import androidx.annotation.Keep

@Keep
data class RequestStatusBean<T> constructor(val state: ReqState, val code: Int? = 0, val message: String? = null, val data: T? = null)
