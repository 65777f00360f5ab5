package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.discover.bean.CountryBean

/**
 * The regions the API lists for the discover charts (app/province-list): the user's own, the one
 * picked, the hot ones and all of them.
 */
class RegionsBean {
    @JvmField
    @SerializedName("location")
    var location: CountryBean? = null

    @JvmField
    @SerializedName("selected")
    var selectedBean: CountryBean? = null

    @JvmField
    @SerializedName("hot_list")
    var hotList: List<CountryBean> = emptyList()

    @JvmField
    @SerializedName("province_list")
    var provinceList: List<CountryBean> = emptyList()
}
