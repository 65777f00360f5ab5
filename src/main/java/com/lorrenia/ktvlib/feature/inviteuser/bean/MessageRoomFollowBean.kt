/*
 * Room follow message bean with a user name and a description. It supports single-line display,
 * but its single-line content is empty.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * 房间关注消息
 */
class MessageRoomFollowBean: MessageBaseBean(){

    /**
     * 用户名称
     */
    var userName: String? = null
    /**
     * 描述
     */
    var des:String? = null

    override fun getSingleContent(): CharSequence {
        return ""
    }

    override fun isSupportSingleLine(): Boolean {
        return true
    }
}
