/*
 * Request describing a report about a family invite notification: room id, invite type, scene and
 * a send-card action code.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class KtvRoomFamilyInviteNotifyReportRequest {

    @JvmField
    @c_2("room_id")
    var roomId: Long? = null

    @JvmField
    @c_2("family_invite_type")
    var inviteType: Int = 0

    @JvmField
    @c_2("scene")
    var scene: String? = null

    @JvmField
    @c_2("family_send_card_action")
    var sendCardAction: Int = 0

}
