/*
 * Queued reward guide that applies only to logged-in users. It adds a lifetime show counter,
 * capped by the model's count, to the shared queue rules.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import session.UserManager
import app.session.UserPrefs
import java.util.ArrayList

class InviteRewardGuide(queue: ArrayList<TaskMsgBean?>, private val queuePosition: Int) : QueuedRewardGuide(queue) {

    companion object {

        fun show(
            ctx: Context,
            model: TaskMsgBean,
            queue: ArrayList<TaskMsgBean?>,
            queueIndex: Int
        ) {
            InviteRewardGuide(queue, queueIndex).show(ctx, model)
        }
    }

    override fun getPosition(): Int = queuePosition

    override fun shouldShow(): Boolean {
        // A null model or a null count gives a limit of 0, so the guide never shows. With count 3,
        // a counter already at 3 stops it.
        if (UserPrefs.rewardGuideAfterLoginInviteShowTimes >= (currentModel?.count
                ?: 0)
        ) return false
        return super.shouldShow()
    }

    /**
     * The base bookkeeping (daily count, rotation, timestamp) runs first. The invite counter is
     * then incremented.
     */
    override fun recordShown() {
        super.recordShown()
        UserPrefs.rewardGuideAfterLoginInviteShowTimes++
    }

    /**
     * Replaces the default purseMissionRegister gate with a login check.
     */
    override fun isEnabled(): Boolean {
        return UserManager.isLoggedIn()
    }

    override fun getGuideName(): String {
        return "InviteRewardGuide"
    }
}
