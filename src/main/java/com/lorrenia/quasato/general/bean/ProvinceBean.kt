package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import he.c_2

/** A province of a country, as the billboard and family area pickers list it: its name and code. */
@Keep
data class ProvinceBean(
    @c_2("name") var name: String = "",
    @c_2("code") var code: String = ""
)
