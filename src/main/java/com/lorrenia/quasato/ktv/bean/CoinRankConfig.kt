/*
 * Holds an icon, a count string and an action link for a coin rank entry. It is marked Keep so
 * code shrinking leaves the class in place, and it parcels the three strings in a fixed order.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class CoinRankConfig(
    @c_2("icon")
    var icon: String?,
    @c_2("num")
    var num: String? = null,
    @c_2("action_url")
    var deeplink: String? = null,
) : Parcelable {

    class Creator : Parcelable.Creator<CoinRankConfig> {
        override fun createFromParcel(parcel: Parcel): CoinRankConfig {
            // Reads icon, num and deeplink in the same order writeToParcel writes them; any of
            // them may come back null.
            return CoinRankConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CoinRankConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoinRankConfig> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(num)
        parcel.writeString(deeplink)
    }

    override fun describeContents(): Int {
        return 0
    }
}
