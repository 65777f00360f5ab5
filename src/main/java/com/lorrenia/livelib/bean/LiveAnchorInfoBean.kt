/*
 * Response wrapper holding an anchor user under data, an error message and a numeric error code,
 * each mapped through its ConfigKey name. Its parcel form holds only dmError followed by errorMsg,
 * which the Parcel constructor reads back in that same order.
 */
package com.lorrenia.livelib.bean

import json.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.live.model.LiveUserModel

class LiveAnchorInfoBean() : Parcelable {
    @JvmField
    @ConfigKey("data")
    var data: AnchorInfo? = null

    /**
     * 错误信息
     */
    @JvmField
    @ConfigKey("error_msg")
    var errorMsg: String? = ""

    /**
     * dm error code
     */
    @JvmField
    @ConfigKey("dm_error")
    var dmError: Int = 0


    /**
     * Inner class, so each instance is tied to an enclosing LiveAnchorInfoBean; it holds the user
     * under key user.
     */
    inner class AnchorInfo {
        @JvmField
        @ConfigKey("user")
        var anchorInfo: LiveUserModel? = null
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one side alone misaligns the
     * other.
     */
    constructor(parcel: Parcel) : this() {
        dmError = parcel.readInt()
        errorMsg = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dmError)
        parcel.writeString(errorMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery finds it to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LiveAnchorInfoBean> {
        override fun createFromParcel(parcel: Parcel): LiveAnchorInfoBean {
            return LiveAnchorInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveAnchorInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
