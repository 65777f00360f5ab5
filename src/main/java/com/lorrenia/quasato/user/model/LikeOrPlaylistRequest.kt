/*
 * Pairs a hide flag with an integer privacy type; Keep stops code shrinking from removing it.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep
import he.c_2

@Keep
data class LikeOrPlaylistRequest(
    @c_2("hide") val hide: Boolean, @c_2("privacy_type")
    val privacyType: Int
)
