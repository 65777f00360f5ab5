/*
 * Single-field Gson body carrying family_id, null unless set.
 */
package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

data class FamilyCancelRequestBean(
    @SerializedName("family_id")
    var familyId: Int? = null
)
