/*
 * Carries one optional sud_game_info string and passes it through a Parcel. The parcel constructor
 * reads back exactly the single string that writeToParcel writes, so a null value survives the
 * round trip without a flag.
 */
package com.lorrenia.quasato.ktv.bean.sud

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class KtvSudGameNotify(
        @c_2(value = ("sud_game_info"))
        val sudGameInfo: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sudGameInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KtvSudGameNotify> {
        override fun createFromParcel(parcel: Parcel): KtvSudGameNotify {
            return KtvSudGameNotify(parcel)
        }

        override fun newArray(size: Int): Array<KtvSudGameNotify?> {
            return arrayOfNulls(size)
        }
    }
}
