package com.lorrenia.ktvlib.feature.inviteuser.bean

import com.google.gson.annotations.SerializedName

/** The room's notice that a new user was invited ([inviterId] and the invitation's [taskId]): the dialog is asked for. */
class NewUserInviteDialogNotify {
    @SerializedName("inviter_id")
    var inviterId: Long = 0L

    @SerializedName("task_id")
    var taskId: Int = 0
}
