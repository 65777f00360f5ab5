/*
 * Video singing config carried as a nullable raw string.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

data class KtvVideoSingConfigBean(
    @SerializedName("msConfig")
    val msConfig: String?
)
