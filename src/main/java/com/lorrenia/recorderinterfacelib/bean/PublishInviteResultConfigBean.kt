/*
 * Holds three optional flags and an optional text, and converts them to and from a Parcel.
 * writeToParcel writes the fields, and Creator.createFromParcel, exposed as CREATOR, reads them
 * back. The two must agree on field order and on how each value is encoded.
 */
package com.lorrenia.recorderinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class PublishInviteResultConfigBean(
    @c_2("solo_enter_invite")
    val soloEnterInvite: Boolean? = false,
    @c_2("is_show")
    val isShow: Boolean? = false,
    @c_2("is_open")
    val isOpen: Boolean? = false,
    @c_2("text")
    val text: String? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Each nullable Boolean is written as a presence int, 0 for null, followed by a 1 or 0
            // value only when present; true writes 1,1 and null writes just 0.
            if (soloEnterInvite == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (soloEnterInvite) 1 else 0)
            }

            if (isShow == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (isShow) 1 else 0)
            }

            if (isOpen == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (isOpen) 1 else 0)
            }

            writeString(text)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<PublishInviteResultConfigBean> {
        /**
         * Reads mirror the writes: each flag reads a presence int and reads a value int only if
         * that was nonzero, so reordering either side shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel) = PublishInviteResultConfigBean(
            parcel.run { if (readInt() != 0) readInt() != 0 else null },
            parcel.run { if (readInt() != 0) readInt() != 0 else null },
            parcel.run { if (readInt() != 0) readInt() != 0 else null },
            parcel.readString()
        )

        override fun newArray(size: Int): Array<PublishInviteResultConfigBean?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PublishInviteResultConfigBean> = Creator()
    }

}
