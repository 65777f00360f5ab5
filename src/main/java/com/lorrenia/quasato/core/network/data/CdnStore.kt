/*
 * Persists CDN state in Setting-backed properties: update and test timestamps, the CdnConfig list
 * and the best provider results, plus a CdnDrConfig object kept through storage(). The list
 * accessors are synchronized on this object. They round-trip through Gson, and any read or write
 * error is swallowed.
 */
package com.lorrenia.quasato.core.network.data

import ca0.AnalyticsTracker
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.network.model.CdnConfig
import com.lorrenia.quasato.core.network.model.CdnDrConfig
import com.lorrenia.quasato.core.network.model.CdnTestResult
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.isCollectionEmpty

object CdnStore : AnalyticsTracker("multi_cdn") {
    private val TAG = CdnStore::class.java.simpleName

    /**
     * Both timestamps read -1 until first written.
     */
    private val updateCdnConfigTimeSetting = Setting("update_cdn_config_time", -1L)
    private val testCdnTimeSetting = Setting("cdn_test_time", -1L)
    private val cdnConfigSetting = Setting("cdn_config", "")
    private val cdnProviderSetting = Setting("cdn_provider", "")

    /**
     * Reads and writes of these properties go through the Setting delegates above.
     */
    var updateCdnConfigTime: Long by updateCdnConfigTimeSetting
    var testCdnTime: Long by testCdnTimeSetting
    private var cdnConfigData: String by cdnConfigSetting
    private var cdnProviderData: String by cdnProviderSetting

    @Synchronized
    fun getCdnConfigs(): List<CdnConfig>? {
        return try {
            // A stored string that Gson cannot parse yields null instead of an exception.
            Gsons.getGson().fromJson(cdnConfigData, object : TypeToken<List<CdnConfig>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @Synchronized
    fun setCdnConfigs(data: List<CdnConfig>?) {
        // Clearing stores an empty string, not an empty JSON array.
        if (data.isCollectionEmpty()) {
            cdnConfigData = ""
            return
        }
        try {
            // A throwing toJson leaves the previously stored value unchanged.
            cdnConfigData = Gsons.getGson().toJson(data)
        } catch (e: Exception) {
            // serialization failure leaves the stored value unchanged
        }
    }

    /**
     * Unlike the list accessors, this is not synchronized, and it returns null when nothing is
     * stored under cdn_dr_config.
     */
    fun getCdnDrConfig(): CdnDrConfig? {
        return storage().getObject("cdn_dr_config", CdnDrConfig::class.java, null)
    }

    fun setCdnDrConfig(data: CdnDrConfig?) {
        storage().putObject("cdn_dr_config", data)
    }

    @Synchronized
    fun getBestCdnProviders(): List<CdnTestResult>? {
        return try {
            // Follows the same parse-or-null rule as getCdnConfigs.
            Gsons.getGson().fromJson(cdnProviderData, object : TypeToken<List<CdnTestResult>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    @Synchronized
    fun setBestCdnProviders(data: List<CdnTestResult>?) {
        // Follows the same clear-on-empty rule as setCdnConfigs.
        if (data.isCollectionEmpty()) {
            cdnProviderData = ""
            return
        }
        try {
            cdnProviderData = Gsons.getGson().toJson(data)
        } catch (e: Exception) {
            // serialization failure leaves the stored value unchanged
        }
    }
}
