/*
 * Holds a target id, a family id and a chat type, and round-trips them through a Parcel. As a data
 * class, it compares and copies by these three values.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

data class JsChatModel(
    var targetId: String?, var familyId: String?, var chatType: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(targetId)
        out.writeString(familyId)
        out.writeInt(chatType)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<JsChatModel> = Creator()
    }

    class Creator : Parcelable.Creator<JsChatModel> {
        override fun createFromParcel(source: Parcel): JsChatModel {
            // Kotlin evaluates arguments left to right, so the reads follow the write order:
            // targetId, familyId, then chatType.
            return JsChatModel(source.readString(), source.readString(), source.readInt())
        }

        override fun newArray(size: Int): Array<JsChatModel?> {
            return arrayOfNulls(size)
        }
    }
}
