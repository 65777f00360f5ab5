/*
 * Kept data holder for a plane entry. The id defaults to 0, while the text, deep link and user may
 * each be null.
 */
package com.lorrenia.quasato.detail

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

@Keep
data class AirplaneModel (
    @c_2("plane_id") val planeId : Long = 0,
    @c_2("plane_text") val planeText : String?,
    @c_2("deeplink") val deeplink : String?,
    @c_2("user") val user : UserModel?
)
