/*
 * Carries one nullable switch flag under the c_2 key "switch".
 */
package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class LockConfig(
        @c_2("switch")
        var switch: Boolean?
)
