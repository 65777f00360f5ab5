/*
 * Holds a page of Recordings together with a cursor string and moves both through an Android
 * Parcel. writeToParcel writes the cursor and then the typed list, and the Parcel constructor
 * reads them back in that same order; CREATOR calls that constructor to rebuild instances.
 */
package com.lorrenia.quasato.feature.sing.entity

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.models.entity.SubListEntity

class RecordEntity : SubListEntity<Recordings> {

    /**
     * May be null; writeString and readString carry null through the Parcel unchanged.
     */
    var cursor: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cursor)
        dest.writeTypedList(list)
    }

    constructor() : super()
    constructor(src: Parcel) : this() {
        cursor = src.readString()
        list = src.createTypedArrayList(Recordings.CREATOR)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordEntity> = object : Parcelable.Creator<RecordEntity> {
            override fun createFromParcel(source: Parcel): RecordEntity {
                return RecordEntity(source)
            }

            override fun newArray(size: Int): Array<RecordEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
