/*
 * Carries a UserInfo plus mutable display options: message UUID, room presence flag, gift icon
 * flag, page and source.
 */
package com.lorrenia.ktvlib.base.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class ShowUserDialogEvent(val userInfo: UserInfo) {
    var msgUUID: String? = null

    var notInTheRoom = false
    var isShowGiftIcon: Boolean? = null
    var page: String? = ""
    var from: String? = ""
}
