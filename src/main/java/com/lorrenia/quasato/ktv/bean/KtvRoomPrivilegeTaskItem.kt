package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** One task toward a room's privilege level: what it asks, the experience it gives, and how far it is. */
class KtvRoomPrivilegeTaskItem {
    @SerializedName("task_title")
    var taskTitle: String? = null

    @SerializedName("experience")
    var experience: String? = null

    @SerializedName("progress")
    var progress: String? = null

    @SerializedName("progress_status")
    var progressStatus: String? = null
}
