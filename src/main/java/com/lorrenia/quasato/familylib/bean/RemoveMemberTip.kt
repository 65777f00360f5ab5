package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** What the server says before a member is removed from the family (the members page shows it). */
class RemoveMemberTip(@SerializedName("tip") val tip: String? = null)
