/*
 * Shows a small popup beside an anchor view that announces pending task rewards. It opens the
 * pending-reward page when tapped and closes itself after ten seconds. The init block builds the
 * content and sets the popup flags once. show fills in the text, displays the popup and posts
 * dismissAction on the content view, while dismiss removes that callback, so a manual close leaves
 * no timer behind. Showing and tapping each log an analytics event under pageName.
 */
package com.lorrenia.quasato.task.view

import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.TaskPendingRewardBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import config.AppConfig
import popup.BasePopupWindow
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

class RewardPopupWindow(private val context: Context, private val pageName: String) : BasePopupWindow(context) {

    /**
     * A single Runnable instance, so the same object that is posted can later be removed.
     */
    private val dismissAction = Runnable { dismiss() }
    private lateinit var rewardContent: TextView;

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_task_pending_reward, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        rewardContent = view.findViewById(R.id.reward_content)
        rewardContent.background = DrawableFactory.createRoundRectDrawable(ResourceUtils.getColor(com.lorrenia.common.R.color.task_reward_popup_background), 8.dpToPx())
        // Focusable and outside-touchable with a transparent ColorDrawable background, so a touch
        // outside the popup closes it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))

        view.setOnClickListener(this::onContainerClick)
    }

    private fun onContainerClick(view: View) {
        // Logged-in users or users with an account go straight to the page. Everyone else is asked
        // to log in and is routed only when the login result is true.
        if (AppConfig.isLoggedIn() || AppConfig.hasAccount())
            DeeplinkRouter.open(context, DeepLinks.pendingRewardPage())
        else
            LoginGuard(context).requestLogin(false).subscribe {
                if (it) {
                    DeeplinkRouter.open(context, DeepLinks.pendingRewardPage())
                }
            }
        AnalyticsTracker.getInstance().logClick(pageName, "task_pending_reward_guide", null, null)
        // Runs straight away, without waiting for the login flow; the click event is logged in
        // both branches.
        dismiss()
    }

    override fun dismiss() {
        // Clears the pending auto-hide so it cannot fire after a manual close.
        contentView?.removeCallbacks(dismissAction)
        super.dismiss()
    }

    fun show(anchor: View, data: TaskPendingRewardBean.PendingRewardData) {
        // Coins take priority over silver coins. For example, coin 5 and silverCoin 20 show 5 with
        // the coin label, while coin 0 falls back to silverCoin with the silver label.
        val hasCoin = data.coin > 0
        rewardContent.text = ResourceUtils.formatString(
            R.string.task_pending_reward_tip,
            if (hasCoin) data.coin else data.silverCoin,
            if (hasCoin) ResourceUtils.getString(R.string.task_reward_coins) else ResourceUtils.getString(R.string.task_reward_silver_coins))
        // Shown only while the anchor is visible and its activity is alive. Otherwise the popup is
        // dismissed and neither the timer nor the show event happens.
        if (anchor.visibility == View.VISIBLE && anchor.context.isActivityAlive()) {
            showAtAnchor(anchor, 2, 4, 2.dpToPx(), 2.dpToPx())
        } else {
            dismiss()
            return
        }
        // Hide automatically after ten seconds
        contentView?.postDelayed(dismissAction, 10000)
        // Logged only after the popup has actually been displayed.
        AnalyticsTracker.getInstance().logShow(pageName, "task_pending_reward_guide", null, null)
    }
}
