package com.lorrenia.chatlib.bean.plane

import com.google.gson.annotations.SerializedName

/**
 * The answer to a reply on a paper plane: sent, or locked, with the texts of the unlock dialog and
 * the silver that unlocking costs.
 */
class PaperPlaneReplayResult(
    @SerializedName("need_unlock") val needUnlock: Boolean = false,
    @SerializedName("fail_text") val failText: String? = null,
    @SerializedName("silver_num") val silverNum: Int = 0,
    @SerializedName("unlock_text") val unlockText: String? = null
)
