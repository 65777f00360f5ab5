/*
 * Response model holding a tip's content text, deeplink and timestamp, all optional and null by
 * default.
 */
package com.lorrenia.chatlib.chat.model

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

data class AlmeLinTipModel(@c_2("content") val content: String? = null,
                              @c_2("deeplink") val deeplink: String? = null,
                              @c_2("timestamp") val timestamp: Long? = null): BaseResponse()
