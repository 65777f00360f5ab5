package com.lorrenia.quasato.user.connect.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class TwitterInviteModel : InviteUserModel() {
    @com.google.gson.annotations.SerializedName("twitter_name") var twitterName: String? = null
    @com.google.gson.annotations.SerializedName("twitter_avatar") var twitterAvatar: String? = null
}
