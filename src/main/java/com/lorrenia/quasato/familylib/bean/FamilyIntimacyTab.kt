package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The tabs of a family's intimacy ranking. */
class FamilyIntimacyTab(
    @SerializedName("tab_list") val tabList: List<FamilyHomeBean.FamilyTab>? = null,
)
