/*
 * Holds the popup's content: a reward list, title, description, button text, deep link and a show
 * flag, each under an annotated key. Its Parcelable form is a single marker int.
 */
package com.lorrenia.quasato.user.level

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class TaskCenterDialogData() : Parcelable {

    @c_2("reward_list")
    var rewardList: List<TaskCenterDialogRewardBean>? = null

    @c_2("name")
    var name: String? = ""

    @c_2("describe")
    var dialogDesc: String? = ""

    @c_2("button_text")
    var buttonText: String? = ""

    @c_2("deep_link")
    var deepLink: String? = ""

    /**
     * TaskCenterDialog.show displays the popup only when this is exactly true; null and false both
     * stop it.
     */
    @c_2("is_show")
    var isShow: Boolean? = false

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; field values are not carried through the parcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskCenterDialogData> =
            object : Parcelable.Creator<TaskCenterDialogData> {
                override fun createFromParcel(`in`: Parcel): TaskCenterDialogData? {
                    // Reads back the marker and returns the declared defaults: empty strings, a
                    // null list and a false flag.
                    `in`.readInt()
                    return TaskCenterDialogData()
                }

                override fun newArray(size: Int): Array<TaskCenterDialogData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
