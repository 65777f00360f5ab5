/*
 * Pendant response model with optional image and deeplink, both null by default.
 */
package com.lorrenia.chatlib.chat.model

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

data class FamilyPendantModel(@c_2("image") val image: String? = null,
                              @c_2("deeplink") val deeplink: String? = null): BaseResponse()
