/*
 * Carries an entrance's nullable icon and deeplink strings between Android components as a
 * Parcelable, and its equality and hashing compare both strings.
 */
package com.seldarel.community.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CommunityEntranceBean(
    @SerializedName("icon") val icon: String?,
    @SerializedName("deeplink") val deeplink: String?,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityEntranceBean) return false

        if (icon != other.icon) return false
        if (deeplink != other.deeplink) return false

        return true
    }

    /**
     * A null string hashes to 0 through Kotlin's nullable hashCode, so beans with null fields
     * still hash alike when equals says they match.
     */
    override fun hashCode(): Int {
        var result = icon.hashCode()
        result = 31 * result + deeplink.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommunityEntranceBean(icon=$icon, deeplink=$deeplink)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Icon is written before deeplink, and createFromParcel reads them back in that order, so
     * changing only one side swaps the two fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.icon)
        dest.writeString(this.deeplink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityEntranceBean> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CommunityEntranceBean> {
        override fun createFromParcel(parcel: Parcel): CommunityEntranceBean {
            return CommunityEntranceBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CommunityEntranceBean?> {
            return arrayOfNulls(size)
        }
    }
}
