package com.lorrenia.quasato.online.smgateway.bean.command

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * A room message from another member, as the room's screens get it (event 900401): its small type
 * and content (a JSON body that the type names), who sent it and its extra (the packet's sys_extra).
 */
class RoomMessageCommand(
    var tinyType: Int = 0,
    var tinyContent: String? = null,
    var fromUid: Long = 0L,
    var fromNickName: String? = null,
    var sysExtra: String? = null
) {
    /** The sender, when known. */
    var userInfo: UserInfo? = null

    /** A room notice's type (event 900403: 6 ends a chorus confirmation, 9 brings the singer's new queue extra). */
    var notifyType: Int = 0

    /** A turntable game's status (event 900404: its round, winner and prize). */
    var turntableStatus: com.lorrenia.quasato.online.smgateway.bean.turntable.TurntableStatus? = null

    /** The singer a room notice is about. */
    var singer: com.lorrenia.quasato.online.smgateway.bean.Singer? = null
}
