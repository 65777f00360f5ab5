package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** Whether a live room's emoji panel is limited (to nobles) by the remote configuration. */
class LiveEmojiAuthConfig {
    @SerializedName("is_open") var isOpen: Boolean? = null
    /** The page that tells how to unlock the emojis, and the texts shown while locked and once unlocked. */
    @SerializedName("url") var url: String? = null
    @SerializedName("lock_text") var lockText: String? = null
    @SerializedName("unlock_text") var unlockText: String? = null
}
