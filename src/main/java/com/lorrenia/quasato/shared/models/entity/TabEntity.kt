/*
 * Parcelable wrapper around the TabBean list inherited from SubListEntity; writeToParcel stores
 * the list with writeTypedList and the Parcel constructor reads it back with createTypedArrayList.
 */
package com.lorrenia.quasato.shared.models.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.lorrenia.quasato.shared.models.bean.TabBean

@Keep
class TabEntity() : SubListEntity<TabBean>() {
    constructor(src: Parcel) : this() {
        // Must mirror the write in writeToParcel; a list written as null comes back null here.
        this.list = src.createTypedArrayList(TabBean.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(this.list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabBean> = object : Parcelable.Creator<TabBean> {
            override fun createFromParcel(src: Parcel): TabBean {
                return TabBean(src)
            }

            override fun newArray(size: Int): Array<TabBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
