/*
 * Holds a description text, a data value and two color strings, all nullable with null defaults,
 * and writes them to a Parcel as four strings.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ProductDesc(@c_2("desc_text") val descText: String? = null,
                  @c_2("desc_data") val descData: String? = null,
                  @c_2("bg_color") val bgColor: String? = null,
                  @c_2("data_color") val dataColor: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The write order is descText, descData, bgColor, dataColor. createFromParcel passes its four
     * reads to the constructor by position, so this order must match the constructor's parameter
     * order. The colors stay as raw strings and are not parsed here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.descText)
        dest.writeString(this.descData)
        dest.writeString(this.bgColor)
        dest.writeString(this.dataColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductDesc> = object : Parcelable.Creator<ProductDesc> {
            override fun createFromParcel(source: Parcel): ProductDesc {
                return ProductDesc(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<ProductDesc?> {
                return arrayOfNulls(size)
            }
        }
    }
}
