/*
 * Queued reward guide for one rotation slot. It also offers a bubble tip anchored to a given view.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.content.Context
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import java.util.ArrayList

class PartyRewardGuide(queue: ArrayList<TaskMsgBean?>, private val queuePosition: Int) : QueuedRewardGuide(queue) {


    override fun getPosition() = queuePosition

    override fun getGuideName() = "PartyRewardGuide"

    companion object {
        fun show(
            ctx: Context,
            model: TaskMsgBean,
            queue: ArrayList<TaskMsgBean?>,
            queueIndex: Int
        ) {
            // A new instance per call carries this call's slot index and model.
            PartyRewardGuide(queue, queueIndex).show(ctx, model)
        }

        /**
         * Always returns true, because the bubble is shown on the given view without any further
         * check.
         */
        fun showPartyGuide(view: View): Boolean {
            val tip = ResourceUtils.getString(R.string.guide_grow_party_tip)
            BaseGuide.showGuide(view, tip)
            return true
        }
    }
}
