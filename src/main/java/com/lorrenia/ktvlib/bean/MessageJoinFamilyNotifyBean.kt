package com.lorrenia.ktvlib.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * A room chat's notice that a user joined a family (the user's and the family's names, the family's id). No file of the
 * first commit holds it: written from its row (MessageJoinFamilyNotifyBinder); its JSON keys are guesses.
 */
class MessageJoinFamilyNotifyBean(
    @SerializedName("user_name") val userName: String?,
    @SerializedName("family_name") val familyName: String?,
    @SerializedName("family_id") val familyId: String?
) : MessageBaseBean() {
    /** The row's show was logged for this message. */
    @Transient
    var hasLogged: Boolean = false
}
