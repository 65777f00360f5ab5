/*
 * Plain holder of inviter id, task id and room id, each zero by default and exposed as Java
 * fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import he.c_2

class ConfirmInviteRequest {

    //邀请人的用户id
    @JvmField
    @c_2("inviter_id")
    var inviterId: Long = 0

    //编号
    @JvmField
    @c_2("task_id")
    var taskId: Int = 0

    //房间id
    @JvmField
    @c_2("room_id")
    var roomId: Long = 0
}
