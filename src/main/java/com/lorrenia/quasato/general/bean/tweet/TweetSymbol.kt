/*
 * Parcelable pair of a description string and an icon string for a tweet symbol; both may be null.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class TweetSymbol(
    @c_2("desc") var symBolDesc: String?,
    @c_2("icon") var symBolIcon: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes desc before icon; the Parcel constructor reads two strings in that same order, so
     * swapping either side swaps the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(symBolDesc)
        writeString(symBolIcon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TweetSymbol> = object : Parcelable.Creator<TweetSymbol> {
            override fun createFromParcel(source: Parcel): TweetSymbol = TweetSymbol(source)
            override fun newArray(size: Int): Array<TweetSymbol?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )
}
