/*
 * Holds three optional string ids keyed register, login and ktv; the private setters leave them to
 * be filled only by deserialization.
 */
package com.lorrenia.quasato.shared.security.token.yidun

import androidx.annotation.Keep
import json.SerializedName

@Keep
class YiDunBusinessIdsConfig {
    @SerializedName("register")
    var register: String? = null
        private set

    @SerializedName("login")
    var login: String? = null
        private set

    @SerializedName("ktv")
    var ktv: String? = null
        private set
}
