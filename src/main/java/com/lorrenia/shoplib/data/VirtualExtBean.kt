/*
 * Pairs an optional bubble text with a long red-point value. The pair is compared by value and
 * sent through a Parcel as a string followed by a long.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class VirtualExtBean(
    @field:c_2("bubble_text") private val bubbleText: String? = null,
    @field:c_2("pinch_red_point") private val redPointTimeStamp: Long = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VirtualExtBean) return false

        if (bubbleText != other.bubbleText) return false
        if (redPointTimeStamp != other.redPointTimeStamp) return false

        return true
    }

    /**
     * A null bubble text counts as 0, so null text with a value of 5 hashes to 0 × 31 + 5 = 5.
     */
    override fun hashCode(): Int {
        var result = bubbleText?.hashCode() ?: 0
        result = 31 * result + redPointTimeStamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "VirtualExtBean(bubbleText=$bubbleText, redPointTimeStamp=$redPointTimeStamp)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bubbleText)
        parcel.writeLong(redPointTimeStamp)
    }

    companion object CREATOR : Parcelable.Creator<VirtualExtBean> {
        override fun createFromParcel(parcel: Parcel): VirtualExtBean {
            // The string is read before the long, the same order writeToParcel uses.
            return VirtualExtBean(parcel.readString(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<VirtualExtBean?> {
            return arrayOfNulls(size)
        }
    }
}
