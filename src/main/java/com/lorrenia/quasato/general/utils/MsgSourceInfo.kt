/*
 * Holds a message source and its id as two nullable strings and moves them through an Android
 * Parcel: writeToParcel writes the source and then the id, and ParcelCreator reads them back in
 * that same order, so both sides must change together.
 */
package com.lorrenia.quasato.general.utils

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 消息来源信息
 */
data class MsgSourceInfo(
    @field:c_2("msg_source")
    private val msgSource: String?,
    @field:c_2("msg_source_id")
    private val msgSourceId: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(msgSource)
        dest.writeString(msgSourceId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MsgSourceInfo> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MsgSourceInfo> {
        override fun createFromParcel(source: Parcel): MsgSourceInfo {
            return MsgSourceInfo(
                msgSource = source.readString(),
                msgSourceId = source.readString()
            )
        }

        override fun newArray(size: Int): Array<MsgSourceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
