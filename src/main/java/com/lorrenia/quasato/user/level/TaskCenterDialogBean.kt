/*
 * Wraps one TaskCenterDialogData under the annotated key "data" and parcels as a single marker int
 * instead of its fields.
 */
package com.lorrenia.quasato.user.level

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class TaskCenterDialogBean() : Parcelable {

    @c_2("data")
    var data: TaskCenterDialogData? = null


    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; field values are not carried through the parcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskCenterDialogBean> =
            object : Parcelable.Creator<TaskCenterDialogBean> {
                override fun createFromParcel(`in`: Parcel): TaskCenterDialogBean? {
                    // Consumes the marker so reads stay in step with writeToParcel, then returns a
                    // new bean whose data is null.
                    `in`.readInt()
                    return TaskCenterDialogBean()
                }

                override fun newArray(size: Int): Array<TaskCenterDialogBean?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
