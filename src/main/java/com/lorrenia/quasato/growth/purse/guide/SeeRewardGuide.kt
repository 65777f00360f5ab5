/*
 * Queued reward guide for one rotation slot. It can also place a bubble tip over a view found in
 * an activity's content tree.
 */
package com.lorrenia.quasato.growth.purse.guide

import android.app.Activity
import android.content.Context
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.growth.purse.TaskMsgBean
import java.util.ArrayList

class SeeRewardGuide(queue: ArrayList<TaskMsgBean?>, private val queuePosition: Int) : QueuedRewardGuide(queue) {

    override fun getPosition() = queuePosition

    override fun getGuideName() = "SeeRewardGuide"

    companion object {
        fun show(
            ctx: Context,
            model: TaskMsgBean,
            queue: ArrayList<TaskMsgBean?>,
            queueIndex: Int
        ) {
            // A new instance per call carries this call's slot index and model.
            SeeRewardGuide(queue, queueIndex).show(ctx, model)
        }

        /**
         * Looks for a view whose tag is the AspectFrameLayout class object under the activity's
         * content root. Returns false if the activity is null or no such view exists, and true
         * after showing the bubble.
         */
        fun showSeeGuide(activity: Activity?): Boolean {
            val rootView = activity?.findViewById<View>(android.R.id.content)
            val view = rootView?.findViewWithTag<View>(AspectFrameLayout::class.java)
            if (view != null) {
                val tip = ResourceUtils.getString(R.string.see_grow_guide_tip)
                BaseGuide.showGuide(view, tip)
                return true
            }
            return false
        }
    }
}
