package com.lorrenia.quasato.trend.subpage.billboard.country

/** The same class as CountryPresenter of com.lorrenia.quasato.country, under the package these importers name. */
typealias CountryPresenter = com.lorrenia.quasato.country.CountryPresenter
