/*
 * Holds four read-only balance strings and parcels them in constructor order. The class extends
 * FamilyTaskBaseBean and always passes 0 to its constructor.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class FamilyUserBankBean(
    @c_2("diamond") val diamond: String? = "",
    @c_2("gold") val gold: String? = "",
    @c_2("silver") val silver: String? = "",
    @c_2("diamond_voucher") val diamondVoucher: String? = ""
) : FamilyTaskBaseBean(0), Parcelable {

    /**
     * Only the four own fields are written. Nothing from FamilyTaskBaseBean goes into the parcel,
     * so the base part is rebuilt with the constructor's fixed argument 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(diamond)
        parcel.writeString(gold)
        parcel.writeString(silver)
        parcel.writeString(diamondVoucher)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FamilyUserBankBean> {
        override fun createFromParcel(parcel: Parcel): FamilyUserBankBean {
            return FamilyUserBankBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyUserBankBean?> {
            return arrayOfNulls(size)
        }
    }
}
