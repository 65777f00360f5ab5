/*
 * A floating room module with a type id, link and height that can be written to and rebuilt from
 * an Android Parcel through CREATOR.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class KtvRoomFloatBean(
    @JvmField
    @field:c_2("type_id")
    var typeId: Int = 0,
    @JvmField
    @field:c_2("activity_link")
    var link: String? = null,
    @JvmField
    @field:c_2("module_height")
    var height: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KtvRoomFloatBean> = Creator()
    }

    /**
     * Writes typeId, link and height in this order. createFromParcel must read them in the same
     * order, or the values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(typeId)
        dest.writeString(link)
        dest.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<KtvRoomFloatBean> {
        override fun createFromParcel(parcel: Parcel): KtvRoomFloatBean {
            // Reads an int, a string, then an int, matching the constructor's parameter order.
            return KtvRoomFloatBean(parcel.readInt(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<KtvRoomFloatBean?> {
            return arrayOfNulls(size)
        }
    }

}
