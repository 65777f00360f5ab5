/*
 * Queued reward guide for one rotation slot, relying wholly on the shared queue rules for when it
 * shows.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import java.util.ArrayList

class SingRewardGuide(queue: ArrayList<TaskMsgBean?>, private val queuePosition: Int) : QueuedRewardGuide(
    queue
) {

    override fun getPosition() = queuePosition

    override fun getGuideName() = "SingRewardGuide"

    companion object {
        fun show(
            ctx: Context,
            model: TaskMsgBean,
            queue: ArrayList<TaskMsgBean?>,
            queueIndex: Int
        ) {
            // A new instance per call carries this call's slot index and model.
            SingRewardGuide(queue, queueIndex).show(ctx, model)
        }
    }
}
