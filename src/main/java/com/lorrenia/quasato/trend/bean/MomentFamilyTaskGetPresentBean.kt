package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService): the moment task card whose reward is taken; Gson reads and writes it. */
class MomentFamilyTaskGetPresentBean(
    @SerializedName("card_type") val cardType: String,
    @SerializedName("task_key") val taskKey: String
)
