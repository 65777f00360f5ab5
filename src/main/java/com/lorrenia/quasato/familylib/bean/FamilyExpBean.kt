package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The task page's card of the user's family: its cover, name and experience score. */
class FamilyExpBean(
    @SerializedName("family_id") val familyId: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("score") val score: String? = null,
) : FamilyTaskBaseBean(0)
