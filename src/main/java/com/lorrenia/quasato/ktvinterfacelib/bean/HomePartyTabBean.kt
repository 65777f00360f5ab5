/*
 * Holds one party-room tab: its id, name, key, and card-exposure area and duration, each field
 * tagged with a c_2 key string. It implements Parcelable, with a nested Creator published as
 * CREATOR so Parcel readers can rebuild instances.
 */
package com.lorrenia.quasato.ktvinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 交友房间
 */
class HomePartyTabBean() : Parcelable {

    @JvmField
    @c_2("tab_id")
    var id: Int = 0

    @c_2("card_exposure_report_area")
    var cardExposureArea: Float = 0f
        /**
         * The setter is private, so these exposure values can only be assigned inside this class.
         */
        private set

    @c_2("card_exposure_report_duration")
    var cardExposureDuration: Long = 0
        private set

    @JvmField
    @c_2("name")
    var name: String? = null

    @JvmField
    @c_2("tab_key")
    var key: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<HomePartyTabBean> {
        override fun createFromParcel(parcel: Parcel): HomePartyTabBean {
            // Reads the single int that writeToParcel writes, so reads and writes stay in step.
            parcel.readInt()
            return HomePartyTabBean()
        }
        override fun newArray(size: Int): Array<HomePartyTabBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomePartyTabBean> = Creator()
    }
}
