/*
 * Holds an optional privilege, guide and local data, extends BaseResponse, and moves all three
 * through an Android Parcel. writeToParcel writes each field as an int flag and then, when the
 * flag is 1, the nested object's own fields. The Parcel constructor reads them back in the same
 * order: privilege, guide, localData. CREATOR is how Parcel readers rebuild instances.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.mvvm.http.BaseResponse

import he.c_2

data class ProInvitePrivilegeModel(
    @c_2("privilege")
    val privilege: PrivilegeInvite? = null,
    @c_2("guide")
    val guide: Guide? = null,
    @c_2("local_data") var localData: LocalData? = null
) : BaseResponse(), Parcelable {

    // Each nullable field is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PrivilegeInvite.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Guide.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) LocalData.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * The three blocks must stay in the constructor's read order, or bytes go to the wrong nested
     * CREATOR; for example, a null privilege with a present guide writes 0, then 1, then the
     * guide's fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val privilege = this.privilege
        if (privilege == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            privilege.writeToParcel(parcel, flags)
        }
        val guide = this.guide
        if (guide == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            guide.writeToParcel(parcel, flags)
        }
        // localData is a var, so it needs this local copy to smart-cast after the null check, and
        // its value at write time is what gets sent.
        val localData = this.localData
        if (localData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            localData.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProInvitePrivilegeModel> {
        override fun createFromParcel(parcel: Parcel): ProInvitePrivilegeModel {
            return ProInvitePrivilegeModel(parcel)
        }

        override fun newArray(size: Int): Array<ProInvitePrivilegeModel?> {
            return arrayOfNulls(size)
        }
    }


}
