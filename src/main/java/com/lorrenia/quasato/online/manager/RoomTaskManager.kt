package com.lorrenia.quasato.online.manager

import android.view.View
import com.lorrenia.quasato.ktv.bean.PartyUserTaskBean
import com.lorrenia.quasato.online.view.UserTaskView
import room.RoomManager

/**
 * The user's tasks in the current room: a task the room hands over as done waits as a reward box
 * on the task view until it is opened.
 */
class RoomTaskManager(val room: RoomManager) {

    private var view: UserTaskView? = null

    /** The done task whose box waits, or null. */
    var taskBox: PartyUserTaskBean? = null
        private set

    fun attachView(view: UserTaskView?) {
        this.view = view
    }

    fun onTaskDone(task: PartyUserTaskBean) {
        taskBox = task
        view?.viewBox?.visibility = View.VISIBLE
    }
}
