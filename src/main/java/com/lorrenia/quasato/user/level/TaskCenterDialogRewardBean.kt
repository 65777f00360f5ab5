/*
 * Describes one reward row: a count, a description line and an icon string that TaskCenterDialog
 * loads with Glide. It parcels as a single marker int, like the other task center beans.
 */
package com.lorrenia.quasato.user.level

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class TaskCenterDialogRewardBean() : Parcelable {

    @c_2("num")
    var num = 0

    @c_2("describe")
    var describe: String? = ""

    @c_2("icon")
    var icon: String? = ""


    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; field values are not carried through the parcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskCenterDialogRewardBean> =
            object : Parcelable.Creator<TaskCenterDialogRewardBean> {
                override fun createFromParcel(`in`: Parcel): TaskCenterDialogRewardBean? {
                    `in`.readInt()
                    // Consumes the marker and returns a reward with num 0 and empty describe and
                    // icon.
                    return TaskCenterDialogRewardBean()
                }

                override fun newArray(size: Int): Array<TaskCenterDialogRewardBean?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
