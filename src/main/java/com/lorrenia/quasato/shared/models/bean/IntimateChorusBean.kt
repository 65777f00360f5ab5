package com.lorrenia.quasato.shared.models.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A close-friend duet card: the two singers, the card's background and its keepsake or icon art. */
data class IntimateChorusBean(
    @SerializedName("user_list") val userList: List<UserModel>? = null,
    @SerializedName("keepsakes_resource") val keepsakesResource: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("bg") val bg: String? = null
)
