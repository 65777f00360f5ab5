/*
 * Parcels the banner by writing the whole object as one JSON string through Gson and parsing it
 * back. This way no field order has to be kept, and every field Gson serializes crosses over.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A banner of the activity ranking strip (TrendResponseItemModel.activityRankBanner). A parcel carries it as its JSON. */
class BillboardBannerBean : Parcelable {
    @JvmField @SerializedName("url") var url: String? = null
    @JvmField @SerializedName("width") var width: Int = 0
    @JvmField @SerializedName("height") var height: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BillboardBannerBean> {
        /**
         * When Gson yields null, an empty banner with a null url and zero sizes comes back
         * instead.
         */
        override fun createFromParcel(source: Parcel): BillboardBannerBean =
            Gson().fromJson(source.readString(), BillboardBannerBean::class.java) ?: BillboardBannerBean()

        override fun newArray(size: Int): Array<BillboardBannerBean?> = arrayOfNulls(size)
    }
}
