/*
 * Wraps a room role invite notification as a ChatGuide that reports its own class as the business
 * type and is neither single nor a real guide.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.ktv.bean.InviteRoleBean
import guide.ChatGuide

class KtvRoomRoleInviteChatGuide(
    val notify: InviteRoleBean.KtvRoomRoleInviteNotify,
) : ChatGuide {
    override fun businessType(): Class<*> {
        return KtvRoomRoleInviteChatGuide::class.java
    }

    override fun isSingle(): Boolean = false

    override fun isRealGuide(): Boolean {
        return false
    }
}
