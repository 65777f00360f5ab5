/*
 * Groups an avatar link, a deeplink and a nullable RecordingModel into one value.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import he.c_2

@Keep
data class SingModel(
    @c_2("avatar")
    val avatar: String?,
    @c_2("deeplink")
    val deeplink: String?,
    @c_2("recording")
    val recording: RecordingModel?
)
