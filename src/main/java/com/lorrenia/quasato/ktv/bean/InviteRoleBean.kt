/*
 * Models the role-invitation messages of a KTV room. InviteRoleBean carries the room, the
 * operator, the target user and a role string. RoleReplyBean adds a reply code and a source.
 * KtvRoomRoleInviteNotify carries the operator's name in place of the target.
 * buildRoleBeanByRoleEnum converts the member-role enum into the role string.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.quasato.online.bean.KTVMemberRole
import he.c_2

data class InviteRoleBean(
    /**房间ID 。*/
    @c_2("room_id")
    val roomId: Long,/**操作人。*/
    @c_2("op_uid")
    val opUid: Long,/**操作对象。*/
    @c_2("target_uid")
    val targetUid: Long,/**角色 admin/ co_owner*/
    @c_2("role")
    val role: String,

    ) {

    companion object {
        /**
         * Values for RoleReplyBean.source, telling whether the reply came from the room or from
         * IM.
         */
        const val SOURCE_ROOM = "room"
        const val SOURCE_IM = "im"

        const val ROLE_ADMIN = "admin"
        /**
         * Private, so outside code can get "co_owner" into an invite only through
         * buildRoleBeanByRoleEnum.
         */
        private const val ROLE_CO_OWNER = "co_owner"

        /**
         * Only KTVMemberRole.Admin yields "admin". Every other enum value, including any added
         * later, is sent as "co_owner".
         */
        fun buildRoleBeanByRoleEnum(roomId: Long, opUid: Long, targetUid: Long, role: KTVMemberRole): InviteRoleBean {
            return InviteRoleBean(
                roomId,
                opUid,
                targetUid,
                (if (role == KTVMemberRole.Admin) ROLE_ADMIN else ROLE_CO_OWNER)
            )
        }

        /**
         * Codes for RoleReplyBean.reply: 1 means accept and 2 means reject.
         */
        const val REPLY_ACCEPT = 1
        const val REPLY_REJECT: Int = 2
    }

    data class RoleReplyBean(
        /**房间ID 。*/
        @c_2("room_id")
        val roomId: Long,/**操作人。*/
        @c_2("op_uid")
        val opUid: Long,/**操作对象。*/
        @c_2("target_uid")
        val targetUid: Long,/**角色 admin/ co_owner*/
        @c_2("role")
        val role: String,/**1接受2拒绝*/
        @c_2("reply")
        val reply: Int,/**来源 room/im*/
        @c_2("source")
        val source: String
    )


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
