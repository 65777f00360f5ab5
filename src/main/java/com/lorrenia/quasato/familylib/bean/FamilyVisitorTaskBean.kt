package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** A visitor's family tasks (the tourist-task answer's data): the heading block and the link the rows open from. */
class FamilyVisitorTaskBean {
    @SerializedName("base_url")
    var baseUrl: String? = null

    @SerializedName("block")
    var block: FamilyVisitorTaskBlock? = null
}
