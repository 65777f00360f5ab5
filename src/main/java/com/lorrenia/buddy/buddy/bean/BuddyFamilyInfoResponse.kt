/*
 * Wraps one FamilyInfoBean under the family key, extends BaseResponse, and parcels the bean as a
 * single nested Parcelable.
 */
package com.lorrenia.buddy.buddy.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import json.JsonKey

data class BuddyFamilyInfoResponse(
    @JsonKey("family")
    val family: FamilyInfoBean?
) : BaseResponse(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(family, flags)
    }

    companion object CREATOR : Parcelable.Creator<BuddyFamilyInfoResponse> {
        override fun createFromParcel(parcel: Parcel): BuddyFamilyInfoResponse {
            // Passes this class's class loader so that the nested bean's class can be resolved
            // when it is read back.
            return BuddyFamilyInfoResponse(
                parcel.readParcelable(BuddyFamilyInfoResponse::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BuddyFamilyInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
