/*
 * Holds the same four fields as InviteRoleBean, along with its own copy of the invite
 * notification. Here both role strings are public constants.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.online.bean.KTVMemberRole
import he.c_2

data class InviteRoleReplyBean(
    @c_2("room_id")
    val roomId: Long,
    @c_2("op_uid")
    val opUid: Long,
    @c_2("target_uid")
    val targetUid: Long,
    @c_2("role")
    val role: String,
) {

    companion object {
        const val ROLE_ADMIN = "admin"
        const val ROLE_CO_OWNER = "co_owner"

        /**
         * Any role other than KTVMemberRole.Admin becomes "co_owner", so an unexpected role is
         * still sent as co-owner.
         */
        fun buildRoleBeanByRoleEnum(roomId: Long, opUid: Long, targetUid: Long, role: KTVMemberRole): InviteRoleReplyBean {
            return InviteRoleReplyBean(
                roomId,
                opUid,
                targetUid,
                (if (role == KTVMemberRole.Admin) ROLE_ADMIN else ROLE_CO_OWNER)
            )
        }
    }

    /**角色邀请通知*/
    data class KtvRoomRoleInviteNotify(
        /**房间ID 。*/
        @c_2("room_id")
        var roomId: Long,/**操作人*/
        @c_2("op_uid")
        var opUid: Long,

        //操作人名字
        @c_2("op_name")
        var opName: String,

        //*admin是管理员    co_owner是共同房主
        @c_2("role")
        var role: String,
    )
}
