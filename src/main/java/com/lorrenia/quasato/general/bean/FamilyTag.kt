/*
 * Represents a selectable family tag whose id, name and type come from JSON, while the selection
 * flag lives only on the client. All four fields travel through a Parcel in declaration order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FamilyTag(
    @SerializedName("tag_id")
    val tagId: Int,
    @SerializedName("tag_name")
    val tagName: String?,
    @SerializedName("t")
    val tagType: String?,
    @Transient
    var isSelect: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(tagId)
            writeString(tagName)
            writeString(tagType)
            writeInt(if (isSelect) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<FamilyTag> {
        override fun createFromParcel(parcel: Parcel): FamilyTag {
            return FamilyTag(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FamilyTag?> {
            return arrayOfNulls(size)
        }
    }
}
