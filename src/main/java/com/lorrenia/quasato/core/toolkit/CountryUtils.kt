package com.lorrenia.quasato.core.toolkit

import config.AppConfig

/** The countries the server's settings name for the reward purse. */
object CountryUtils {

    /** The supported countries' two-letter codes, upper case, as the server sent them down; none when it sent none. */
    @JvmStatic
    fun getSupportedCountry(): List<String> =
        AppConfig.AppSettings.getObject("purse_supported_countries", Array<String>::class.java)
            ?.map { it.uppercase() } ?: emptyList()
}
