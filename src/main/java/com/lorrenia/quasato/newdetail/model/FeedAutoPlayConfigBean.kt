/*
 * Holds whether feed autoplay is on for mobile data ("mobile") and for Wi-Fi ("wifi"). It
 * implements Parcelable so it can be passed between Android components.
 */
package com.lorrenia.quasato.newdetail.model

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class FeedAutoPlayConfigBean(
        @SerializedName("mobile")
        var mobileOpen:Boolean,
        @SerializedName("wifi")
        var wifiOpen:Boolean
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes each Boolean as an Int, 1 for true and 0 for false, with mobile first.
     * createFromParcel reads the values back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(mobileOpen) 1 else 0)
        dest.writeInt(if(wifiOpen) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<FeedAutoPlayConfigBean> {
        override fun createFromParcel(parcel: Parcel): FeedAutoPlayConfigBean {
            // Kotlin evaluates the arguments left to right, so the first Int fills mobileOpen and
            // the second fills wifiOpen. Any nonzero value reads as true.
            return FeedAutoPlayConfigBean(parcel.readInt()!=0,parcel.readInt()!=0)
        }

        override fun newArray(size: Int): Array<FeedAutoPlayConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
