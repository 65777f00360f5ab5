/*
 * Carries one PurseTaskType on EventBus each time PurseTaskManager reports task progress.
 */
package com.lorrenia.quasato.growth.purse

data class PurseTaskEvent(val task: PurseTaskType)
