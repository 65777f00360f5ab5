/*
 * Rotates reward guides through one shared position stored in UserPrefs. Each instance holds a
 * fixed slot, and only the instance whose slot equals the stored position may show. Showing is
 * also limited per day to the smaller of 5 and the number of queue entries not yet completed. A
 * shown or already completed slot moves the shared position on, wrapping at the queue size.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import guidestate.GuideStateManager
import app.session.UserPrefs
import java.util.ArrayList
import kotlin.math.min

abstract class QueuedRewardGuide(private val queue: ArrayList<TaskMsgBean?>) : BaseGuide() {

    /**
     * Set by show before the base check runs, so shouldShow and subclasses can read the current
     * model.
     */
    protected var currentModel: TaskMsgBean? = null
        private set

    abstract fun getPosition(): Int

    /**
     * Wraps the shared position. For example, with a queue of size 4, position 3 becomes 4 % 4 =
     * 0. An empty queue makes the modulo throw ArithmeticException.
     */
    private fun advanceIndex() {
        UserPrefs.rewardGuideAfterLoginCurrentPosition++
        UserPrefs.rewardGuideAfterLoginCurrentPosition =
            UserPrefs.rewardGuideAfterLoginCurrentPosition % queue.size
    }

    override fun show(ctx: Context, model: TaskMsgBean) {
        currentModel = model
        super.show(ctx, model)
    }

    /**
     * Null entries also count as unseen, because their completed value is null rather than true.
     */
    private fun countUnseen(): Int =
        queue.count { it?.completed != true }

    override fun shouldShow(): Boolean {

        // 全局不显示
        if (!GuideStateManager.canShowGuide()) return false
        if (!isEnabled()) return false

        // 日显示次数
        if (!DateFormatter.isToday(UserPrefs.rewardGuideAfterLoginShowTime)) {
            // The daily counter is reset lazily, on the first check after a day on which the guide
            // was last shown.
            UserPrefs.rewardGuideAfterLogintTodayShowTimes = 0
        }
        // Example: with 2 unseen entries and 2 shows today, the check fails. With no unseen
        // entries, the limit is 0 and nothing shows.
        if (UserPrefs.rewardGuideAfterLogintTodayShowTimes >= min(
                5,
                countUnseen()
            )
        ) return false

        // 当前队列的位置
        if (getPosition() != UserPrefs.rewardGuideAfterLoginCurrentPosition) return false
        // A completed model in the current slot moves the position on without showing, so a later
        // check can reach the next slot.
        if (currentModel?.completed == true) {
            advanceIndex()
            return false
        }
        return true
    }

    /**
     * The timestamp written here is what the daily reset in shouldShow compares against.
     */
    override fun recordShown() {
        UserPrefs.rewardGuideAfterLogintTodayShowTimes++
        advanceIndex()
        UserPrefs.rewardGuideAfterLoginShowTime = System.currentTimeMillis()
    }

}
