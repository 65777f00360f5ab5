/*
 * Holds the shop tab configuration response decoded by Gson. Its defaults mean that missing JSON
 * keys leave null, 0 or false. It is parceled in full, including the private fields and the list
 * of ShopTab entries. The writer and CREATOR mirror each other field for field, and each nested
 * object writes itself inline at its position in the stream.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShopTabConfigResp(
    @SerializedName("default_tab") val defaultTab: String? = null,
    @SerializedName("virtual_gender") val virtualGender: Int = 0,

    @SerializedName("packet_deeplink") val packetDeeplink: String? = null,
    @SerializedName("init_unity_off") private val isCloseUnity: Boolean = false,
    @SerializedName("tabs") val tabs: List<ShopTab>? = null,
    @SerializedName("purchase_record_enter") private val purchaseRecordEnter: ShopPurchaseRecordEnter? = null

) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(defaultTab)
        dest.writeInt(virtualGender)
        dest.writeString(packetDeeplink)
        dest.writeInt(if (isCloseUnity) 1 else 0)
        // The list is written as a presence flag, then its size, then each tab in order. An empty
        // list writes 1 then 0 and reads back as an empty list, so null and empty stay distinct.
        if (tabs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tabs.size)
            tabs.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (purchaseRecordEnter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            purchaseRecordEnter.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopTabConfigResp> {
        override fun createFromParcel(parcel: Parcel): ShopTabConfigResp {
            return ShopTabConfigResp(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else arrayListOf<ShopTab>().apply {
                    val count = parcel.readInt()
                    repeat(count) {
                        add(ShopTab.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else ShopPurchaseRecordEnter.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<ShopTabConfigResp?> {
            return arrayOfNulls(size)
        }
    }
}
