package com.lorrenia.quasato.country

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: the country the server located the user in. */
class CountryLocation(@SerializedName("country_code") val countryCode: String? = null)
