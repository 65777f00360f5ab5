/*
 * Holds one subscription SKU option: id, day count, name, price strings, an integer price value
 * and a selection flag. Of these, only isSelected has a public setter; the other setters are
 * private to the class.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class ProSubscribeGoldSkuBean() : Parcelable {

    @c_2("is_selected")
    var isSelected: Boolean? = false

    @c_2("id")
    var skuId: String? = null
        private set

    @c_2("days")
    var skuDays: Int? = null
        private set

    @c_2("name")
    var skuName: String? = null
        private set

    @c_2("off_price")
    var offPrice: String? = null
        private set

    @c_2("price")
    var price: String? = null
        private set

    @c_2("daily_price")
    var dailyPrice: String? = null
        private set

    /**
     * Unlike the price strings, this is a non-null Int, which reads 0 when it is never set.
     */
    @c_2("price_value")
    var priceValue: Int = 0
        private set

    override fun describeContents() = 0

    // Only a presence marker is parcelled; the fields are not
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProSubscribeGoldSkuBean> = object : Parcelable.Creator<ProSubscribeGoldSkuBean> {

            override fun createFromParcel(source: Parcel): ProSubscribeGoldSkuBean {
                // Reads back the one marker int and returns a fresh instance, so isSelected
                // returns to false and every other field to its default.
                source.readInt()
                return ProSubscribeGoldSkuBean()
            }
            override fun newArray(size: Int) = arrayOfNulls<ProSubscribeGoldSkuBean?>(size)
        }
    }
}
