/*
 * Wraps an optional list of tracking sessions for Parcel transport. A leading 1 or 0 marker lets a
 * null list come back as null. A present list is written as its size followed by each session in
 * order.
 */
package com.lorrenia.quasato.shared.analytics.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class TrackSessionListBean(
    var trackSessionList: MutableList<TrackSessionBean>?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, a two-item list writes 1, then 2, then each session's fields, while a null
        // list writes only 0.
        trackSessionList?.run {
            dest.writeInt(1)
            dest.writeInt(size)
            forEach { it.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackSessionListBean> {
        override fun createFromParcel(parcel: Parcel): TrackSessionListBean {
            return TrackSessionListBean(
                if (parcel.readInt() == 0) null
                else {
                    val size = parcel.readInt()
                    ArrayList<TrackSessionBean>(size)
                        .apply { repeat(size) { add(TrackSessionBean.CREATOR.createFromParcel(parcel)) } }
                })
        }

        override fun newArray(size: Int): Array<TrackSessionListBean?> {
            return arrayOfNulls(size)
        }
    }
}
