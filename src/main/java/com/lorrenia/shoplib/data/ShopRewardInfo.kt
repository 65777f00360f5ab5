/*
 * Holds reward info parsed from JSON into private fields and exposes them as read-only desc, icon
 * and star properties. Unlike the data classes beside it, this is a plain class, so it has no
 * generated equals, copy or toString. Its Parcel form is two nullable strings followed by an int:
 * iconUrl, descText, starLevel.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 奖赏信息
 */
class ShopRewardInfo(
        @SerializedName("icon")
        private val iconUrl: String?,
        @SerializedName("desc")
        private val descText: String?,
        @SerializedName("star")
        private val starLevel: Int
) : Parcelable {
    /**
     * The fields are private, so these properties are the only read access outside the class.
     */
    val desc: String? get() = descText

    val icon: String? get() = iconUrl

    val star: Int get() = starLevel

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iconUrl)
        dest.writeString(descText)
        dest.writeInt(starLevel)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShopRewardInfo> = RewardInfoCreator()

    }

    class RewardInfoCreator : Parcelable.Creator<ShopRewardInfo> {
        /**
         * Passes the values in constructor order (icon, desc, star), which matches the write order
         * rather than the order the properties are declared.
         */
        override fun createFromParcel(parcel: Parcel): ShopRewardInfo = ShopRewardInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<ShopRewardInfo?> = arrayOfNulls(size)
    }
}
