/*
 * Carries one red-dot flag, false unless set.
 */
package com.lorrenia.quasato.guide.ktv.bean

import he.c_2

class KtvFriendStatusResponse {
    @c_2("is_show_reddot")
    @JvmField
    var isShowRedDot: Boolean = false
}
