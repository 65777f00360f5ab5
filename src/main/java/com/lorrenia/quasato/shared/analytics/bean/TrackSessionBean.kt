/*
 * Holds one tracking session's settings: its scene, its interval and the event names that start,
 * continue and end it. Gson can read it from JSON under the SerializedName keys, and it can pass
 * through a Parcel.
 */
package com.lorrenia.quasato.shared.analytics.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrackSessionBean(
    @SerializedName("session_scene") var sessionScene: String,
    @SerializedName("session_interval_s") var sessionIntervalS: Long,
    @SerializedName("start_events") var startEvents: MutableList<String>,
    @SerializedName("process_events") var processEvents: MutableList<String>,
    @SerializedName("end_events") var endEvents: MutableList<String>
) : Parcelable {

    /**
     * These two fields are outside the constructor, so they are not parceled and play no part in
     * the data class equals, hashCode or copy. sessionStartTime starts at -1.
     */
    var sessionId: String = ""
    var sessionStartTime: Long = -1
    /**
     * Fields are written in the exact order createFromParcel reads them, so both sides must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionScene)
        dest.writeLong(sessionIntervalS)
        dest.writeStringList(startEvents)
        dest.writeStringList(processEvents)
        dest.writeStringList(endEvents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackSessionBean> {
        override fun createFromParcel(parcel: Parcel): TrackSessionBean {
            return parcel.run {
                // The !! calls throw if the parcel holds a null string or list in these places.
                TrackSessionBean(readString()!!, readLong(), createStringArrayList()!!, createStringArrayList()!!, createStringArrayList()!!)
            }
        }

        override fun newArray(size: Int): Array<TrackSessionBean?> {
            return arrayOfNulls(size)
        }
    }
}
