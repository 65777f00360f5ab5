package com.lorrenia.quasato.user.model

import com.lorrenia.quasato.common.AppContext as FriendRelationFormatter
import he.c_2

data class LoginVerifyConfirmModel(@c_2("allow_device_id") var showDeviceId: List<String>?,
                                   @c_2("jump_url") var jumpUrl: String?) {
    fun isCanShowConfirmPage(): Boolean {
        // A missing or empty jump URL means the confirm page is never shown, regardless of device.
        if (jumpUrl.isNullOrEmpty()) {
            return false
        }

        // The confirm page is shown only when this device is in the allowed list
        return showDeviceId?.find { it.isNotEmpty() && FriendRelationFormatter.getDeviceId() == it } != null

    }
}
