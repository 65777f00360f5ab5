package com.lorrenia.chatlib.bean.plane

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/**
 * A paper plane picked up on the paper planes page: its id, the text its sender wrote, the sender,
 * and the seconds left to reply to it once it is on screen.
 */
class PaperPlaneBean(
    @SerializedName("plane_id") val planeId: Long = 0,
    @SerializedName("paper_content") val paperContent: String? = null,
    @SerializedName("user") val user: UserModel? = null,
    @SerializedName("count_down") val countDown: Int = 0
)
