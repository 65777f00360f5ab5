/*
 * Holds the open or closed state of the KTV sing function as a single int. It implements
 * Parcelable so the state can be passed between Android components.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class KtvChatSingFuncStatusNotify(
        @JvmField
        @c_2("status")
        var status: Int = STATUS_CLOSED
) : Parcelable {

    companion object {
        const val STATUS_CLOSED = 0
        const val STATUS_OPEN = 1

        @JvmField
        val CREATOR: Parcelable.Creator<KtvChatSingFuncStatusNotify> = object : Parcelable.Creator<KtvChatSingFuncStatusNotify> {
            // Reads back the single int written by writeToParcel; the two must keep the same order
            // and count.
            override fun createFromParcel(source: Parcel): KtvChatSingFuncStatusNotify = KtvChatSingFuncStatusNotify(source.readInt())
            override fun newArray(size: Int): Array<KtvChatSingFuncStatusNotify?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
    }
}
