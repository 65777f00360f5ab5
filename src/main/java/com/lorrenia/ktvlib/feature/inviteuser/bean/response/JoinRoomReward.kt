package com.lorrenia.ktvlib.feature.inviteuser.bean.response

import com.google.gson.annotations.SerializedName
import com.lorrenia.ktvlib.feature.inviteuser.bean.InvitationUser
import com.lorrenia.ktvlib.feature.inviteuser.bean.NewUserInvitationTask

/** An invited user who joined the room and the task that rewards it. */
class JoinRoomReward {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("user_info")
    var userInfo: InvitationUser? = null

    @SerializedName("task_info")
    var taskInfo: NewUserInvitationTask? = null
}
