package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.tweet.TweetBean

/** A profile's covers section: its first covers and their count (keys guessed: no file names them). */
class PersonHomepageCoversBean {
    @SerializedName("list") var coversLists: MutableList<CoverBean>? = null
    @SerializedName("total") var total: Int? = null

    /** A cover: the post that holds the recording, and whether the server recommends it. */
    class CoverBean {
        @SerializedName("tweet") var tweetBean: TweetBean? = null
        @SerializedName("recommend") var recommend: Boolean? = null
    }
}
