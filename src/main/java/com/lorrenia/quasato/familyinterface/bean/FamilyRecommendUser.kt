package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName

/** A recommended family member card in a trend item's list (TrendResponseItemModel.recommendFamilyUserList); Gson fills it. */
class FamilyRecommendUser {
    @SerializedName("member")
    var familyMember: FamilyMember? = null

    /** 30 shows the member's role and title, others the reason [desc]. */
    @SerializedName("category")
    var category: Int? = null

    @SerializedName("desc")
    var desc: String? = null

    /** Set once the card's show was reported. */
    @Transient
    var isShow: Boolean = false
}
