package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import he.c_2

/**
 * A body of the API and its callers (ApiService); Gson reads and writes it. A posted picture: its
 * id, image, text and link, and whether it is public, open to comments and favoured by the user.
 */
class PictureModel : Parcelable {
    @c_2("id") var id: String? = null
    @c_2("picture_url") var pictureUrl: String? = null
    @c_2("picture_desc") var pictureDesc: String? = null
    @c_2("link_url") var linkUrl: String? = null
    @c_2("is_public") var isPublic: Boolean = true
    @c_2("is_comment_open") var isCommentOpen: Boolean = true
    @c_2("is_favored") var isFavored: Boolean = false
    @c_2("categories") var categories: List<Category>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PictureModel> {
        override fun createFromParcel(source: Parcel): PictureModel =
            Gson().fromJson(source.readString(), PictureModel::class.java) ?: PictureModel()

        override fun newArray(size: Int): Array<PictureModel?> = arrayOfNulls(size)
    }
}
