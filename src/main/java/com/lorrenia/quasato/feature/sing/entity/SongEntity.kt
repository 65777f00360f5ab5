/*
 * Wraps a list of SongBean plus a callback string so they can travel in a Parcel. The callback is
 * written before the list, and the Parcel constructor reads them back in that order. CREATOR calls
 * that constructor when unparcelling.
 */
package com.lorrenia.quasato.feature.sing.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.shared.models.entity.SubListEntity

@Keep
class SongEntity : SubListEntity<SongBean> {

    var callback: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callback)
        dest.writeTypedList(list)
    }

    constructor() : super()
    /**
     * Calls the empty constructor first, then fills callback and list. An empty parcelled list
     * comes back as an empty list.
     */
    constructor(src: Parcel) : this() {
        callback = src.readString()
        list = src.createTypedArrayList(SongBean.CREATOR)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SongEntity> = object : Parcelable.Creator<SongEntity> {
            override fun createFromParcel(source: Parcel): SongEntity {
                return SongEntity(source)
            }

            override fun newArray(size: Int): Array<SongEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
