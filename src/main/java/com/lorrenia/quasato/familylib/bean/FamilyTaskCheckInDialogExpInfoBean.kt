/*
 * Holds check-in experience amounts, their limits, a type and a description, and carries them
 * through an Android Parcel. Each field is written in constructor order, so createFromParcel can
 * pass the reads straight to the constructor.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class FamilyTaskCheckInDialogExpInfoBean(
    @c_2("cost_exp") var costExp: Int = 0,
    @c_2("free_exp") var freeExp: Int = 0,
    @c_2("free_exp_limit") var freeExpLimit: Int = 1,
    @c_2("cost_exp_limit") var costExpLimit: Int = 1,
    @c_2("type") var type: Int = 1,
    @c_2("exp_desc") var expDesc: String? = ""
) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(costExp)
        parcel.writeInt(freeExp)
        parcel.writeInt(freeExpLimit)
        parcel.writeInt(costExpLimit)
        parcel.writeInt(type)
        // writeString accepts null and readString gives null back, so a null expDesc stays null
        // after the round trip instead of becoming the empty default.
        parcel.writeString(expDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyTaskCheckInDialogExpInfoBean> {
        override fun createFromParcel(parcel: Parcel): FamilyTaskCheckInDialogExpInfoBean {
            // The reads are positional. All five ints share a type, so reordering the writes or
            // the parameters would silently swap values between fields.
            return FamilyTaskCheckInDialogExpInfoBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyTaskCheckInDialogExpInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
