package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.FamilyMember
import com.lorrenia.quasato.user.model.FamilyTitle
import com.lorrenia.quasato.user.model.UserModel

/**
 * A recommended family member card in a trend item's list (TrendResponseItemModel.recommendFamilyUserList); Gson fills it.
 * category 30 shows the member's role and title, others the reason [desc]. isShow is set once its show was reported.
 */
class FamilyRecommendUser {
    @SerializedName("family_member")
    var familyMember: Member? = null

    @SerializedName("category")
    var category: Int? = null

    @SerializedName("desc")
    var desc: String? = null

    @Transient
    var isShow: Boolean = false

    /** The member: the user (with the viewer's follow state), the role and the title held in the family. */
    class Member(
        @SerializedName("user") var user: UserModel? = null,
        @SerializedName("role") var role: FamilyMember.Role? = null,
        @SerializedName("title") var title: FamilyTitle? = null
    )
}
