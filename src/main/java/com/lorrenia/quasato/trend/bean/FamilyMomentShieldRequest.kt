package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService): the family moment to hide; Gson reads and writes it. */
class FamilyMomentShieldRequest(@SerializedName("sm_id") val smId: Long)
