package com.lorrenia.quasato.user.model

import he.c_2

/** The current user's task guides as the server sends them: the reminder of the task left undone. */
class TaskGuidesBean {
    @c_2("task_undo") var taskUndo: TaskUndo? = null

    class TaskUndo {
        @c_2("text") var text: String? = null
    }
}
