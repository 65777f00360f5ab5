package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: whether the party pages take the new style. */
class SwitchStyleBeans(@SerializedName("new_style") val newStyle: Boolean)
