package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.FamilyInfoBean

/** A body of the API and its callers (ApiService): a family's board with the family; Gson reads and writes it. */
class FamilyBoardBean {
    @SerializedName("family")
    var family: FamilyInfoBean? = null
}
