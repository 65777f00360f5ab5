/*
 * Price entry for one sku with an expiry in seconds and silver and gold prices. It is written to a
 * parcel as string, long, int, int in declaration order, and ParcelCreator reads it back in that
 * same order.
 */
package com.lorrenia.quasato.audio

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PriceConfBean(
    @he.c_2("sku_id")
    val skuId: String? = null,
    @he.c_2("expire_second")
    val expireSecond: Long = 0,
    @he.c_2("silver_price")
    val silverPrice: Int = 0,
    @he.c_2("gold_price")
    val goldPrice: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.skuId)
        // Unlike skuId, the numeric fields can never be null, so they are written without presence
        // flags.
        dest.writeLong(this.expireSecond)
        dest.writeInt(this.silverPrice)
        dest.writeInt(this.goldPrice)
    }

    class ParcelCreator : android.os.Parcelable.Creator<PriceConfBean> {
        override fun createFromParcel(source: android.os.Parcel): PriceConfBean? {
            return PriceConfBean(source.readString(), source.readLong(), source.readInt(), source.readInt())
        }

        override fun newArray(size: Int): Array<PriceConfBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PriceConfBean> = ParcelCreator()
    }
}
