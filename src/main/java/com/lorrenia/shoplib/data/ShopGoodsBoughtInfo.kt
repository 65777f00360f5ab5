/*
 * Holds a user's ownership state for one shop item, built from JSON through the SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order. Each nullable number is preceded by an int flag, 1 for
 * present and 0 for null, so the reader knows whether a value follows. Any added or reordered
 * field must change both sides in the same way, or every later read shifts.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

/**
 * @description 我购买的商品信息
 */
data class ShopGoodsBoughtInfo(
        /** 是否拥有 */
        @SerializedName("is_having") val isHaving: Boolean = false,
        /** 是否正在使用 */
        @SerializedName("is_using") val isUsing: Boolean = false,
        /** 是否永久 */
        @SerializedName("is_forever") val isForever: Boolean = false,
        /** 过期时间 单位秒 */
        @SerializedName("expire_second") val expireSecond: Long? = 0,
        /** 是否是vip */
        @SerializedName("is_vip") val isVip: Boolean = false,

        @SerializedName("expire_date")val expireDate:String? = null,
        /** 是否下架 */
        @SerializedName("is_delisting") val saleState: Int? = null,
        /** 拥有数量 */
        @SerializedName("have_num")val haveNum:Int? = null
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any nonzero int becomes true,
     * and a zero flag yields null without reading a value slot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if(parcel.readInt() ==0) null else parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString(),
            if(parcel.readInt() ==0) null else parcel.readInt(),
            if(parcel.readInt() ==0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isHaving) 1 else 0)
        parcel.writeInt(if (isUsing) 1 else 0)
        parcel.writeInt(if (isForever) 1 else 0)
        // For expireSecond = 3600 this writes int 1 then long 3600. For null it writes only 0, so
        // null and 0 stay distinct after a round trip.
        expireSecond?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }?: parcel.writeInt(0)
        parcel.writeInt(if (isVip) 1 else 0)
        // writeString stores null itself, so expireDate needs no separate presence flag.
        parcel.writeString(expireDate)
        saleState?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:parcel.writeInt(0)

        haveNum?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?:parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android uses to
     * rebuild instances. newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ShopGoodsBoughtInfo> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsBoughtInfo {
            return ShopGoodsBoughtInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShopGoodsBoughtInfo?> {
            return arrayOfNulls(size)
        }
    }

}
