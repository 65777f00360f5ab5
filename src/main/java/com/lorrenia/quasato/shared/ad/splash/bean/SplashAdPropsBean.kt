/*
 * Holds the splash ad request settings stored in app settings under KEY, and can write them to a
 * Parcel and read them back. A parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order and encoding. The
 * placement map goes first as a count followed by key/value strings, then place and the booleans
 * as 1 or 0, then the longs and ints. Last comes a presence flag for strategyV2.
 */
package com.lorrenia.quasato.shared.ad.splash.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.shared.ad.bean.StrategyV2
import config.AppConfig
import he.c_2
import java.util.LinkedHashMap

/**
 *
 * 启动页请求配置
 */
@Keep
data class SplashAdPropsBean(
    @c_2("items")
    val placement: Map<String, String> = hashMapOf(),
    @c_2("place")
    var place: String = "",
    @c_2("show_on_cold_start")
    var showOnCold: Boolean = false,
    @c_2("show_on_hot_start")
    var showOnHot: Boolean = false,
    @c_2("show_on_push_start")
    var showOnPush: Boolean = false,
    @c_2("show_on_deep_lick_start")
    var showOnDeepLink: Boolean = false,
    @c_2("cold_interval_limit")
    var coldLimit: Long = -1L,
    @c_2("hot_interval_limit")
    var hotLimit: Long = -1L,
    @c_2("max_limit_day")
    var dayMaxShow: Int = -1,
    @c_2("show_priority")
    var priority: Int = -1,
    @c_2("show_time")
    var showTime: Int = -1,
    @c_2("cold_show_limit")
    var coldShowAfterAppStartCount: Int = DEFAULT_COLD_SHOW_LIMIT,
    @c_2("strategy_v2")
    var strategyV2: StrategyV2? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, a map with two entries writes 2, then key1, value1, key2, value2. The
        // reader uses the count to know how many pairs follow.
        dest.writeInt(placement.size)
        placement.entries.forEach {
            dest.writeString(it.key)
            dest.writeString(it.value)
        }
        dest.writeString(place)
        // Booleans are written as 1 or 0 and read back by checking for nonzero.
        dest.writeInt(if (showOnCold) 1 else 0)
        dest.writeInt(if (showOnHot) 1 else 0)
        dest.writeInt(if (showOnPush) 1 else 0)
        dest.writeInt(if (showOnDeepLink) 1 else 0)
        dest.writeLong(coldLimit)
        dest.writeLong(hotLimit)
        dest.writeInt(dayMaxShow)
        dest.writeInt(priority)
        dest.writeInt(showTime)
        dest.writeInt(coldShowAfterAppStartCount)

        val strategyV2Value = strategyV2
        // A 0 flag on its own marks a missing strategyV2. After a 1, its fields follow, and
        // StrategyV2.CREATOR reads them.
        if (strategyV2Value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            strategyV2Value.writeToParcel(dest, flags)
        }
    }

    companion object {
        const val KEY = "splash_ad_props"

        //优先显示广告
        const val KEY_PRIORITY_AT_AD_FIRST = 1

        //优先显示自营广告
        const val KEY_PRIORITY_SELF_AD_FIRST = 2

        /**
         * Default for coldShowAfterAppStartCount, while the other numeric limits default to -1.
         */
        const val DEFAULT_COLD_SHOW_LIMIT = 2


        /**
         * Reads the value stored under KEY from AppConfig.AppSettings as this class.
         */
        fun getProps() = AppConfig.AppSettings.getValue(KEY, SplashAdPropsBean::class.java)


        @JvmField
        val CREATOR: Parcelable.Creator<SplashAdPropsBean> = object : Parcelable.Creator<SplashAdPropsBean> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): SplashAdPropsBean {
                val size = source.readInt()
                // LinkedHashMap keeps the pairs in the order they were written.
                val adPl = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    adPl[source.readString()] = source.readString()
                }
                val place = source.readString()
                val showOnCold = source.readInt() != 0
                val showOnHot = source.readInt() != 0
                val showOnPush = source.readInt() != 0
                val showOnDeepLink = source.readInt() != 0
                val coldLimit = source.readLong()
                val hotLimit = source.readLong()
                val dayMaxShow = source.readInt()
                val priority = source.readInt()
                val showTime = source.readInt()
                val coldShowAfterAppStartCount = source.readInt()

                val strategyV2 = if (source.readInt() == 0) null else StrategyV2.CREATOR.createFromParcel(source)
                // The unchecked cast relies on writeToParcel having written only non-null String
                // keys and values. The place!! assertion likewise relies on place having been
                // written as a non-null String.
                return SplashAdPropsBean(adPl as Map<String, String>, place!!, showOnCold, showOnHot, showOnPush, showOnDeepLink, coldLimit, hotLimit, dayMaxShow, priority, showTime, coldShowAfterAppStartCount, strategyV2)
            }

            override fun newArray(size: Int): Array<SplashAdPropsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
