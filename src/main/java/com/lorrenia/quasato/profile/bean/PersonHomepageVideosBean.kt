package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A profile's short videos section: its first video posts and their count (keys guessed: no file names them). */
class PersonHomepageVideosBean {
    @SerializedName("list") var videoLists: MutableList<TweetBean>? = null
    @SerializedName("total") var total: Int? = null
}
