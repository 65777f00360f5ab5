/*
 * Queued reward guide for one rotation slot that also tells PurseTaskManager a push permission
 * request happened when the dialog's action is used.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import reward.RewardTipsDialog
import java.util.ArrayList

class PushRewardGuide(queue: ArrayList<TaskMsgBean?>, private val queuePosition: Int) : QueuedRewardGuide(queue) {

    override fun getPosition() = queuePosition

    /**
     * PurseTaskManager is notified before the base result, false, is returned.
     */
    override fun onDialogAction(dialog: RewardTipsDialog): Boolean {
        PurseTaskManager.onPushPermissionRequested()
        return super.onDialogAction(dialog)
    }

    override fun getGuideName() = "PushRewardGuide"

    companion object {
        fun show(
            ctx: Context,
            model: TaskMsgBean,
            queue: ArrayList<TaskMsgBean?>,
            queueIndex: Int
        ) {
            PushRewardGuide(queue, queueIndex).show(ctx, model)
        }
    }
}
