package com.lorrenia.quasato.general.view.hashtag.model

import com.google.gson.annotations.SerializedName

/** A user mentioned in a text ("@name"): the name shown and the user's id. */
class AtTag(
    @SerializedName("name") var name: String? = null,
    @SerializedName("user_id") var userId: String = "",
) {
    /** The name under the name the publish editor reads. */
    val userName: String? get() = name
}
