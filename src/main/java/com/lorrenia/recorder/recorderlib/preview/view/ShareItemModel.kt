/*
 * Carries a share item's icon, type id and gray feed icon through a Parcel, with @Keep keeping the
 * class from being removed by code shrinking.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ShareItemModel(var icon: Int, var typeId: Int, var feedIconGray: Int = 0) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareItemModel> = ShareItemModelCreator()
    }


    /**
     * Returns 0 because the parcel holds only ints and no file descriptors.
     */
    override fun describeContents(): Int {

        return 0
    }

    /**
     * Fields are written in constructor order and createFromParcel reads them back in that same
     * positional order; reordering either side swaps the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeInt(typeId)
        dest.writeInt(feedIconGray)
    }

    class ShareItemModelCreator : Parcelable.Creator<ShareItemModel> {
        override fun createFromParcel(source: Parcel): ShareItemModel {
            return ShareItemModel(source.readInt(), source.readInt(), source.readInt())
        }

        override fun newArray(size: Int): Array<ShareItemModel?> {
            return arrayOfNulls(size)
        }

    }
}
