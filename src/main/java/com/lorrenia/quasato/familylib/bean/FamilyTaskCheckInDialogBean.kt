/*
 * Wraps a nullable data object with an error code and a message and parcels them in a fixed order.
 * A flag comes first: 0 when data is null, or 1 followed by the data's own fields. The code and
 * the message follow. The Creator reads them back in the same order.
 */
package com.lorrenia.quasato.familylib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class FamilyTaskCheckInDialogBean(
    @c_2("data") var data: FamilyTaskCheckInDialogDataBean? = null,
    @c_2("error_code") var code: Int = 0,
    @c_2("error_msg") var msg: String? = ""

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(code)
        parcel.writeString(msg)
    }

    class Creator : Parcelable.Creator<FamilyTaskCheckInDialogBean> {
        override fun createFromParcel(parcel: Parcel): FamilyTaskCheckInDialogBean {
            return FamilyTaskCheckInDialogBean(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // This depends on FamilyTaskCheckInDialogDataBean's CREATOR reading exactly
                    // what its writeToParcel wrote, or the code and the message are read from the
                    // wrong position.
                    FamilyTaskCheckInDialogDataBean.CREATOR.createFromParcel(parcel)
                },
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyTaskCheckInDialogBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyTaskCheckInDialogBean> = Creator()
    }

}
