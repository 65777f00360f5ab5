/*
 * Stores a date-like string and a show count as one object under the "splash_ad_show_times"
 * settings key, and can be passed as a Parcelable. getBean reads the object back and save writes
 * this instance over it, both through AppConfig.appSettings. Parcel support writes currData and
 * then showTime, and Creator reads them back in that same order.
 */
package com.lorrenia.quasato.shared.ad.splash.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import config.AppConfig

@Keep
data class SplashAdShowTimeBean(var currData: String = "", var showTime: Int = 0) : Parcelable {

    companion object {

        /**
         * Same text as the literal key used by getBean and save, so code that uses KEY reaches the
         * same stored entry.
         */
        const val KEY = "splash_ad_show_times"

        @JvmField
        val CREATOR: Parcelable.Creator<SplashAdShowTimeBean> = Creator()

        /**
         * The nullable return lets callers handle the case where no object is returned for the
         * key.
         */
        fun getBean(): SplashAdShowTimeBean? {
            return AppConfig.appSettings.getObject("splash_ad_show_times", SplashAdShowTimeBean::class.java)
        }
    }

    class Creator : Parcelable.Creator<SplashAdShowTimeBean> {
        override fun createFromParcel(parcel: Parcel): SplashAdShowTimeBean {
            // Reads in the order writeToParcel writes. currData is a non-null String, so a parcel
            // written by writeToParcel never makes the !! fail.
            return SplashAdShowTimeBean(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<SplashAdShowTimeBean?> {
            return arrayOfNulls(size)
        }
    }

    fun save() {
        AppConfig.appSettings.putObject("splash_ad_show_times", this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currData)
        parcel.writeInt(showTime)
    }
}
