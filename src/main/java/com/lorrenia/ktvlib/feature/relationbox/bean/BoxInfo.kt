/*
 * Carries one gift box entry whose four fields each have a c_2 key, and makes it Parcelable so it
 * can be passed in an Android Bundle or Intent. writeToParcel and Creator.createFromParcel move
 * the fields in the same fixed order: giftId, giftKey, icon, price.
 */
package com.lorrenia.ktvlib.feature.relationbox.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class BoxInfo(
        @c_2("gift_id")
        val giftId: Int = 0,
        @c_2("gift_key")
        val giftKey: String? = null,
        @c_2("icon")
        val icon: String? = null,
        @c_2("price")
        val price: Int = 0
) : Parcelable {

    /**
     * The write order here must match the reads in createFromParcel; any mismatch shifts every
     * later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(giftId)
        parcel.writeString(giftKey)
        parcel.writeString(icon)
        parcel.writeInt(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BoxInfo> {
        override fun createFromParcel(parcel: Parcel): BoxInfo {
            return BoxInfo(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<BoxInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoxInfo> = Creator()
    }
}
