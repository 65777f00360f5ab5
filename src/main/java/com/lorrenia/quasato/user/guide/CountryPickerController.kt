/*
 * Registers one CountryItemModel through B and forwards the name from each country click to
 * countryListener. The listener can be set at any time after construction, and a click made while
 * it is null is dropped.
 */
package com.lorrenia.quasato.user.guide

import com.quavarex.lego.b_2
import com.lorrenia.quasato.user.component.CountryItemModel

class CountryPickerController : b_2() {

    var countryListener: CountryNameListener? = null
    init {
        B(CountryItemModel().apply {
            listener = object : CountryItemModel.CountryClickListener {
                override fun onCountryClick(name: String) {
                    countryListener?.onCountrySelected(name)
                }
            }
        })
    }

    interface CountryNameListener {
        fun onCountrySelected(englishName: String)
    }

}
