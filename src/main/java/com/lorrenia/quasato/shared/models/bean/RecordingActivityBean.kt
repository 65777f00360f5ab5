/*
 * Wraps one ActivityRecord so it can be passed through a Parcel, and holds the activity type
 * codes.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class RecordingActivityBean() : Parcelable {

    /**
     * Stays null until it is set or restored.
     */
    @c_2("activity_record") var activityRecord: ActivityRecord? = null

    constructor(parcel: Parcel) : this() {
        // Passing ActivityRecord's class loader lets the nested parcelable be rebuilt. A null
        // record survives the round trip, because writeParcelable records the null and
        // readParcelable returns it.
        activityRecord = parcel.readParcelable(ActivityRecord::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(activityRecord, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecordingActivityBean> {
        /**
         * Activity type codes 0, 1 and 2, kept on the companion so callers can use them as
         * RecordingActivityBean constants.
         */
        const val ACTIVITY_TYPE_NORMAL = 0
        const val ACTIVITY_TYPE_STAR_SONG = 1
        const val ACTIVITY_TYPE_SUPERSTAR_SONG = 2
        override fun createFromParcel(parcel: Parcel): RecordingActivityBean {
            return RecordingActivityBean(parcel)
        }

        override fun newArray(size: Int): Array<RecordingActivityBean?> {
            return arrayOfNulls(size)
        }
    }
}
