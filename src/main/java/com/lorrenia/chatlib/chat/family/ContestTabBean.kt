/*
 * Describes one contest tab through four nullable properties, each tagged with a c_2 annotation
 * naming its key. The companion exposes CREATOR as a JvmField, which is where Android looks for
 * the Parcelable creator.
 */
package com.lorrenia.chatlib.chat.family

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ContestTabBean : Parcelable {
    @c_2("tab_id")
    private val tabId: Int? = null

    @c_2("tab_name")
    val tabName: String? = null

    @c_2("key")
    val key: String? = null

    @c_2("callback")
    val callback: String? = null

    /**
     * The single int written here is the one value TabCreator.createFromParcel reads back, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContestTabBean> = TabCreator()
    }

    class TabCreator : Parcelable.Creator<ContestTabBean> {
        override fun createFromParcel(parcel: Parcel): ContestTabBean {
            parcel.readInt()
            return ContestTabBean()
        }

        override fun newArray(size: Int): Array<ContestTabBean?> {
            return arrayOfNulls(size)
        }

    }
}
