/*
 * Extends BaseResponse with a nullable list of recordings and a nullable callback string; either
 * may be absent.
 */
package com.lorrenia.quasato.newsing.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.Recordings
import he.c_2

@Keep
data class SingSubChorusRes(
    @c_2("items")
    val recordItems: List<Recordings>?,
    @c_2("callback")
    val callback: String?
) : BaseResponse()
