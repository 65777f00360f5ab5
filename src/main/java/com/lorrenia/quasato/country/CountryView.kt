/*
 * Callbacks a presenter uses to tell the screen that a country step has finished.
 */
package com.lorrenia.quasato.country

import com.lorrenia.quasato.core.mvp.MvpView

interface CountryView : MvpView {
    fun onCountryListLoaded()
    fun onCountryCodeLoaded()
}
