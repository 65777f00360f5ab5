package com.lorrenia.quasato.user.model

import com.google.gson.annotations.SerializedName

/** The invitation card that the login dialog shows over its choices: its four lines and background picture. */
class LoginInviteCodeConfig {
    @SerializedName("text1") var text1: String = ""
    @SerializedName("text2") var text2: String = ""
    @SerializedName("text3") var text3: String = ""
    @SerializedName("text4") var text4: String = ""
    @SerializedName("background") var background: String? = null
}
