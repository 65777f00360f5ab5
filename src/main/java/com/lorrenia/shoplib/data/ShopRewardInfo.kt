package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * 奖赏信息
 */
class ShopRewardInfo(
        @SerializedName("icon")
        private val icon: String?,
        @SerializedName("desc")
        private val desc: String?,
        @SerializedName("star")
        private val starLevel: Int
) : Parcelable {
    /**
     * The fields are private, so these getters are the only read access outside the class.
     */
    fun getDesc(): String? {
        return desc
    }

    fun getIcon(): String? {
        return icon
    }

    fun getStar(): Int {
        return starLevel
    }

    override fun describeContents() = 0

    /**
     * Order icon, desc, starLevel must match the positional constructor call in RewardInfoCreator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(desc)
        dest.writeInt(starLevel)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShopRewardInfo> = RewardInfoCreator()

    }

    class RewardInfoCreator : Parcelable.Creator<ShopRewardInfo> {
        /**
         * Arguments are positional: icon, desc, then the star level as an int.
         */
        override fun createFromParcel(parcel: Parcel): ShopRewardInfo = ShopRewardInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<ShopRewardInfo?> = arrayOfNulls(size)
    }
}
