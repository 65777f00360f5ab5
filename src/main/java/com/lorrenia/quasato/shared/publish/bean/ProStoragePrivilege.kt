/*
 * Carries two integer counts, a SKU string and a pro flag, all non-null. It writes them to a
 * Parcel as int, string, int, int in declaration order.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ProStoragePrivilege(
    @c_2("count")
    val uploadLimit: Int,

    @c_2("sku_value")
    val skuValue: String,

    @c_2("count_value")
    val skuUploadCount: Int,

    @c_2("is_pro")
    val isPro: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uploadLimit)
        dest.writeString(skuValue)
        dest.writeInt(skuUploadCount)
        // The flag is written as 1 or 0. On reading, any nonzero int counts as true.
        dest.writeInt(if (isPro) 1 else 0)
    }

    class Creator : Parcelable.Creator<ProStoragePrivilege> {
        /**
         * The non-null assertion relies on writeToParcel having written skuValue, which is a
         * non-null property.
         */
        override fun createFromParcel(parcel: Parcel) =
            ProStoragePrivilege(parcel.readInt(), parcel.readString()!!, parcel.readInt(), 0 != parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ProStoragePrivilege>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProStoragePrivilege> = Creator()
    }
}
