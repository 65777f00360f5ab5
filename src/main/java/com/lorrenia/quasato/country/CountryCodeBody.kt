/*
 * Request body holding one nullable country code, empty by default.
 */
package com.lorrenia.quasato.country

import aa.c_2

class CountryCodeBody(@c_2("country_code_diy") @JvmField var countryCode: String? ="") {
}
