/*
 * Holds one shop tab parsed from JSON by Gson, and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the fields in constructor order, and CREATOR.createFromParcel
 * rebuilds them by reading in exactly that order, so the two must always be changed together. The
 * nested popup and purchase objects are written inline by their own writeToParcel, each after a
 * presence flag.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShopTab(
    @SerializedName("tab_id") val tabId: String?,
    @SerializedName("tab_name") val tabName: String?,
    @SerializedName("tab_icon") val tabIcon: String?,
    @SerializedName("api_url") val apiUrl: String?,
    @SerializedName("red_point") val redPoint: Boolean,
    @SerializedName("popup_dialog") val popupDialog: ShopTabPopupDialog?,
    @SerializedName("shop_new_red") val newlyPurchasedShopData: NewlyPurchasedShopData?,
    @SerializedName("cooldown") val coolDown: Int,
    /**
     * Optional value, indicating which Tab to open
     */
    @Expose(
        serialize = false,
        deserialize = false
    ) var defaultTab: String?,
    /**
    返回该Tab的商品详情页id
     */
    @Expose(serialize = false,
        deserialize = false)
    var defaultGoodId: String?

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tabId)
        dest.writeString(tabName)
        dest.writeString(tabIcon)
        dest.writeString(apiUrl)
        // The Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (redPoint) 1 else 0)
        // A nullable nested object is preceded by an int flag: 0 for null, 1 for present. A null
        // popupDialog writes only 0, and the reader then moves straight on to the purchase flag.
        if (popupDialog == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            popupDialog.writeToParcel(dest, flags)
        }
        if (newlyPurchasedShopData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            newlyPurchasedShopData.writeToParcel(dest, flags)
        }
        dest.writeInt(coolDown)
        // defaultTab and defaultGoodId are marked @Expose(false, false) and have no JSON key, but
        // they are still parceled, after coolDown.
        dest.writeString(defaultTab)
        dest.writeString(defaultGoodId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShopTab> {
        override fun createFromParcel(parcel: Parcel): ShopTab {
            // Kotlin evaluates these arguments left to right, which keeps each read in step with
            // its matching write. Reordering the constructor parameters without changing
            // writeToParcel would break the round trip.
            return ShopTab(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ShopTabPopupDialog.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NewlyPurchasedShopData.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShopTab?> {
            return arrayOfNulls(size)
        }
    }
}
