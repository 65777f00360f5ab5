/*
 * Carries the publish status of one recording across Parcel boundaries: a database id, an Int
 * state, an optional cover string and an Int progress. writeToParcel writes the fields in the
 * order Long, Int, String, Int, and Creator.createFromParcel must read them back in that same
 * order. Any reordering on one side only would shift every value read after it.
 */
package com.lorrenia.practiceinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

data class PracticeRecordingPublishModel(
        var recordingDbId: Long,
        var state: Int,
        var cover: String?,
        var progress: Int) : Parcelable {

    companion object {
        const val STATE_NONE = 0
        const val STATE_SENDING = 1
        const val STATE_SUCCESS = 2
        const val STATE_FAILED = 3
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeRecordingPublishModel> = PracticeRecordingPublishModel.Creator()
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(recordingDbId)
        writeInt(state)
        // writeString accepts null, so a null cover comes back as null from readString.
        writeString(cover)
        writeInt(progress)
    }


    class Creator : Parcelable.Creator<PracticeRecordingPublishModel> {
        override fun createFromParcel(parcel: Parcel): PracticeRecordingPublishModel {
            return PracticeRecordingPublishModel(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PracticeRecordingPublishModel?> = arrayOfNulls(size)
    }
}
