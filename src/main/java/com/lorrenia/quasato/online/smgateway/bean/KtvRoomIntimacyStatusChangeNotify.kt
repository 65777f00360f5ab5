/*
 * Carries a room's intimacy status as an int. The default 0 equals STATUS_CLOSE, so an unset value
 * reads as closed.
 */
package com.lorrenia.quasato.online.smgateway.bean

import he.c_2

class KtvRoomIntimacyStatusChangeNotify {

    @c_2("intimacy_status")
    @JvmField
    var intimacyStatus = 0

    companion object {
        const val STATUS_OPEN = 1
        const val STATUS_CLOSE = 0
    }
}
