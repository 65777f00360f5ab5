package com.lorrenia.quasato.trend.tabchannel

import app.session.LoginAccount
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.ProvinceBean

/** The trend page's tabs, as the server answers them. */
class TrendTabModel {
    /** The tab categories, in the server's order. */
    @SerializedName("categories")
    var categories: List<Category> = emptyList()

    /** One tab category and its type. */
    class Category {
        @SerializedName("type")
        var type: Int? = null
    }

    /** The body of sm/channel: the channels the user kept, in the order chosen. */
    class ChannelEditBody(@SerializedName("channels") val channels: List<String>)

    /** The billboard's area tab: the provinces the server lists (kept with the tabs) and the one picked. */
    class AreaSelection {
        fun getAreas(): List<ProvinceBean> = try {
            Gsons.defaultGson().fromJson<List<ProvinceBean>>(
                LoginAccount.inProvinceList, object : TypeToken<List<ProvinceBean>>() {}.type
            ) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        fun getCountryCode(): String = LoginAccount.provinceCode
    }

    companion object {
        @JvmField
        val areaSelection = AreaSelection()

        /** The country the billboard ranks: the user's. */
        @JvmStatic
        fun getRankCountry(): String = LoginAccount.countryCode
    }
}
