/*
 * Holds a status code plus camera and mic flags for one multi-seat slot and parcels them as three
 * ints. Creator reads them back in the order writeToParcel writes them, so the two must change
 * together.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable

data class LiveMultiSeatStatus(
    var status: Int = 0,
    var cameraStatus: Int = 0,
    var micStatus: Int = 0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        // Matches only on all three fields; a non-LiveMultiSeatStatus argument reaches identity
        // comparison and gets false.
        return if (other is LiveMultiSeatStatus) {
            (status == other.status
                    && cameraStatus == other.cameraStatus
                    && micStatus == other.micStatus)
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Hash is the plain field sum, so (2,0,1) and (0,1,2) share 3 while equals still tells
        // them apart.
        return status + cameraStatus + micStatus;
    }

    override fun toString(): String {
        return "{status=$status" +
                " , cameraStatus=$cameraStatus" +
                " , micStatus=$micStatus}";
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(status)
        out.writeInt(cameraStatus)
        out.writeInt(micStatus)
    }

    class Creator : Parcelable.Creator<LiveMultiSeatStatus> {
        override fun createFromParcel(parcl: Parcel): LiveMultiSeatStatus {
            return LiveMultiSeatStatus(parcl.readInt(),parcl.readInt(),parcl.readInt())
        }

        override fun newArray(size: Int): Array<LiveMultiSeatStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveMultiSeatStatus> = Creator()
    }
}
