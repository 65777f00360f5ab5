/*
 * Describes one purchasable SKU of a goods item and moves it through an Android Parcel. It holds
 * an id, name, type, description lines, cost and price integers, discount text, a gifting flag,
 * validity days, a nested price list and a refusal reason. writeToParcel and createFromParcel
 * share a fixed field order that ends with priceList and refuseReason, so any change must be
 * mirrored in both. getDescription turns the description lines into one display string.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import json.JsonKey

data class ShopGoodsSku(
    @JsonKey("sku_id") var skuId: String? = null,
    @JsonKey("sku_name") var skuName: String? = null,
    @JsonKey("sku_type") var skuType: String? = null,
    @JsonKey("desc") var desc: List<String>? = null,
    @JsonKey("cost_type") var costType: Int = 0,
    @JsonKey("price") var price: Int = 0,
    @JsonKey("sell_price") var sellPrice: Int = 0,
    @JsonKey("buy_for_self_price") var buyForSelfPrice: Int = 0,
    @JsonKey("discount") var discount: String? = null,
    @JsonKey("can_given") var canGiven: Boolean = false,
    @JsonKey("effective_days") var effectiveDays: Int = 0,
    @JsonKey("vip_discount") var vipDiscount: Int = 0,
    @JsonKey("show_sku") var priceList: List<ShopGoodsSkuPriceInfo>? = null,
    @JsonKey("refuse_reason") val refuseReason: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.skuId)
        dest.writeString(this.skuName)
        dest.writeString(this.skuType)
        dest.writeStringList(this.desc)
        dest.writeInt(this.costType)
        dest.writeInt(this.price)
        dest.writeInt(this.sellPrice)
        dest.writeInt(this.buyForSelfPrice)
        dest.writeString(this.discount)
        // canGiven is stored as 1 or 0 and is read back as true for any nonzero int.
        dest.writeInt(if (this.canGiven) 1 else 0)
        dest.writeInt(this.effectiveDays)
        dest.writeInt(this.vipDiscount)
        // A presence int precedes the list: null writes 0 only, while three price entries write 1,
        // then 3, then each entry's own fields.
        val priceList = this.priceList
        if (priceList == null) {
            dest.writeInt(0)
        } else {
            val target = dest
            target.writeInt(1)
            target.writeInt(priceList.size)
            priceList.forEach { it.writeToParcel(target, flags) }
        }

        // Written after the list, so it must also be read last.
        dest.writeString(this.refuseReason)
    }

    /**
     * Returns the lines joined by newlines, so ["a", "b"] gives "a\nb". It returns an empty string
     * when desc is null or has no elements.
     */
    fun getDescription(): String {
        if (!desc.isNullOrEmpty()) {
            desc?.forEachIndexed { index, _ ->
                if (index < desc!!.size) {

                }
            }
            return desc?.joinToString("\n") ?: ""
        } else {
            return ""
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsSku> = object : Parcelable.Creator<ShopGoodsSku> {

            override fun createFromParcel(parcel: Parcel): ShopGoodsSku {
                // Positional arguments follow the constructor's parameter order, which matches the
                // write order. Swapping two Int reads, such as price and sellPrice, would silently
                // mix up the values without any error.
                return ShopGoodsSku(

                    parcel.readString(),

                    parcel.readString(),

                    parcel.readString(),

                    parcel.createStringArrayList(),
                    parcel.readInt(),

                    parcel.readInt(),

                    parcel.readInt(),

                    parcel.readInt(),

                    parcel.readString(),

                    parcel.readInt() != 0,

                    parcel.readInt(),

                    parcel.readInt(),

                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val list = ArrayList<ShopGoodsSkuPriceInfo>(size)
                        repeat(size) { list.add(ShopGoodsSkuPriceInfo.CREATOR.createFromParcel(parcel)) }
                        list
                    },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ShopGoodsSku?> {
                return arrayOfNulls(size)
            }
        }
    }
}
