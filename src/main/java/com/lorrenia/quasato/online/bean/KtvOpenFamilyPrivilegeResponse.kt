/*
 * Gson-mapped pair of family info and gift prop info, both nullable and exposed to Java as plain
 * fields via @JvmField.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.live.model.GiftPropsInfo
import com.lorrenia.quasato.general.bean.FamilyInfoBean

class KtvOpenFamilyPrivilegeResponse {
    @JvmField
    @SerializedName("family")
    var family: FamilyInfoBean? = null

    @JvmField
    @SerializedName("prop_info")
    var propInfo: GiftPropsInfo? = null
}
