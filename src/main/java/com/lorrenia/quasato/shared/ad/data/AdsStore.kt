/*
 * Reads and writes the ad configuration list as JSON under the "ads_config_new" key of the "ads"
 * preference store. The getter parses the stored string with Gson and keeps the result in an
 * in-memory cache, which later reads return directly. The setter writes JSON, or clears the key on
 * null. Parse failures and null entries throw outside production; in production they are only
 * reported as an analytics event.
 */
package com.lorrenia.quasato.shared.ad.data

import config.PreferenceStore
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import prefs.AppEnvironment

/**
 * 广告设置相关数据存储
 */
object AdsStore : PreferenceStore("ads") {
    var adConfigDatas: List<AdConfigBean>?
        get() {
            // Once a parsed list is cached, later reads skip preferences entirely. A missing or
            // empty stored string leaves the cache null and returns null.
            cache?.let { return it }
            var list: List<AdConfigBean>? = null
            val data = getString("ads_config_new", null)
            if (!data.isNullOrEmpty()) {
                val original = try {
                    Gsons.getGson()
                            .fromJson(
                                    data,
                                    object : TypeToken<List<AdConfigBean>>() {}.type
                            ) as List<AdConfigBean?>?
                } catch (e: Exception) {
                    if (!AppEnvironment.isProduction()) {
                        throw e
                    }
                    showConfigError(e.message ?: "")
                    emptyList()
                }
                // Null entries are dropped, so a stored array of 3 items with one null yields a
                // 2-item list. That list is cached before the size check below reports the
                // mismatch.
                list = original!!.filterNotNull()
                cache = list
                if (original.size != list.size) {
                    if (!AppEnvironment.isProduction()) {
                        throw IllegalStateException("There are some ads data is NULL!")
                    }
                    showConfigError("There are some ads data is NULL!")
                }
            }
            return list
        }
        set(value) {
            putString(
                    "ads_config_new",
                    if (value == null) null else JsonUtils.toJson(value)
            )
        }
    private var cache: List<AdConfigBean>? = null
    /**
     * 上报广告配置数据样式或者数据错误
     */
    private fun showConfigError(errorMsg: String) {
        AnalyticsTracker2.logEvent("dev_app_top_on_config_error", AnalyticsTracker2.EventBuilder().put("error_msg", errorMsg))
    }
}
