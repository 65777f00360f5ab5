package com.lorrenia.quasato.message.model.system

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/**
 * A request to join your family, as the family apply list gives it: who asks (or who invited
 * them), when, and whether it is new, part of a batch or picked for a batch answer.
 */
class FamilyApplyMessageModel(
    @SerializedName("user") var user: UserModel? = null,
    @SerializedName("family_id") var familyId: Int? = null,
    @SerializedName("update_time") var updateTime: Long = 0,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("is_new") var isNew: Boolean? = null,
    @SerializedName("is_batch") var isBatch: Boolean = false,
    @SerializedName("is_select") var isSelect: Boolean = false,
    @SerializedName("work_num") var workNum: Int = 0,
    @SerializedName("invite_user") var inviteUser: UserModel? = null,
    @SerializedName("text") var text: String? = null
)
