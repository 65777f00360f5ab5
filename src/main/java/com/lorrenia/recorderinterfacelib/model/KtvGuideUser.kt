/*
 * Gson-mapped user entry; every field is nullable, and gender has no default, so callers must
 * null-check each one.
 */
package com.lorrenia.recorderinterfacelib.model

import com.google.gson.annotations.SerializedName

data class KtvGuideUser(
    @SerializedName("id")
    val id: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("profile_image")
    val profileImage: String? = "",
    @SerializedName("gender")
    val gender: Int?
)
