/*
 * Parcels a family trait label as its id and then its name, and rebuilds it in that same order
 * through CREATOR.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

/** A trait label a family shows (a word that tells what the family is like). */
@Keep
class FamilyTraitLabel(
    @c_2("id")
    val id: Int = 0,
    @c_2("name")
    val name: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android's parcel framework needs in order
         * to find it by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyTraitLabel> {
            override fun createFromParcel(source: Parcel): FamilyTraitLabel =
                FamilyTraitLabel(source.readInt(), source.readString())

            override fun newArray(size: Int): Array<FamilyTraitLabel?> = arrayOfNulls(size)
        }
    }
}
