package com.lorrenia.quasato.discover.bean

import com.google.gson.annotations.SerializedName

/** A country or region as the area pickers list it: its name and its code. */
class CountryBean @JvmOverloads constructor(
    @JvmField @SerializedName("name") var name: String? = null,
    @JvmField @SerializedName("code") var code: String? = null
)
