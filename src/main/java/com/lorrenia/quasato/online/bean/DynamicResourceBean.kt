/*
 * Gson-mapped wrapper whose nullable data field holds a ResourceList.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

data class DynamicResourceBean(
    @SerializedName("data") val data: ResourceList?
)
