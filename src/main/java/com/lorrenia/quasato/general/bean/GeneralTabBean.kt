/*
 * Describes a tab with a URL, a display name and a key, parceled as three strings in that order.
 * Equality depends only on key, so two tabs with the same key but different URLs or names compare
 * equal.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class GeneralTabBean(
    @SerializedName("url")
    val url: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("key")
    val key: String?
): Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        // A null argument returns false at once; otherwise any GeneralTabBean, including a
        // subclass instance, with an equal key matches.
        other ?: return false
        return other is GeneralTabBean && key == other.key
    }

    override fun hashCode(): Int {
        return key?.hashCode() ?: super.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(name)
        writeString(key)
    }

    companion object CREATOR : Parcelable.Creator<GeneralTabBean> {
        override fun createFromParcel(source: Parcel): GeneralTabBean {
            val url = source.readString()
            val name = source.readString()
            val key = source.readString()
            return GeneralTabBean(url, name, key)
        }

        override fun newArray(size: Int): Array<GeneralTabBean?> = arrayOfNulls(size)
    }
}
