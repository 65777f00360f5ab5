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

    /** The tabs to show, the one opened first, and the hint that lets other pages jump to the family tab. */
    @SerializedName("tabs")
    var tabs: List<TrendTabCategory>? = null

    @SerializedName("default_tab_id")
    var defaultTabId: Int? = null

    @SerializedName("hint")
    var hint: String? = null

    /** The billboard's default province and the provinces it lists. */
    @SerializedName("province_code")
    var provinceCode: String? = null

    @SerializedName("in_province_list")
    var inProvinceList: List<ProvinceBean>? = null

    /** The region the server gave the billboard's tabs for. */
    @SerializedName("user_region")
    var userRegion: String? = null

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
