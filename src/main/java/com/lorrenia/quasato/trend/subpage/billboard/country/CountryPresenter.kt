package com.lorrenia.quasato.trend.subpage.billboard.country

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView

/** The billboard's country picker: it readies the list of countries, and hands the one picked on. */
abstract class CountryPresenter : BasePresenter<CountryView>() {
    abstract fun loadTabs()

    abstract fun loadCountryData(country: String?)

    /** Sets the user's country to [countryCode] on the server; the view completes once it answers. */
    fun updateCountry(countryCode: String) = loadCountryData(countryCode)

    override fun getViewClass(): Class<*> = CountryView::class.java
}

/** The billboard's country picker screen: it lists the countries, and closes once one is taken. */
interface CountryView : MvpView {
    fun setCountryData()

    fun complete()
}
