/*
 * Room event carrying a stage index, parcelled as a single int and restored by the CREATOR through
 * the constructor.
 */
package com.lorrenia.ktvlib.magicstage.event

import android.os.Parcel
import android.os.Parcelable
import roomevent.RoomEvent

class MagicStageWalkOffEvent(private val stageIndex: Int) : RoomEvent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(stageIndex)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MagicStageWalkOffEvent> = MagicStageWalkOffEventCreator()
    }

    class MagicStageWalkOffEventCreator : Parcelable.Creator<MagicStageWalkOffEvent> {
        /**
         * Reads back the one int written by writeToParcel, so the field order in both methods must
         * match.
         */
        override fun createFromParcel(parcel: Parcel) = MagicStageWalkOffEvent(parcel.readInt())

        override fun newArray(size: Int): Array<MagicStageWalkOffEvent?> = arrayOfNulls(size)
    }

}
