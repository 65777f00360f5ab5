/*
 * Holds a gateway host and port, read from the JSON keys host and port, and can be passed as a
 * Parcelable.
 */
package com.lorrenia.quasato.shared.models.online

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GatewayBean(
        @JvmField @field:SerializedName("host") var host: String?,
        @JvmField @field:SerializedName("port") var port: Int
) : Parcelable
