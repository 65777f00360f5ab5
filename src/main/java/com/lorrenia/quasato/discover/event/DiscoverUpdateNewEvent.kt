package com.lorrenia.quasato.discover.event

/** Posted when a country's calling code is picked on the country page: the country's name and its area code. */
class DiscoverUpdateNewEvent(val countryName: String, val areaCode: String)
