package com.lorrenia.quasato.general.db.feed

import android.os.Parcel
import android.os.Parcelable

data class FeedDurationBean(val authorId: String? = null,
                            val playAllDuration: Long = 0,
                            val exposureStatus: Int = 0) : Parcelable {

    /** Whether the author's follow guide was shown (1), under the name the mix feed reads. */
    val isInteracted: Int get() = exposureStatus

    /** The time watched, under the name the mix feed reads. */
    val duration: Long get() = playAllDuration

    /**
     * Fields are written in constructor order. createFromParcel reads them back in the same order,
     * so reordering either side shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authorId)
        dest.writeLong(playAllDuration)
        dest.writeInt(exposureStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeedDurationBean> {
        override fun createFromParcel(parcel: Parcel): FeedDurationBean {
            // A null authorId was written as a null string, so it reads back as null.
            return FeedDurationBean(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<FeedDurationBean?> {
            return arrayOfNulls(size)
        }
    }

}
