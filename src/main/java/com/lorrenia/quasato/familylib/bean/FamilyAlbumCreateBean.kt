package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** A new family album as the album editor sends it: its name, description and who may see it. */
class FamilyAlbumCreateBean(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("visibility") val visibility: String
)
