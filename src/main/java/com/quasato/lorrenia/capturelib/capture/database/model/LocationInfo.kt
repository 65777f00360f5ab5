/*
 * Read-only place name with latitude and longitude as Float, all nullable and each tagged with a
 * c_2 key.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

data class LocationInfo(
        @c_2("name")
        val name: String?,
        @c_2("latitude")
        val latitude: Float?,
        @c_2("longitude")
        val longitude: Float?
)
