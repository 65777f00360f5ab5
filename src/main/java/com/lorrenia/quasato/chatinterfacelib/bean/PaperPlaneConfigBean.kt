/*
 * Holds a time window and two titles, and writes them to a Parcel by hand. Each nullable Long is
 * written as a presence int, followed by the long only when it is present. Creator reads the same
 * flags in the same order, so both sides must change together. The Parcel can restore null times
 * even though the constructor defaults them to 0L.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class PaperPlaneConfigBean(
    @ConfigKey("start_time")
    val startTime: Long? = 0L,
    @ConfigKey("end_time")
    val endTime: Long? = 0L,
    @ConfigKey("title")
    val title: String? = null,
    @ConfigKey("sub_title")
    val paperSubTitle: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a null value, a 1 precedes the stored long
        if (startTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(startTime)
        }
        if (endTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(endTime)
        }
        out.writeString(title)
        out.writeString(paperSubTitle)
    }


    companion object {
        const val KEY = "im_chat_paper_plane_config"

        @JvmField
        val CREATOR: Parcelable.Creator<PaperPlaneConfigBean> = Creator()
    }

    class Creator : Parcelable.Creator<PaperPlaneConfigBean> {
        override fun createFromParcel(source: Parcel): PaperPlaneConfigBean {
            // For example, a null startTime with endTime 5 is written as 0, 1, 5. It reads back as
            // null, then 5, because each field's flag is checked before its long is read.
            return PaperPlaneConfigBean(
                if (source.readInt() == 0) { null } else { source.readLong() },
                if (source.readInt() == 0) { null } else { source.readLong() },
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<PaperPlaneConfigBean?> {
            return arrayOfNulls(size)
        }
    }

}
