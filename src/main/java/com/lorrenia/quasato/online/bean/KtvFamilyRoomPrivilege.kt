/*
 * Gson-mapped family privilege state for a KTV room: family info, upper-limit status, a
 * double-privilege title and an integer rule-display flag. @JvmField exposes each field to Java as
 * a plain field.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.FamilyInfoBean

class KtvFamilyRoomPrivilege {
    /**
     * 家族信息
     */
    @JvmField
    @SerializedName("family")
    var family: FamilyInfoBean? = null

    /**
     * 是否显示权益规则
     */
    @JvmField
    @SerializedName("show_privilege_rule")
    var showPrivilegeRule: Int = 0

    /**
     * 权益上限状态
     */
    @JvmField
    @SerializedName("upper_limit_status")
    var upperLimitStatus: KtvRoomUpperLimitStatus? = null

    /**
     * 双倍权益标题
     */
    @JvmField
    @SerializedName("double_privilege_title")
    var doublePrivilegeTitle: String? = null

    /**
     * Only POSITIVE (1) counts; NEGATIVE (0), the default, and any other number return false.
     */
    fun canShowPrivilegeRule(): Boolean {
        return showPrivilegeRule == POSITIVE
    }

    companion object {
        const val NEGATIVE = 0
        const val POSITIVE = 1
    }
}
