/*
 * Holds optional dialog settings (a flag, titles, icon, button labels and an activity URL) and
 * writes them to and reads them from an Android Parcel by hand. isCanShow decides whether the
 * dialog may appear. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.lorrenia.quasato.box

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
data class RecordUnlockBoxConfigBean(
    @c_2("is_open")
    val isOpen: Boolean? = null,
    @c_2("dialog_title_draft")
    val dialogTitleDraft: String? = null,
    @c_2("dialog_title_publish")
    val dialogTitlePublish: String? = null,
    @c_2("dialog_icon")
    val dialogIcon: String? = null,
    @c_2("dialog_btn_show")
    val dialogBtnShow: String? = null,
    @c_2("dialog_btn_know")
    val dialogBtnKnow: String? = null,
    @c_2("dialog_activity_url")
    val dialogActivityUrl: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A null flag counts as false, and a null or empty URL blocks showing even when the flag is
     * true.
     */
    fun isCanShow(): Boolean {
        return isOpen == true && !dialogActivityUrl.isNullOrEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A presence flag precedes the nullable boolean
        if (isOpen == null) {
            // Null writes a single 0, true writes 1 then 1, and false writes 1 then 0.
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isOpen) 1 else 0)
        }
        writeString(dialogTitleDraft)
        writeString(dialogTitlePublish)
        writeString(dialogIcon)
        writeString(dialogBtnShow)
        writeString(dialogBtnKnow)
        writeString(dialogActivityUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordUnlockBoxConfigBean> =
            object : Parcelable.Creator<RecordUnlockBoxConfigBean> {
                override fun createFromParcel(parcel: Parcel): RecordUnlockBoxConfigBean = with(parcel) {
                    // Named arguments are evaluated in written order, so each read takes the next
                    // value. The second readInt runs only after a leading 1.
                    RecordUnlockBoxConfigBean(
                        isOpen = if (readInt() == 0) null else readInt() != 0,
                        dialogTitleDraft = readString(),
                        dialogTitlePublish = readString(),
                        dialogIcon = readString(),
                        dialogBtnShow = readString(),
                        dialogBtnKnow = readString(),
                        dialogActivityUrl = readString()
                    )
                }

                override fun newArray(size: Int): Array<RecordUnlockBoxConfigBean?> = arrayOfNulls(size)
            }
    }
}
