/*
 * Wraps the list of countries; the list itself may be null.
 */
package com.lorrenia.quasato.user.model

import he.c_2

class CountryListResp(
    @c_2("country_list")
    val countryList: List<CountryListItem>?
)
