/*
 * One switch entry: a nullable key string and a nullable enable flag.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

class ProConfigItemBean(@SerializedName("key") val key: String? = null, @SerializedName("enable") val enable: Boolean? = null)
