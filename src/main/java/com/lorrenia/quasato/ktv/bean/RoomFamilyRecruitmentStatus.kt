/*
 * Gson model for a room's family recruitment settings, where the two checks compare set_type
 * against the companion constants 1 and 2.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

class RoomFamilyRecruitmentStatus {
    /**
     * 1 开启招募
     * 2 关闭招募
     */
    @SerializedName("set_type")
    var setType: Int = 0

    /**
     * 更改设置是否可编辑
     */
    @SerializedName("is_can_edit_recruitment")
    var isCanEditRecruitment: Boolean? = null

    /**
     * 提示 toast
     */
    @SerializedName("toast")
    var tipToast: String? = null

    /**
     * 房间名称
     */
    @SerializedName("room_name")
    var roomName: String? = null

    /**
     * A missing set_type stays 0, so both this check and isRecruiting return false rather than
     * reporting either state.
     */
    fun isRecruitClosed(): Boolean {
        return setType == RECRUIT_TYPE_CLOSE
    }

    fun isRecruiting(): Boolean {
        return setType == RECRUIT_TYPE_OPENING
    }

    companion object {
        const val RECRUIT_TYPE_OPENING = 1
        const val RECRUIT_TYPE_CLOSE = 2
    }
}
