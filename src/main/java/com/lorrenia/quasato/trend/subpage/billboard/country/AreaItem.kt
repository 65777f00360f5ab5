package com.lorrenia.quasato.trend.subpage.billboard.country

/** One row of the area/country picker: a name, its row type (CountryAdapter.ItemType) and its code. */
class AreaItem @JvmOverloads constructor(
    var name: String?,
    var type: Int,
    var code: String? = "",
) {
    /** The row type, under the name CountryAdapter reads it by. */
    val itemType: Int get() = type

    /** The code and name under the names the country pages read them by. */
    val countryCode: String? get() = code

    val countryName: String? get() = name
}
