package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** Whether a live room's emoji panel is limited (to nobles) by the remote configuration. */
class LiveEmojiAuthConfig {
    @SerializedName("is_open") var isOpen: Boolean? = null
}
