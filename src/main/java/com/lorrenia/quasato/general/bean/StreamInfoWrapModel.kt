/*
 * A stream description read from JSON keys such as "rtc_type" and "render_view" that can also be
 * passed through a Parcel. writeToParcel and the Parcel constructor handle the six fields in one
 * fixed order: type, rtcType, isUserRTN, info, renderView, source. Because of this, the two must
 * change together. The companion object named CREATOR supplies the static CREATOR field that
 * Parcelable needs, and it rebuilds a model by calling the Parcel constructor.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import json.SerializedName

@Keep
class StreamInfoWrapModel() : Parcelable {
    @SerializedName("type")
    var type: String? = null
    @SerializedName("rtc_type")
    var rtcType: String? = null
    @SerializedName("user_is_rtn")
    var isUserRTN: Boolean = false
    @SerializedName("info")
    var info: String? = null
    @SerializedName("render_view")
    var renderView: Int = 0
    @SerializedName("source")
    var source: String? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        rtcType = parcel.readString()
        // This read must stay third to match writeToParcel, because reading out of order shifts
        // every later field. Both directions go through ParcelBooleanUtils, so the flag's stored
        // form is whatever that helper uses.
        isUserRTN = ParcelBooleanUtils.readBoolean(parcel)
        info = parcel.readString()
        renderView = parcel.readInt()
        source = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(rtcType)
        ParcelBooleanUtils.writeBoolean(parcel, isUserRTN)
        parcel.writeString(info)
        parcel.writeInt(renderView)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "StreamInfoWrapModel(type=$type, rtcType=$rtcType, info=$info, isUserRTN=$isUserRTN, renderView=$renderView)"
    }

    companion object CREATOR : Parcelable.Creator<StreamInfoWrapModel> {
        override fun createFromParcel(parcel: Parcel): StreamInfoWrapModel {
            return StreamInfoWrapModel(parcel)
        }

        override fun newArray(size: Int): Array<StreamInfoWrapModel?> {
            return arrayOfNulls(size)
        }
    }
}
