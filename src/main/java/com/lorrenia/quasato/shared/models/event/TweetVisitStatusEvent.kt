/*
 * Event carrying a tweet id and an integer visit status, with public and private status codes.
 */
package com.lorrenia.quasato.shared.models.event

/**
 * 更新当前访问元素的状态
 */
class TweetVisitStatusEvent(var tweetId: String, var status:Int){

    companion object {
        // 公开状态
        const val COMMENT_STATUS_PUBLIC = 0
        // 私密状态
        const val COMMENT_STATUS_PRIVATE = 1
    }
}
