package com.lorrenia.quasato.trend.subpage.billboard.country

import com.lorrenia.quasato.discover.bean.CountryBean

/**
 * Orders the area pickers' entries (names, or CountryBeans by their name) alphabetically, ignoring
 * case, so that the names under one letter stand together.
 */
class CountryComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = String.CASE_INSENSITIVE_ORDER.compare(nameOf(a), nameOf(b))

    private fun nameOf(item: Any?): String = when (item) {
        is CountryBean -> item.name.orEmpty()
        else -> item?.toString().orEmpty()
    }
}
