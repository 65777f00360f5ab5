package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The answer to a title given: a reason when the title was not given. */
class FamilyTitleSetResponse(@SerializedName("reason") val reason: String? = null)
