/*
 * Holds splash ad settings mapped to config keys by @ConfigKey and stored in AppPrefs as a
 * Parcelable under KEY, which getProps reads back. writeToParcel and CREATOR must agree on field
 * order: the map size and its key/value pairs first, then place, four booleans as ints, two longs
 * and four ints.
 */
package com.lorrenia.quasato.splash.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import config.ConfigKey
import app.prefs.AppPrefs

@Keep
data class SplashAdPropsBean(
    @ConfigKey("items") val placement: Map<String, String> = HashMap(),
    /**
     * 广告的展示位置
     * */
    @ConfigKey("place") var place: String = "",
    /**
     * 在冷启动时是否显示
     * */
    @ConfigKey("show_on_cold_start") var showOnCold: Boolean = false,
    /**
     * 在热启动时是否显示
     * */
    @ConfigKey("show_on_hot_start") var showOnHot: Boolean = false,
    /**
     * 通过推送启动时是否显示
     * */
    @ConfigKey("show_on_push_start") var showOnPush: Boolean = false,
    /**
     * 通过 DeepLink 启动时是否显示
     * */
    @ConfigKey("show_on_deep_lick_start") var showOnDeepLink: Boolean = false,
    /**
     * 在冷启动时显示开屏的间隔时间
     * */
    @ConfigKey("cold_interval_limit") var coldLimit: Long = -1,
    /**
     * 在热启动时显示开屏广告的间隔时间
     * */
    @ConfigKey("hot_interval_limit") var hotLimit: Long = -1,
    /**
     * 每天最大展示次数
     * */
    @ConfigKey("max_limit_day") var dayMaxShow: Int = -1,
    /**
     * 广告和自开屏冲突时的展示优先级
     * 1 代表广告优先于自开屏, 其他值由自开屏优先展示
     * */
    @ConfigKey("show_priority") var priority: Int = -1,
    /**
     * 开屏广告的展示时间
     * */
    @ConfigKey("show_time") var showTime: Int = -1,
    /**
     * 完成冷启动几次之后才允许展示开屏广告
     * */
    @ConfigKey("cold_show_limit") var coldShowAfterAppStartCount: Int = 2,
) : Parcelable {
    companion object {
        const val KEY = "splash_ad_props"
        /**
         * 广告优先展示
         * */
        const val KEY_PRIORITY_AT_AD_FIRST = 1
        /**
         * 自开屏优先展示
         * */
        const val KEY_PRIORITY_SELF_AD_FIRST = 2

        /**
         * Same value as the default of coldShowAfterAppStartCount.
         */
        const val DEFAULT_COLD_SHOW_LIMIT = 2

        /**
         * SplashAdLifecycleCallbacks treats a null result the same as any priority other than 1.
         */
        fun getProps(): SplashAdPropsBean? = AppPrefs.getParcelable(KEY, SplashAdPropsBean::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<SplashAdPropsBean> = object : Parcelable.Creator<SplashAdPropsBean> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): SplashAdPropsBean {
                // Reads the count that writeToParcel wrote first, then that many key/value string
                // pairs. LinkedHashMap keeps the pairs in parcel order.
                val size = source.readInt()
                val placement = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    placement[source.readString()] = source.readString()
                }
                // Arguments are read left to right in constructor order. For example, the four
                // readInt() != 0 calls rebuild showOnCold, showOnHot, showOnPush and
                // showOnDeepLink from the written 1/0 values. The !! on place throws if a null
                // string is read there.
                return SplashAdPropsBean(
                    placement as Map<String, String>, source.readString()!!, source.readInt() != 0,
                    source.readInt() != 0, source.readInt() != 0,
                    source.readInt() != 0, source.readLong(), source.readLong(), source.readInt(),
                    source.readInt(), source.readInt(), source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SplashAdPropsBean?> = arrayOfNulls(size)

        }

    }

    override fun describeContents() = 0

    /**
     * Adding or moving a field means changing createFromParcel to match. For example, placement
     * {"a" to "b"} is written as 1, "a", "b" before place.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placement.size)
        placement.entries.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }
        out.writeString(place)
        out.writeInt(if (showOnCold) 1 else 0)
        out.writeInt(if (showOnHot) 1 else 0)
        out.writeInt(if (showOnPush) 1 else 0)
        out.writeInt(if (showOnDeepLink) 1 else 0)
        out.writeLong(coldLimit)
        out.writeLong(hotLimit)
        out.writeInt(dayMaxShow)
        out.writeInt(priority)
        out.writeInt(showTime)
        out.writeInt(coldShowAfterAppStartCount)
    }

}
