/*
 * A message carrying the two users of a follow event, its type and a showFollow flag that starts
 * false.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * 一起合唱的关注消息
 */
class HeartbeatChorusFollowMsg : MessageBaseBean() {

    var fromUser: UserInfo? = null

    var toUser: UserInfo? = null

    /**
     * Defaults to 0, so an unset type reads as TYPE_FOLLOW_AFTER_PICK_DONE.
     */
    var type: Int = 0

    var showFollow = false

    companion object {
        /**
         * 送唱后对麦手是否关注了我
         */
        const val TYPE_FOLLOW_AFTER_PICK_DONE = 0

        /**
         * 其他麦手是否关注了了我
         */
        const val TYPE_OTHER_FOLLOWED = 1
    }
}
