/*
 * Gson-mapped settings for applying to take a seat: whether the entrance is shown, the join mode,
 * and whether the user may manage it.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

class ApplyJoinSeatConfig {
    /**
     * 是否开启了申请上麦的按钮
     */
    @JvmField
    @SerializedName("open_entrance")
    var openEntrance: Boolean = false


    /**
     * 申请上麦的权限
     */
    @JvmField
    @SerializedName("apply_join_type")
    var applySeatType: Int = APPLY_JOIN_TYPE_AUTO

    /**
     * 是否可以管理申请上麦权限
     */
    @JvmField
    @SerializedName("can_manage")
    var canManage: Boolean = false

    /**
     * Allowed values for applySeatType. When the field is missing from JSON it stays
     * APPLY_JOIN_TYPE_AUTO.
     */
    companion object {
        /**
         * 自由上麦
         */
        const val APPLY_JOIN_TYPE_AUTO = 0
        /**
         * 需要同意
         */
        const val APPLY_JOIN_TYPE_NEED_AGREE = 1
    }
}
