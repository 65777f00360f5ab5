package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** One prize of a list's rules: its picture and its text. */
class IntroductionPrizeBean {
    @SerializedName("rule_img") var ruleImg: String? = null
    @SerializedName("prize_text") var prizeText: String? = null
}
