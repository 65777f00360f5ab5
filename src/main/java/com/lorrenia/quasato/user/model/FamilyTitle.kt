/*
 * Carries a family title through a parcel: writeToParcel writes titleId and then titleName, and
 * the creator reads them back in that order into the constructor.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

/** A title a family gives one of its members: its id and the name shown. */
@Keep
class FamilyTitle(
    @c_2("title_id")
    val titleId: Int = 0,
    @c_2("title_name")
    val titleName: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The int goes before the string; createFromParcel reads in this same order, so changing one
     * order without the other mixes up the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleId)
        dest.writeString(titleName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyTitle> {
            override fun createFromParcel(source: Parcel): FamilyTitle =
                FamilyTitle(source.readInt(), source.readString())

            override fun newArray(size: Int): Array<FamilyTitle?> = arrayOfNulls(size)
        }
    }
}
