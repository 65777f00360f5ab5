package com.lorrenia.quasato.user

import com.lorrenia.quasato.user.model.TaskGuidesBean

// UserManager's task guides. They stand beside UserManager (which the build lists) only until
// TaskGuidesBean is listed with the start cycle; then they belong in UserManager itself.

/** The task guides last fetched for the current user, kept while the app runs. */
private var taskGuides: TaskGuidesBean? = null

fun UserManager.saveTaskGuides(guides: TaskGuidesBean?) {
    taskGuides = guides
}

fun UserManager.getTaskGuides(): TaskGuidesBean? = taskGuides
