/*
 * Keeps a currData string and a showTime count in AppPrefs under KEY; getBean reads the record and
 * save overwrites it with this instance.
 */
package com.lorrenia.quasato.splash.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.prefs.AppPrefs

/**
 * 当天的广告展示次数记录做持久化
 * */
@Keep
data class SplashAdShowTimeBean(
    var currData: String = "",
    var showTime: Int = 0,
) : Parcelable {

    companion object {
        const val KEY = "splash_ad_show_times"
        fun getBean(): SplashAdShowTimeBean? = AppPrefs.getParcelable(KEY, SplashAdShowTimeBean::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<SplashAdShowTimeBean> = object : Parcelable.Creator<SplashAdShowTimeBean> {

            // Reads currData, then showTime, in writeToParcel order; !! throws if a null string
            // comes back for currData.
            override fun createFromParcel(source: Parcel) = SplashAdShowTimeBean(source.readString()!!, source.readInt())

            override fun newArray(size: Int): Array<SplashAdShowTimeBean?> = arrayOfNulls(size)

        }

    }

    fun save() {
        AppPrefs.putParcelable(KEY, this)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currData)
        out.writeInt(showTime)
    }
}
