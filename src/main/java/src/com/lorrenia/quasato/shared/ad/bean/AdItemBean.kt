/*
 * Describes one ad unit: its id, a type string that adType maps onto a BucketViewModel value, a
 * scene string and a showIndex kept only in memory. Parceling carries id, type and scene in that
 * order; showIndex is left out, so a rebuilt copy starts at -1.
 */
package com.lorrenia.quasato.shared.ad.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import ads.BucketViewModel

class AdItemBean() : Parcelable {

    @SerializedName("id")
    var id: String? = null

    /**
     * When Gson is built to honor Expose, this field is neither read from nor written to JSON; -1
     * is its starting value.
     */
    @Expose(deserialize = false, serialize = false)
    var showIndex = -1

    @SerializedName("t")
    var type: String? = null

    @SerializedName("scenes")
    var scene: String? = null

    override fun describeContents(): Int {
        return 0
    }

    val adType: BucketViewModel
        get() {
            // Any type matching none of the three cases, null included, resolves to GOOGLE.
            return when (type) {
                BucketViewModel.FACEBOOK.adType -> BucketViewModel.FACEBOOK
                BucketViewModel.MOPUB.adType -> BucketViewModel.MOPUB
                BucketViewModel.TOPON.adType -> BucketViewModel.TOPON
                else -> BucketViewModel.GOOGLE
            }
        }

    override fun toString(): String {
        return "id :$id \n" +
                "type :$type \n" +
                "sence :$scene \n" +
                "showIndex :$showIndex"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(scene)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        type = parcel.readString()
        scene = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<AdItemBean> {
        override fun createFromParcel(parcel: Parcel): AdItemBean {
            return AdItemBean(parcel)
        }

        override fun newArray(size: Int): Array<AdItemBean?> {
            return arrayOfNulls(size)
        }
    }

}
