package com.lorrenia.quasato.trend.subpage.billboard.country

/** One row of the area/country picker: a name, its row type (CountryAdapter.ItemType) and its code. */
class AreaItem @JvmOverloads constructor(
    var name: String?,
    var type: Int,
    var code: String? = "",
) {
    /** The name and code under the names the country screen reads them by. */
    val countryName: String? get() = name
    val countryCode: String? get() = code

    /** The row type, under the name CountryAdapter reads it by. */
    val itemType: Int get() = type
}
