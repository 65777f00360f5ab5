/*
 * Parcelable notification pairing a type string with an optional SingingKingInfo payload.
 * writeToParcel writes the string, then a presence flag, and then lets the payload write its own
 * fields inline. CREATOR reads in the same order and hands payload reading to
 * SingingKingInfo.CREATOR.
 */
package com.lorrenia.quasato.online.smgateway.bean.singingking

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.ktv.bean.SingingKingInfo
import he.c_2

class SingingKingNotify(@c_2("m_type") var type: String? = null,
                        @c_2("data") var data: SingingKingInfo? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(type)
            // A 0 flag marks a missing payload, and no payload bytes follow it.
            if (data == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                data!!.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingingKingNotify> = object : Parcelable.Creator<SingingKingNotify> {
            override fun createFromParcel(source: Parcel): SingingKingNotify = source.run {
                // readString is evaluated before readInt here, matching the write order. A nonzero
                // flag hands the current parcel position to SingingKingInfo's reader.
                SingingKingNotify(readString(), if (readInt() == 0) null else SingingKingInfo
                    .CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<SingingKingNotify?> = arrayOfNulls(size)
        }
    }
}
