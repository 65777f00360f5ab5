package com.lorrenia.quasato.trend.subpage.billboard

import com.lorrenia.quasato.discover.bean.CountryBean
import com.lorrenia.quasato.trend.tabchannel.TrendTabChannel

/** The areas the billboard's area tab lists: the provinces kept from the trend tabs' answer. */
class CountryRegistry {
    companion object {

        /** Each area's name with its code. */
        fun getCodeMap(): HashMap<String, String> {
            val map = HashMap<String, String>()
            TrendTabChannel.getAllProvince().forEach { map[it.name] = it.code }
            return map
        }

        /** The areas, in the order they were kept. */
        fun getCountries(): MutableList<CountryBean> =
            TrendTabChannel.getAllProvince().mapTo(ArrayList()) { CountryBean(it.name, it.code) }
    }
}
