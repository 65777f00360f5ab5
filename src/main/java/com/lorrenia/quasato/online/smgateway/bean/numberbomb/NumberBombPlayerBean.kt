/*
 * Builds a player bean from the proto by copying uid, avatar and nickname into a new UserInfo,
 * along with the agree flag.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb

import com.lorrenia.quasato.online.proto.NumberBombPlayer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 *    Desc: 玩家信息
 */
class NumberBombPlayerBean {
    var user: UserInfo? = null
    var isAgree: Boolean? = false

    fun parseProto(notify: NumberBombPlayer): NumberBombPlayerBean {
        // Without a user, user stays null and isAgree stays false, since agree is read only inside
        // this branch.
        if (notify.hasUser()) {
            val user = UserInfo()
            user.uid = notify.user.uid
            user.profile_image = notify.user.profileImage
            user.nickName = notify.user.nick
            this.user = user
            isAgree = notify.agree
        }
        return this
    }

}
