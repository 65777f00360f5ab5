package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** A member's new role in the family, as the members page sends it (0 takes the role away). */
class FamilyMemberRole(@SerializedName("user_id") val userId: String?, @SerializedName("role") val role: Long)
