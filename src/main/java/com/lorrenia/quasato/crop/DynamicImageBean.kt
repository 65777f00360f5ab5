/*
 * Response bean holding a single can_edit flag, made parcelable as one int.
 */
package com.lorrenia.quasato.crop

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
class DynamicImageBean(
    @c_2("can_edit")
    val canEdit: Boolean = false,
) : BaseResponse(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Only canEdit is written, as 1 or 0, and createFromParcel reads that single int back; the
        // two must stay in the same order if fields are added.
        writeInt((if (canEdit) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicImageBean> =
            object : Parcelable.Creator<DynamicImageBean> {
                override fun createFromParcel(source: Parcel): DynamicImageBean =
                    DynamicImageBean(source.readInt() != 0)

                override fun newArray(size: Int): Array<DynamicImageBean?> = arrayOfNulls(size)
            }
    }
}
