/*
 * Contract for presenters that drive a CountryView: one method loads the location country code,
 * the other applies a chosen code.
 */
package com.lorrenia.quasato.country

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class CountryPresenter : BasePresenter<CountryView>() {
    abstract fun loadCountryList(code: String?)
    abstract fun loadCountryCode()
}
