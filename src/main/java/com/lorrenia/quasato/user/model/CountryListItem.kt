package com.lorrenia.quasato.user.model

import he.c_2

/** A country the user may pick: its name as shown and in English, its flag image and its short code. */
class CountryListItem {
    @c_2("show_name") var showName: String? = null
    @c_2("english_name") var englishName: String? = null
    @c_2("img") var img: String? = null
    @c_2("short_code") var shortCode: String? = null
}
