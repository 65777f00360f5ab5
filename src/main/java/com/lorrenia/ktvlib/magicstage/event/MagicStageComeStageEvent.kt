/*
 * Room event carrying a stage index, made Parcelable by writing that index as one int and reading
 * it back through the CREATOR.
 */
package com.lorrenia.ktvlib.magicstage.event

import android.os.Parcel
import android.os.Parcelable
import roomevent.RoomEvent

class MagicStageComeStageEvent(private val stageIndex: Int) : RoomEvent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(stageIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MagicStageComeStageEvent> = MagicStageComeStageEventCreator()
    }

    class MagicStageComeStageEventCreator : Parcelable.Creator<MagicStageComeStageEvent> {
        /**
         * Rebuilds the event from the single int written by writeToParcel, so reads and writes
         * must stay in the same order.
         */
        override fun createFromParcel(parcel: Parcel) = MagicStageComeStageEvent(parcel.readInt())

        override fun newArray(size: Int): Array<MagicStageComeStageEvent?> = arrayOfNulls(size)
    }

}
