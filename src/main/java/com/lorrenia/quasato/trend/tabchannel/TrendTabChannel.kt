/*
 * Holds a channel configuration whose fields are tagged with c_2 keys and have private setters,
 * and offers static helpers for tabs and provinces. Tabs come from a cached TrendTabChannel stored
 * under "home_talent_tabs". Province names come from parsing the province JSON kept on
 * LoginAccount and matching by code, with a string resource as the fallback.
 */
package com.lorrenia.quasato.trend.tabchannel

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.ProvinceBean
import com.lorrenia.quasato.shared.resource.R
import app.session.LoginAccount
import he.c_2

class TrendTabChannel {
    @c_2("family_id")
    var familyId: String? = null
        private set

    @c_2("default_province_code")
    var defaultProvinceCode: String? = null
        private set

    @c_2("in_province_list")
    var inProvinceList: ArrayList<ProvinceBean>? = null
        private set

    @c_2("preload_quantity")
    var preloadQuantity: Int? = null
        private set

    @c_2("long_play_time")
    var longPlayTime: Long? = null
        private set

    @c_2("no_enter_time")
    var noEnterTime: Long? = null
        private set

    /**
     * Starts as an empty list rather than null, so readers such as getTabs get a list even when
     * nothing has been assigned.
     */
    @c_2("tabs")
    var tabs: ArrayList<TrendDefCategory> = ArrayList()
        private set

    /**
     * defaultId, autoNext and the three feed fields start at 0 or false, not null, so they keep
     * those values until assigned.
     */
    @c_2("default_id")
    var defaultId: Int? = 0
        private set

    @c_2("auto_next")
    var autoNext: Boolean? = false
        private set

    @c_2("feed_duration_all_time")
    var feedDurationAllTime: Long? = 0
        private set

    @c_2("feed_duration_all_expose_num")
    var feedDurationAllExposeNum: Int? = 0
        private set

    @c_2("record_cache_duration")
    var recordCacheDuration: Long? = 0
        private set

    companion object {
        /** The tabs of the channel kept from the last answer (under "home_talent_tabs"); empty while none is kept. */
        fun getTabs(): ArrayList<TrendDefCategory> =
            rx.RxSchedulers.fromCache("home_talent_tabs", TrendTabChannel::class.java).blockingIterable().firstOrNull()?.tabs ?: ArrayList()

        /**
         * 获取所有省份
         */
        fun getAllProvince(): ArrayList<ProvinceBean> {
            // Parses the JSON again on every call. A JSON null gives an empty list, and any
            // exception is swallowed and also gives an empty list.
            try {
                return Gsons.getGson().fromJson(LoginAccount.inProvinceList, object : TypeToken<ArrayList<ProvinceBean>>() {}.getType()) ?: ArrayList()
            } catch (e: Exception) {}
            return arrayListOf()
        }

        fun getCurrentProvinceName(): String {
            var currentProvince = LoginAccount.provinceCode
            val fallbackProvince = LoginAccount.defaultProvinceCode
            // An empty stored code, such as "", falls back to the default province code before the
            // name lookup.
            if (currentProvince.isEmpty())
                currentProvince = fallbackProvince
            return getProvinceName(currentProvince)
        }

        fun getProvinceName(selectCountryCode: String): String {
            // Linear scan that returns the first province whose code matches. With no match,
            // including an empty list after a failed parse, the result is the b60 string resource.
            getAllProvince().forEach {
                if (it.code == selectCountryCode) return it.name
            }
            return ResourceUtils.getString(R.string.b60)
        }
    }

    class DefaultProvinceHolder() {
        @c_2("default_province_code")
        private lateinit var defaultProvinceCode: String
    }
}
