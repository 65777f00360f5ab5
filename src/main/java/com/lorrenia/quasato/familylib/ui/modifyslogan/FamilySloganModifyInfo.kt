/*
 * A page of slogan models, plus three nullable fields read from JSON: whether the slogan can be
 * edited, a tip read from the key slogan_limit_text, and a time toast.
 */
package com.lorrenia.quasato.familylib.ui.modifyslogan

import com.lorrenia.quasato.general.base.PaginationModel
import json.SerializedName
import slogan.FamilySloganModel

class FamilySloganModifyInfo : PaginationModel<FamilySloganModel>() {

    @JvmField
    @SerializedName("can_edit_slogan")
    var canEditSlogan: Boolean? = null

    @JvmField
    @SerializedName("slogan_limit_text")
    var sloganEditTip: String? = null

    @JvmField
    @SerializedName("slogan_time_toast")
    var sloganTimeToast: String? = null
}
