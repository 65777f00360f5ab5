package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The family scene's text, shown on the family task page. */
class FamilySceneText(
    @SerializedName("text") val text: String? = null,
)
