/*
 * Holds one family entry that Gson fills from snake_case JSON keys, and passes it between Android
 * components as a Parcelable. writeToParcel and CREATOR must handle the five fields in the same
 * order, because Parcel values carry no names.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExpBuddyFamily(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("cover_url")
    val coverUrl: String?,
    @SerializedName("member_num")
    val memberNum: Long,
    @SerializedName("level_desc")
    val level: String?
) : Parcelable {

    /**
     * True only when id is positive and both name and coverUrl are non-null and non-empty.
     * memberNum and level are not checked, so id 5 with name "a" and cover "b" passes even when
     * memberNum is 0.
     */
    fun isValid() = id > 0L && !name.isNullOrEmpty() && !coverUrl.isNullOrEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(coverUrl)
        dest.writeLong(memberNum)
        dest.writeString(level)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExpBuddyFamily> = object : Parcelable.Creator<ExpBuddyFamily> {

            // Reads the values back in the order writeToParcel wrote them: id, name, coverUrl,
            // memberNum, level.
            override fun createFromParcel(source: Parcel) = ExpBuddyFamily(
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readLong(),
                source.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ExpBuddyFamily>(size)
        }
    }
}
