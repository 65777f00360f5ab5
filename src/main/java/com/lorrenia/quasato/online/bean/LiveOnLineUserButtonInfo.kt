/*
 * Holds one ranking button's type code, number, text and tag image path. It writes them to a
 * Parcel in the fixed order type, number, text, tagUrl, which Creator reads back.
 */
package com.lorrenia.quasato.online.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

data class LiveOnLineUserButtonInfo(
    @c_2("type")
    val type: Int,
    @c_2("number")
    val number: Int,
    @c_2("text")
    val text: String? = null,
    @c_2("tag")
    val tagUrl: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel layout. createFromParcel reads two ints and then two
     * strings in the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeInt(number)
        out.writeString(text)
        out.writeString(tagUrl)
    }

    class Creator : Parcelable.Creator<LiveOnLineUserButtonInfo> {
        override fun createFromParcel(source: Parcel): LiveOnLineUserButtonInfo {
            return LiveOnLineUserButtonInfo(
                type = source.readInt(),
                number = source.readInt(),
                text = source.readString(),
                tagUrl = source.readString()
            )
        }

        override fun newArray(size: Int): Array<LiveOnLineUserButtonInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The TYPE_ constants are the values expected in type, but the class never checks that type is
     * one of them.
     */
    companion object {
        /**
         * 保持第一
         */
        const val TYPE_KEEP_TOP_1 = 1

        /**
         * 冲榜第一
         */
        const val TYPE_GET_TOP_1 = 2

        /**
         * 冲榜
         */
        const val TYPE_GET_RANK = 3

        /**
         * 超越上一名
         */
        const val TYPE_SURPASS_PREVIOUS_ONE = 4

        @JvmField
        val CREATOR: Parcelable.Creator<LiveOnLineUserButtonInfo> = Creator()
    }
}
