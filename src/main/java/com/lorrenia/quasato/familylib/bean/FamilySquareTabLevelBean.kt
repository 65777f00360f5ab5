/*
 * Holds one level entry with read-only callback, key and name strings and a mutable isSelected
 * flag. Its parcel form is a single int marker, so an instance read back has null strings and
 * isSelected false.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class FamilySquareTabLevelBean() : Parcelable {

    @c_2("callback")
    val callback: String? = null

    @c_2("is_selected")
    var isSelected: Boolean = false

    @c_2("key")
    val key: String? = null

    @c_2("name")
    val name: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // only a marker is parcelled, the fields are not
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FamilySquareTabLevelBean> {
        override fun createFromParcel(parcel: Parcel): FamilySquareTabLevelBean {
            // The marker is read and discarded only to use up the int the writer wrote, which
            // keeps any later data in a shared parcel aligned.
            parcel.readInt()
            return FamilySquareTabLevelBean()
        }

        override fun newArray(size: Int): Array<FamilySquareTabLevelBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilySquareTabLevelBean> = Creator()
    }
}
