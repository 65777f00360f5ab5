package com.lorrenia.quasato.country

/** A body of the API (ApiService); Gson reads and writes it. */
class CountryLocation
