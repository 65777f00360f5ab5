/*
 * Chat bean for a family newcomer guide, carrying a deep link, the user's avatar and name, a
 * description, button text and a family id. It reports single-line support, but its single-line
 * content is empty.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * 家族新人引导消息
 */
class MessageFamilyInviteJoinBean: MessageBaseBean() {

    var deepLink: String? = null


    /**
     * 用户信息
     */
    var userAvatar: String? = null

    var userName: String? = null

    var des:String? = null

    var btnText:String? = null


    /**
     * Nullable, yet it starts as 0 instead of null.
     */
    var familyId:Long? = 0L

    override fun isSupportSingleLine(): Boolean {
        return true
    }

    override fun getSingleContent(): CharSequence {
        return ""
    }

}
