package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The visitor tasks' heading block: its title and the rule text behind its help icon. */
class FamilyVisitorTaskBlock {
    @SerializedName("value")
    var value: String? = null

    @SerializedName("tips")
    var tips: String = ""
}
