/*
 * Popup anchored to a view that promotes the daily task. Tapping it opens the task deep link, and
 * it closes by itself after five seconds. showAt sets the text and then checks the anchor, the
 * once-per-process flag and the shared dialog-showing flag in DisposableHub. Only after those
 * checks does it mark the popup as shown, raise the stored guide count, show the popup and
 * schedule its dismissal. dismiss clears the shared flag and removes the pending callback.
 */
package com.lorrenia.quasato.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive

import ei0.DisposableHub
import popup.BasePopupWindow
import app.session.UserPrefs
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import analytics.AnalyticsTracker

/**
 * Daily Task 推荐提示
 *
 */
class DailyTaskGuidePopup(private val context: Context, private val pageName: String?) : BasePopupWindow(context) {

    /**
     * The lambda is stored in a field so the same instance that was posted can be removed in
     * dismiss.
     */
    private var dismissAction = { dismiss() }
    private val rewardText: TextView


    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.daily_task_guide, null)
        this.contentView = contentView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        rewardText = contentView.findViewById(R.id.reward_content) as TextView

        rewardText.background = DrawableFactory.createRoundRect(ResourceUtils.getColor(R.color.st_pink), dpToPx(8))
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.setOnClickListener(::onGuideClick)
    }

    private fun onGuideClick(view: View) {
        DeeplinkRouter.open(context, DeepLinks.getTaskPathUrl())
        AnalyticsTracker.getInstance().logClick(pageName, "task_daily_guide", null, null)
        dismiss()
    }

    override fun dismiss() {
        // Clears the shared flag so other dialogs can appear, even when this popup was never
        // shown.
        DisposableHub.setDialogShowing(false)
        contentView?.apply {
            removeCallbacks(dismissAction)
        }
        super.dismiss()
    }

    fun showAt(anchor: View, text: String) {
        rewardText.text = text

        // The text is set first, but the popup is not shown over a hidden anchor or a dead
        // activity.
        if (!anchor.isVisible || !anchor.context.isActivityAlive()) {
            dismiss()
            return
        }

        // guideShown is a companion field, so across all instances the popup appears at most once
        // per process.
        if (guideShown || DisposableHub.isDialogShowing()) {
            return
        }
        DisposableHub.markDialogShowing()
        guideShown = true
        // The stored count goes up once for each real display, not for each call.
        UserPrefs.setDailyTaskPopGuideCount(UserPrefs.getDailyTaskPopGuideCount() + 1)

        showAtAnchor(anchor, 2, 4, dpToPx(2), dpToPx(2))

        contentView?.apply {
            // Dismisses the popup after 5000 ms unless it was dismissed earlier and the callback
            // removed.
            postDelayed(dismissAction, 5000)
        }

        AnalyticsTracker.getInstance().logShow(pageName, "task_daily_guide", null, null)
    }

    companion object {
        private var guideShown = false
    }
}
