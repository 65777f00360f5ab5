package com.lorrenia.quasato.task.bean

import com.google.gson.annotations.SerializedName

/** A task's or milestone's rewards, and the popup a claim shows ([isMax] 1: the highest). */
class AwardsBean {
    @SerializedName("base_url") var baseUrl: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("popup_icon") var popupIcon: String? = null
    @SerializedName("is_max") var isMax: Int? = null
    @SerializedName("award") var award: List<AwardBean>? = null
}
