/*
 * Holds a source string and an optional params map, and implements Parcelable so the bean can be
 * written into an Android Parcel and rebuilt through the CREATOR field.
 */
package com.lorrenia.ktvlib.game.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class GameLoggerBean(
        @c_2("source")
        val source: String? = ""
) : Parcelable {

    /**
     * Not written to the parcel, so an instance rebuilt by Creator always has params null.
     */
    @c_2("params")
    var params: Map<String, Any>? = null

    // Only the source is written to the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "source = $source and params = $params"
    }

    class Creator : Parcelable.Creator<GameLoggerBean> {
        override fun createFromParcel(parcel: Parcel): GameLoggerBean {
            // A null source written by writeToParcel reads back as null here, not as the default
            // empty string.
            return GameLoggerBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<GameLoggerBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameLoggerBean> = Creator()
    }
}
