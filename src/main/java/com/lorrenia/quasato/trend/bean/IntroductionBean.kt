package com.lorrenia.quasato.trend.bean

import com.google.gson.annotations.SerializedName

/** A list's rules: the title and text of the dialog its rule button opens. */
class IntroductionBean {
    @SerializedName("rule_title") var ruleTitle: String? = null
    @SerializedName("rule_text") var ruleText: String? = null
}
