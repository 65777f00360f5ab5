/*
 * Carries a list of profile image strings and a progress string through a Parcel in a fixed order.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class FamilyTaskCompleteBean(
    @c_2("profile_image") var profileImage: ArrayList<String>? = null,
    @c_2("progress") var progress: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList handles a null list, and createStringArrayList then returns null, so a
        // null profileImage is kept rather than turned into an empty list.
        parcel.writeStringList(profileImage)
        parcel.writeString(progress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyTaskCompleteBean> {
        override fun createFromParcel(parcel: Parcel): FamilyTaskCompleteBean {
            return FamilyTaskCompleteBean(
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyTaskCompleteBean?> {
            return arrayOfNulls(size)
        }
    }
}
