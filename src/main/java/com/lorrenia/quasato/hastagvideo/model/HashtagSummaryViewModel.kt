/*
 * Plain holder for a hashtag summary: a title, its tweets, an action URL, a topic id and count,
 * and a tag style.
 */
package com.lorrenia.quasato.hastagvideo.model

import com.lorrenia.quasato.general.bean.tweet.TweetBean

class HashtagSummaryViewModel {
    @JvmField
    var title: String? = null
    @JvmField
    var tweetBeans: List<TweetBean>? = null
    @JvmField
    var actionUrl: String? = null
    @JvmField
    var topicId: String? = null
    @JvmField
    var topicNum: Long? = null
    /**
     * Holds one of the STYLE_TAG_* constants below and starts as STYLE_TAG_NONE.
     */
    @JvmField
    var tagStyle: Int = STYLE_TAG_NONE

    companion object{
        const val STYLE_TAG_NONE: Int = 0
        const val STYLE_TAG_NEW: Int = 1
        const val STYLE_TAG_HOT: Int = 2
    }
}
