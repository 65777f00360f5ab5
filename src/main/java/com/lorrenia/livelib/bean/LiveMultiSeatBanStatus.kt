/*
 * Holds three integer ban flags for one multi-seat slot and moves them through an Android Parcel.
 * Creator reads seatStatus, cameraStatus and micStatus back in the same order writeToParcel writes
 * them, so both sides must change together.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveMultiSeatBanStatus(
    var seatStatus: Int = 0,
    var cameraStatus: Int = 0,
    var micStatus: Int = 0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        // Equal only when all three fields match; any other type falls through to identity
        // comparison, which is false here.
        return if (other is LiveMultiSeatBanStatus) {
            (seatStatus == other.seatStatus
                    && cameraStatus == other.cameraStatus
                    && micStatus == other.micStatus)
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Summing keeps equal objects on equal hashes, though (1,0,0) and (0,0,1) both give 1 and
        // only equals separates them.
        return seatStatus + cameraStatus + micStatus;
    }
    override fun toString(): String {
        return "{seatStatus=$seatStatus" +
                " ,cameraStatus=$cameraStatus" +
                " ,micStatus=$micStatus}";
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(seatStatus)
        out.writeInt(cameraStatus)
        out.writeInt(micStatus)
    }

    class Creator : Parcelable.Creator<LiveMultiSeatBanStatus> {
        override fun createFromParcel(parcl: Parcel): LiveMultiSeatBanStatus {
            return LiveMultiSeatBanStatus(parcl.readInt(),parcl.readInt(),parcl.readInt())
        }

        override fun newArray(size: Int): Array<LiveMultiSeatBanStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveMultiSeatBanStatus> = Creator()
    }
}
