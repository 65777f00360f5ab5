/*
 * Request holding one preferred language string; @Keep keeps it through shrinking.
 */
package com.lorrenia.quasato.feature.sing.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class UpdateSingSelectLanguageReq(
        @c_2("prefer_lan")
        val language: String
)
