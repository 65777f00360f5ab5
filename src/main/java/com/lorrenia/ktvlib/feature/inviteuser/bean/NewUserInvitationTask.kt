package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

/**
 * The task a new-user invitation asks for. Tasks 1 and 2 are done by interacting in the room (the
 * ones the invitation rewards list); task 3 is registering.
 */
class NewUserInvitationTask {

    @c_2("task_id")
    var taskId: Int = 0

    companion object {
        @JvmStatic
        fun isInteractiveTask(taskId: Int): Boolean = taskId == 1 || taskId == 2
    }
}
