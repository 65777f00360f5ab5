/*
 * Server address read from host or ip, with port and tls; as a data class it compares by value.
 */
package com.lorrenia.imsdk.api.model

import com.google.gson.annotations.SerializedName

data class ServerModel(
    @SerializedName(value = "host", alternate = arrayOf("ip"))
    @JvmField
    val host: String,
    @SerializedName("port")
    @JvmField
    val port: Int,
    @SerializedName("tls")
    @JvmField
    val tls: Boolean
)
