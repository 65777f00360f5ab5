/*
 * Queues the verification code guide: show builds a QueuedRewardGuide over the shared list and
 * reports the caller's index as its position before showing the model.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import com.lorrenia.quasato.growth.purse.TaskMsgBean

class VerificationCodeGuide(queue: ArrayList<TaskMsgBean?>, private val queuePosition: Int) : QueuedRewardGuide(queue) {
    override fun getPosition() = queuePosition

    override fun getGuideName() = "VerificationCodeGuide"

    companion object {
        fun show(context: Context, model: TaskMsgBean, list: ArrayList<TaskMsgBean?>, position: Int) {
            VerificationCodeGuide(list, position).show(context, model)
        }
    }
}
