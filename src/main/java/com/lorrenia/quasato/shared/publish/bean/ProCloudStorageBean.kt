/*
 * Wraps an optional storage privilege and an optional storage guide and passes them through a
 * Parcel. Each part is written as an Int presence flag, 0 for null and 1 otherwise, followed by
 * that part's own fields, and is read back through its CREATOR.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ProCloudStorageBean(
    @c_2("privilege")
    val privilege: ProStoragePrivilege?,
    @c_2("guide")
    val storageGuide: ProStorageGuide?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (privilege == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            privilege.writeToParcel(dest, flags)
        }
        if (storageGuide == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            storageGuide.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProCloudStorageBean> = Creator()
    }

    class Creator : Parcelable.Creator<ProCloudStorageBean> {
        override fun createFromParcel(parcel: Parcel): ProCloudStorageBean {
            // Kotlin evaluates arguments left to right, so the privilege flag and body are read
            // before the guide's, matching writeToParcel; swapping the two arguments would misread
            // the data.
            return ProCloudStorageBean(
                if (parcel.readInt() == 0) null else ProStoragePrivilege.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ProStorageGuide.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProCloudStorageBean?> {
            return arrayOfNulls(size)
        }
    }

}
