package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The title a member is given in the family. */
class FamilyTitleSetRequest(@SerializedName("user_id") val userId: String?, @SerializedName("title_id") val titleId: Int)
