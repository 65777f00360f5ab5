/*
 * Counters and the last show time for the reminder dialog, with fields matching the limits in
 * RemindOpenNotificationDialogConfigBean. Parcelable is implemented by hand, so writeToParcel and
 * the Parcel constructor must agree on the field order.
 */
package com.lorrenia.quasato.push.bean

import android.os.Parcel
import android.os.Parcelable

class RemindOpenNotificationDialogData() : Parcelable {

    var lastShowTime = 0L

    var totalTimes = 0

    var dayTimes = 0

    var rejectTimes = 0

    /**
     * The read order (long, int, int, int) must match writeToParcel exactly. Reordering either
     * side silently swaps field values.
     */
    constructor(parcel: Parcel) : this() {
        lastShowTime = parcel.readLong()
        totalTimes = parcel.readInt()
        dayTimes = parcel.readInt()
        rejectTimes = parcel.readInt()
    }

    override fun toString(): String {
        return "RemindOpenNotificationDialogData(lastShowTime=$lastShowTime, totalTimes=$totalTimes, dayTimes=$dayTimes, rejectTimes=$rejectTimes)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastShowTime)
        parcel.writeInt(totalTimes)
        parcel.writeInt(dayTimes)
        parcel.writeInt(rejectTimes)
    }

    companion object CREATOR : Parcelable.Creator<RemindOpenNotificationDialogData> {

        const val CACHE_KEY = "remind_open_notification_dialog_data"

        override fun createFromParcel(parcel: Parcel): RemindOpenNotificationDialogData {
            return RemindOpenNotificationDialogData(parcel)
        }

        override fun newArray(size: Int): Array<RemindOpenNotificationDialogData?> {
            return arrayOfNulls(size)
        }


        /**
         * Because this sits in the companion, there is one value per process shared by every
         * instance. It is not parcelled or printed by toString, and it starts again at 0 in each
         * new process.
         */
        var sessionTimes = 0
    }
}
