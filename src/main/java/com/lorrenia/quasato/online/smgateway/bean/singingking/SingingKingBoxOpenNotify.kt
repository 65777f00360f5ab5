/*
 * Parcelable notification holding one optional box id. writeToParcel writes a presence flag and
 * then the id, and CREATOR reads that same flag-then-value layout back, so the two must change
 * together.
 */
package com.lorrenia.quasato.online.smgateway.bean.singingking

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @Description: 盲盒开始的通知
 */
class SingingKingBoxOpenNotify(
    /**
     * 盲盒id
     */
    @c_2("box_id") var boxId: Int? = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The flag 1 is written inside the else branch before the id is returned. A non-null
            // id therefore produces 1 followed by the id, while null produces a single 0.
            writeInt(if (boxId == null) 0 else {
                writeInt(1)
                boxId!!
            })
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingingKingBoxOpenNotify> = object : Parcelable.Creator<SingingKingBoxOpenNotify> {
            override fun createFromParcel(source: Parcel): SingingKingBoxOpenNotify = source.run {
                SingingKingBoxOpenNotify(boxId = if (readInt() == 0) null else
                    readInt())
            }

            override fun newArray(size: Int): Array<SingingKingBoxOpenNotify?> = arrayOfNulls(size)
        }
    }
}
