/*
 * Carries a family room privilege message: the family, the operating user's id, a prop and an open
 * status that isOpened checks against the companion codes.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.live.model.GiftPropsInfo
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import he.c_2

class KtvFamilyRoomPrivilegeMsg {

    companion object {
        /**
         * 关闭
         */
        const val CLOSED = 0

        /**
         * 开启
         */
        const val OPENED = 1
    }

    @JvmField
    @c_2("family")
    var family: FamilyInfoBean? = null

    @JvmField
    @c_2("operator_user_id")
    var operateUserId: String? = null

    @JvmField
    @c_2("prop_info")
    var propInfo: GiftPropsInfo? = null

    /**
     * 开启情况
     */
    @JvmField
    @c_2("open_status")
    var openStatus: Int? = 0

    /**
     * Only an openStatus of OPENED (1) gives true; CLOSED (0), null or any other number gives
     * false.
     */
    fun isOpened(): Boolean {
        return openStatus == OPENED
    }
}
