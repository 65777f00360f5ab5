/*
 * Holds one ad placement's configuration, filled from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable. The secondary constructor and
 * writeToParcel must handle fields in the same order: the nested AdItemBean, place, the five ints,
 * then Strategy and StrategyV2. customData and userId are set only in code and are not part of the
 * parcel, so an instance rebuilt from a parcel has them null.
 */
package com.lorrenia.quasato.shared.ad.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AdConfigBean() : Parcelable {

    @SerializedName("items")
    var adUnitItem: AdItemBean? = null

    @SerializedName("place")
    var place: String? = null

    @SerializedName("start")
    var start: Int = 0

    @SerializedName("skip")
    var skip: Int = 0

    @SerializedName("page_ad_limit")
    var pageAdLimit: Int = 0

    @SerializedName("max_ad_pages")
    var maxAdPages: Int = 0

    @SerializedName("cd")
    var cd: Int = 0

    @SerializedName("strategy")
    var strategy: Strategy? = null

    @SerializedName("strategy_v2")
    var strategyV2: StrategyV2? = null

    var customData: String? = null

    var userId: String? = null

    /**
     * Reads back what writeToParcel wrote, field for field; reordering either side shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this() {
        adUnitItem = parcel.readParcelable(AdItemBean::class.java.classLoader)
        place = parcel.readString()
        start = parcel.readInt()
        skip = parcel.readInt()
        pageAdLimit = parcel.readInt()
        maxAdPages = parcel.readInt()
        cd = parcel.readInt()
        strategy = parcel.readParcelable(Strategy::class.java.classLoader)
        strategyV2 = parcel.readParcelable(StrategyV2::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both getters read through adUnitItem and return null when it is null; adType here is the raw
     * type string, not the mapped value that AdItemBean.adType gives.
     */
    val adUnitId: String?
        get() {
            return adUnitItem?.id
        }

    val adType: String?
        get() {
            return adUnitItem?.type
        }

    override fun toString(): String {
        return "adUnitItem:$adUnitItem \n" +
                "place :$place \n" +
                "start :$start \n" +
                "skip  :$skip \n" +
                "pageAdLimit :$pageAdLimit \n" +
                "maxAdPages :$maxAdPages \n" +
                "cd :$cd \n" +
                "custom :$customData \n" +
                "userId :$userId \n"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(adUnitItem, flags)
        parcel.writeString(place)
        parcel.writeInt(start)
        parcel.writeInt(skip)
        parcel.writeInt(pageAdLimit)
        parcel.writeInt(maxAdPages)
        parcel.writeInt(cd)
        parcel.writeParcelable(strategy, flags)
        parcel.writeParcelable(strategyV2, flags)
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that the Parcelable framework
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<AdConfigBean> {
        override fun createFromParcel(parcel: Parcel): AdConfigBean {
            return AdConfigBean(parcel)
        }

        override fun newArray(size: Int): Array<AdConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
