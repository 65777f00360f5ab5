/*
 * Wraps a response's data payload as a BaseResponse subclass. It parcels only that payload, behind
 * a 0/1 null flag, and reads it back through FamilyHomeRoomNewData.CREATOR.
 */
package com.lorrenia.quasato.familylib.home.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
data class FamilyHomeRoomNewResult(

    @c_2("data")
    val data: FamilyHomeRoomNewData?

) : BaseResponse(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the flag and data are written here, so no state inherited from BaseResponse crosses the
     * parcel. For example, data holding three rooms writes 1, then 1 and 3, then three room
     * records.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<FamilyHomeRoomNewResult> {
        override fun createFromParcel(parcel: Parcel): FamilyHomeRoomNewResult {
            // The flag must be read before the payload, because FamilyHomeRoomNewData expects to
            // start at its own null flag.
            return FamilyHomeRoomNewResult(if (parcel.readInt() == 0) null else FamilyHomeRoomNewData.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<FamilyHomeRoomNewResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyHomeRoomNewResult> = Creator()
    }
}
