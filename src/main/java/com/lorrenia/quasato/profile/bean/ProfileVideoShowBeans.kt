package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName

/** A body of the API and its callers (ApiService); Gson reads and writes it: who sees the profile's video (the user, others). */
class ProfileVideoShowBeans(
    @SerializedName("self_show") val selfShow: Boolean,
    @SerializedName("other_show") val otherShow: Boolean
)
