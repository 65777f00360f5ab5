/*
 * Holds a nullable longitude and latitude pair read from JSON.
 */
package com.lorrenia.quasato.bean

import json.SerializedName

class IpCoordination(
        @SerializedName("longitude")
        val longitude: Double?,
        @SerializedName("latitude")
        val latitude: Double?
)
