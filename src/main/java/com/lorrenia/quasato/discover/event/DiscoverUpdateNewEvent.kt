package com.lorrenia.quasato.discover.event

/** A region was picked for the discover page: its name and its area code. */
class DiscoverUpdateNewEvent(val countryName: String, val areaCode: String)
