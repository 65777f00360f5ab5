/*
 * Records whether the user refused the push-notification popup. Gson maps it by the "refuse" name,
 * and a hand-written Parcelable lets it travel through a Parcel.
 */
package com.lorrenia.quasato.guide.notify

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 推送弹窗的弹窗反馈用户行为
 */
data class NotifyFeedbackBean(
    @SerializedName("refuse")
    private var refuse: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0. createFromParcel reads any nonzero value as true, so both sides must
        // change together.
        parcel.writeInt(if (refuse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotifyFeedbackBean> {
        override fun createFromParcel(parcel: Parcel): NotifyFeedbackBean {
            return NotifyFeedbackBean(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<NotifyFeedbackBean?> {
            return arrayOfNulls(size)
        }
    }
}
