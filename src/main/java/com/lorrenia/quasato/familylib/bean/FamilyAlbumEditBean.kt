package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** An edit of a family album: its id and each field's new value. */
class FamilyAlbumEditBean(
    @SerializedName("album_id") val albumId: Long,
    @SerializedName("name") val name: EditItem,
    @SerializedName("description") val description: EditItem,
    @SerializedName("visibility") val visibility: EditItem
) {
    /** One edited field's value. */
    class EditItem(@SerializedName("value") val value: String?)
}
