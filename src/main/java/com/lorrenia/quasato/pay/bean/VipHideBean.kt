package com.lorrenia.quasato.pay.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: whether the user's VIP tag is hidden. */
class VipHideBean(@SerializedName("invisible") var invisible: Boolean = false)
