package com.lorrenia.quasato.user.model

import he.c_2

/** The body of the preferred country's update: the country's short code (its key a guess). */
class UpdatePreferCountryReq(@c_2("country_code") @JvmField val countryCode: String)
