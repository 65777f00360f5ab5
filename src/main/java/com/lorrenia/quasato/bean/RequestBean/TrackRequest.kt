package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: the deep link the app was opened with. */
class TrackRequest(@SerializedName("deeplink") var deeplink: String? = null)
