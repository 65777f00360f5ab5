/*
 * Pairs a RalviRaInfo with a ZipFileNamesBean and passes both through a Parcel. The RalviRaInfo
 * goes through writeParcelable and readParcelable, which record its class and allow null. The
 * zip-names bean is written directly after an Int presence flag and rebuilt through its own
 * CREATOR. createFromParcel must read in exactly the order that writeToParcel writes.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.baserecord.model.RalviRaInfo
import he.c_2

class DraftCloudBean(
    @c_2("draftCloudInfo")
    val ralviRaInfo: RalviRaInfo?,
    @c_2("zipFiles")
    val zipFileNames: ZipFileNamesBean?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(ralviRaInfo, flags)
        // A 0 marks a missing zip-names bean; a 1 means its fields follow inline with no class
        // name, so they are read back through ZipFileNamesBean.CREATOR.
        if (zipFileNames == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            zipFileNames.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DraftCloudBean> = Creator()
    }

    class Creator : Parcelable.Creator<DraftCloudBean> {
        override fun createFromParcel(parcel: Parcel): DraftCloudBean {
            // Kotlin evaluates arguments left to right, so ralviRaInfo is read before the flag,
            // matching writeToParcel.
            return DraftCloudBean(
                parcel.readParcelable<RalviRaInfo>(DraftCloudBean::class.java.classLoader),
                if (parcel.readInt() == 0) null else ZipFileNamesBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DraftCloudBean?> {
            return arrayOfNulls(size)
        }
    }
}
