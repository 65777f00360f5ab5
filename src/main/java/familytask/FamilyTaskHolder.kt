package familytask

/** The family task group's card (title, task list, divider), which FamilyTaskDelegate2 names so. */
typealias FamilyTaskHolder = app.almelin.ui.FamilyTaskViewHolder
