package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** One pair of the family's intimacy ranking: a member, their friend, their level and relationship. */
class FamilyIntimacyItemBean(
    @SerializedName("user") val user: UserModel? = null,
    @SerializedName("friend") val friend: UserModel? = null,
    @SerializedName("intimacy_level") val intimacyLevel: Int? = null,
    @SerializedName("relationship_icon") val relationshipIcon: String? = null,
    @SerializedName("deeplink") val deeplink: String? = null,
)
