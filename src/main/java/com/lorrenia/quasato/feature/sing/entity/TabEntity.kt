/*
 * Wraps a TabBean list for Parcel transfer. Only the list is written, and only the list is read
 * back, using TabBean.CREATOR for each element.
 */
package com.lorrenia.quasato.feature.sing.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.shared.models.entity.SubListEntity

@Keep
class TabEntity : SubListEntity<TabBean> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(list)
    }

    constructor() : super()
    constructor(src: Parcel) : this() {
        list = src.createTypedArrayList(TabBean.CREATOR)
    }

    companion object {
        /**
         * createFromParcel returns a single TabBean built by its own Parcel constructor. newArray
         * returns a null-filled TabBean array of the given size.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TabBean> = object : Parcelable.Creator<TabBean> {
            override fun createFromParcel(source: Parcel): TabBean {
                return TabBean(source)
            }

            override fun newArray(size: Int): Array<TabBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
