/*
 * Carries an icon and a name and writes them into a Parcel as two strings, icon first.
 * createFromParcel reads them back in that order, so swapping the order on either side swaps the
 * fields.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class BlessingBagRewards(
    @c_2("icon") val icon: String?,
    @c_2("name") val name: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.icon)
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlessingBagRewards> = object : Parcelable.Creator<BlessingBagRewards> {
            // Either string may come back null, because writeString accepts null and readString
            // returns it.
            override fun createFromParcel(source: Parcel): BlessingBagRewards {
                return BlessingBagRewards(
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<BlessingBagRewards?> {
                return arrayOfNulls(size)
            }
        }
    }
}
