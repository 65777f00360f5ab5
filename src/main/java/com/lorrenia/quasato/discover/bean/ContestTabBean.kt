/*
 * Parcelable description of one contest tab, with callback, ID, key and name fields. These fields
 * are read-only outside the class and are annotated with the ConfigKey names they map to.
 * ContestNewActivity skips tabs whose name is null or empty.
 */
package com.lorrenia.quasato.discover.bean

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class ContestTabBean : Parcelable {
    @field:ConfigKey("callback")
    var tabCallback: String? = null
        private set

    @field:ConfigKey("tab_id")
    var tabId: Int? = null
        private set

    @field:ConfigKey("key")
    var tabKey: String? = null
        private set

    @field:ConfigKey("tab_name")
    var tabName: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the fields themselves are not parcelled
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<ContestTabBean> {
        override fun createFromParcel(parcel: Parcel): ContestTabBean {
            // Reads back the one int written by writeToParcel, which keeps the parcel position in
            // step, then returns a new bean.
            parcel.readInt()
            return ContestTabBean()
        }

        override fun newArray(size: Int): Array<ContestTabBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContestTabBean> = Creator()
    }
}
