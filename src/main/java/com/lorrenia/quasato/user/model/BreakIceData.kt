/*
 * Wraps an optional BreakIceModule and parcels it behind a presence int: 0 for null, or 1 followed
 * by the module's own fields.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class BreakIceData(@field:c_2("data") var module: BreakIceModule?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        if (module == null) {
            writeInt(0)
        } else {
            writeInt(1)
            module?.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BreakIceData> = Creator()
    }

    class Creator : Parcelable.Creator<BreakIceData> {
        /**
         * A 0 flag yields a null module without reading further; any other value passes the rest
         * of the parcel to BreakIceModule.CREATOR.
         */
        override fun createFromParcel(source: Parcel): BreakIceData = BreakIceData(
            if (source.readInt() == 0) null else BreakIceModule.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<BreakIceData?> = arrayOfNulls(size)
    }
}
