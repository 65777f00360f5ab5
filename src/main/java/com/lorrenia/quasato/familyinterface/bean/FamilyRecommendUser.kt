package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName

/** A recommended family member card in a trend item's list (TrendResponseItemModel.recommendFamilyUserList); Gson fills it. */
class FamilyRecommendUser {
    @SerializedName("member")
    var familyMember: FamilyMember? = null
}
