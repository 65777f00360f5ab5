package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room's level ladder: its levels, the room's experience, the ladder's text and the tasks that earn experience. */
class KtvRoomPrivilegeLevelListBean {
    @SerializedName("room_level_list")
    var roomLevelList: List<KtvRoomPrivilegeLevelListItem>? = null

    @SerializedName("current_exp")
    var currentExp: Int = 0

    @SerializedName("content")
    var content: String? = null

    @SerializedName("user_task_list")
    var userTaskList: List<KtvRoomPrivilegeTaskItem>? = null
}
