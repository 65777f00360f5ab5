/*
 * Gson-mapped music recommendation data: tweet containers read from the sms key, plus a callback
 * string.
 */
package com.lorrenia.quasato.feature.sing.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean

/**
 * 听听音乐推荐的bean
 */
class ListenRecommendBean {
    @SerializedName("sms")
    var tweetBeanList: List<TweetContainerBean>? = null
    /**
     * Starts as an empty string rather than null.
     */
    @SerializedName("callback")
    var callback: String? = ""
}
