/*
 * Extends TabBean with an optional list of level entries and parcels only that list, using
 * writeList to write it and readArrayList to read it back. writeToParcel does not call the
 * superclass, so this class writes none of TabBean's state.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.shared.models.bean.TabBean
import he.c_2

@Keep
class FamilySquareTabBean() : TabBean() {
    @c_2("level_list")
    var levelList: ArrayList<FamilySquareTabLevelBean>? = null

    constructor(parcel: Parcel) : this() {
        // The level bean's class loader lets readArrayList find that type's CREATOR. The safe cast
        // gives null when the list was written as null.
        levelList = parcel.readArrayList(FamilySquareTabLevelBean::class.java.classLoader) as? ArrayList<FamilySquareTabLevelBean>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(levelList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilySquareTabBean> {
        override fun createFromParcel(parcel: Parcel): FamilySquareTabBean {
            return FamilySquareTabBean(parcel)
        }

        override fun newArray(size: Int): Array<FamilySquareTabBean?> {
            return arrayOfNulls(size)
        }
    }


}
