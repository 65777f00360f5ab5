package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A list's rules: the title and text of the dialog its rule button opens, and the prizes it lists. */
class IntroductionBean {
    @SerializedName("rule_title") var ruleTitle: String? = null
    @SerializedName("rule_text") var ruleText: String? = null
    @SerializedName("prize_title") var prizeTitle: String? = null
    @SerializedName("prize_item") var prizeItem: List<IntroductionPrizeBean>? = null
}

/** One prize of a list's rules: its picture and its text. */
class IntroductionPrizeBean {
    @SerializedName("rule_img") var ruleImg: String? = null
    @SerializedName("prize_text") var prizeText: String? = null
}
