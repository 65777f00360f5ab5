/*
 * Carries one background entry: a numeric id and five optional text fields, which are compared by
 * value and passed through Android Parcels. The write and read sides depend only on matching field
 * order, with the int id first and five strings after it. The text form labels the id as "id",
 * matching the mapped name and not the property name.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class VirtualBgInfo(
    @field:c_2("id") private val bgId: Int = 0,
    @field:c_2("bg") private val background: String? = null,
    @field:c_2("profile_preview") private val profilePreview: String? = null,
    @field:c_2("bg_type") private val backgroundType: String? = null,
    @field:c_2("dynamic") private val fullScreenAnim: String? = null,
    @field:c_2("desc") private val desc: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Every field takes part, so entries with the same id but a different description are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VirtualBgInfo) return false

        if (bgId != other.bgId) return false
        if (background != other.background) return false
        if (profilePreview != other.profilePreview) return false
        if (backgroundType != other.backgroundType) return false
        if (fullScreenAnim != other.fullScreenAnim) return false
        if (desc != other.desc) return false

        return true
    }

    /**
     * Each null string counts as 0; bgId=2 with all strings null gives 2 × 31^5 = 57258302.
     */
    override fun hashCode(): Int {
        var result = bgId
        result = 31 * result + (background?.hashCode() ?: 0)
        result = 31 * result + (profilePreview?.hashCode() ?: 0)
        result = 31 * result + (backgroundType?.hashCode() ?: 0)
        result = 31 * result + (fullScreenAnim?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VirtualBgInfo(id=$bgId, background=$background, profilePreview=$profilePreview, backgroundType=$backgroundType, fullScreenAnim=$fullScreenAnim, desc=$desc)"
    }

    /**
     * writeString accepts null, so absent text fields are kept as null when read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bgId)
        parcel.writeString(background)
        parcel.writeString(profilePreview)
        parcel.writeString(backgroundType)
        parcel.writeString(fullScreenAnim)
        parcel.writeString(desc)
    }

    companion object CREATOR : Parcelable.Creator<VirtualBgInfo> {
        /**
         * The positional reads must match the write order exactly: id, bg, preview, type, dynamic,
         * desc.
         */
        override fun createFromParcel(parcel: Parcel): VirtualBgInfo {
            return VirtualBgInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VirtualBgInfo?> {
            return arrayOfNulls(size)
        }
    }
}
