/*
 * Keeps the ad configuration list as one JSON string under a fixed key in an MMKV store named
 * "ads", and reads it back as a typed list. A missing or empty string reads back as null.
 */
package app.ads

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.lorrenia.quasato.bean.AdConfigBean
import com.lorrenia.quasato.core.store.MMKVHelper
import com.lorrenia.quasato.core.toolkit.GsonUtils

object AdConfigCache {

    private val store: MMKV by lazy {
        MMKVHelper.getMmkv("ads")
    }

    fun getAdConfigs(): List<AdConfigBean>? {
        val json: String? = store.getString("ads_config_new", null)
        return if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, AdConfigListType().type)
        } else null
    }

    fun saveAdConfigs(adConfigs: List<AdConfigBean>?) {
        val json = adConfigs?.let { GsonUtils.toJson(it) }
        store.putString("ads_config_new", json)
    }

    /**
     * Subclassing TypeToken keeps List<AdConfigBean> at runtime, so Gson builds AdConfigBean
     * elements.
     */
    internal class AdConfigListType : TypeToken<List<AdConfigBean>>()
}
