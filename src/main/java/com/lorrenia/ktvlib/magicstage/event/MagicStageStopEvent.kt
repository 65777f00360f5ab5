/*
 * Room event with no payload, made Parcelable by writing a placeholder int that the creator reads
 * back and discards.
 */
package com.lorrenia.ktvlib.magicstage.event

import android.os.Parcel
import android.os.Parcelable
import roomevent.RoomEvent

class MagicStageStopEvent : RoomEvent(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The constant 1 is a placeholder so that the parcel holds exactly one int, matching the
        // read in createFromParcel.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MagicStageStopEvent> = MagicStageStopEventCreator()
    }

    class MagicStageStopEventCreator : Parcelable.Creator<MagicStageStopEvent> {
        override fun createFromParcel(parcel: Parcel): MagicStageStopEvent {
            // Consumes the placeholder so the parcel position stays aligned for whatever is read
            // next.
            parcel.readInt()
            return MagicStageStopEvent()
        }

        override fun newArray(size: Int): Array<MagicStageStopEvent?> = arrayOfNulls(size)
    }

}
