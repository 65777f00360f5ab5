package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** A visitor's assets merged into the account after joining: a toast, or the rewards to show. */
class VisitorMergeAssetsBean(
    @SerializedName("toast") val toast: String? = null,
    @SerializedName("reward") val reward: List<FamilyTaskRewardBean>? = null,
)
