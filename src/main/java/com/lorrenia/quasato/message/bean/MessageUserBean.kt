package com.lorrenia.quasato.message.bean

import com.google.gson.annotations.SerializedName

/** One user named by a message item (see MessageItemBean.assemble). */
class MessageUserBean(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("user_name")
    var userName: String? = null,
) {
    @SerializedName("avatar")
    var avatar: String? = null
}
