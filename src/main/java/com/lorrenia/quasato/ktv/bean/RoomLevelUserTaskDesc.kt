/*
 * Holds the four strings of a user task prompt, filled from the JSON keys named in the
 * annotations, and carries them between Android components as a Parcelable. writeToParcel and
 * CREATOR must stay in step, since both use the order title, text, button text, deep link.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import json.SerializedName

@Keep
data class RoomLevelUserTaskDesc(
    @SerializedName("user_task_title")
    var userTaskTitle: String? = null,
    @SerializedName("user_task_text")
    var userTaskText: String? = null,
    @SerializedName("user_task_button_text")
    var userTaskButtonText: String? = null,
    @SerializedName("user_task_deep_link")
    var userTaskDeepLink: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order because createFromParcel reads them back by
     * position. Reordering only one side would silently swap values, for example putting the deep
     * link into the title.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userTaskTitle)
        dest.writeString(userTaskText)
        dest.writeString(userTaskButtonText)
        dest.writeString(userTaskDeepLink)
    }

    /**
     * True only when all four strings are non-null and non-empty, so a single blank field makes
     * the whole task count as empty.
     */
    fun isNotEmpty(): Boolean {
        return !userTaskTitle.isNullOrEmpty()
                && !userTaskText.isNullOrEmpty()
                && !userTaskButtonText.isNullOrEmpty()
                && !userTaskDeepLink.isNullOrEmpty()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomLevelUserTaskDesc> =
            object : Parcelable.Creator<RoomLevelUserTaskDesc> {
                override fun createFromParcel(source: Parcel): RoomLevelUserTaskDesc =
                    RoomLevelUserTaskDesc(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )

                override fun newArray(size: Int): Array<RoomLevelUserTaskDesc?> =
                    arrayOfNulls(size)
            }
    }
}
