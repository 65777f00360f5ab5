/*
 * Shows a one-time guide highlighting sessions that hold offline messages. setPendingSessions
 * stores a snapshot only on its first call and announces it with an OfflineMessageEvent. showGuide
 * then builds a guide over the target view from that snapshot. DisposableHub tracks whether a
 * guide is visible, so showGuide never stacks guides. The guide closes on a click, which also runs
 * the caller's listener, or three seconds after it is shown.
 */
package com.lorrenia.chatlib

import android.app.Activity
import android.view.View
import androidx.lifecycle.q_2
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SessionEntity
import com.lorrenia.quasato.core.toolkit.ext.isActivityInvalid
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.general.view.guideview.GuideView2
import events.OfflineMessageEvent
import guidestate.DisposableHub
import rx.RxBus

object OfflineIMMessageGuideManager : q_2 {

    /**
     * Cleared after the first setPendingSessions call and never reset, so later snapshots are
     * ignored.
     */
    private var firstCall = true
    /**
     * Stays null until the first setPendingSessions call; while it is null or empty, showGuide
     * returns without doing anything.
     */
    private var pendingSessions: Map<SessionEntity, MissiveEntity>? = null

    fun showGuide(activity: Activity, view: View, onClickListener: () -> Unit) {
        if (pendingSessions.isNullOrEmpty()) return
        if (isActivityInvalid(activity)) return
        // Skips this guide while DisposableHub reports another one showing.
        if (DisposableHub.isShowing()) return
        val builder = GuideBuilder()
        builder.setTargetView(view)
                .setRootViewId(android.R.id.content)
                .setHighlightPadding(0)
                .setOutsideTouchable(true)
                .setEnterAnimation(com.lorrenia.common.R.anim.guide_enter)
                .setExitAnimation(com.lorrenia.common.R.anim.guide_exit)
                .setAutoDismiss(true)
        builder.setVisibilityListener(GuideCallback())
        val guideHelper = GuideHelper(pendingSessions)
        builder.addComponent(guideHelper)
        val guideView = builder.build()
        // The listener is set after build() so the click handler can capture guideView and dismiss
        // it.
        guideHelper.setOnGuideClickListener {
            onGuideClick(onClickListener, guideView, it)
        }
        // Touches do not dismiss the guide; it closes through a click or the timer below.
        guideView.setDismissOnTouch(false)
        guideView.show(activity)
        // Marked as showing right away, as well as through GuideCallback.onShow.
        DisposableHub.markShowing()

        // Runs after 3000 ms even if a click has already dismissed the guide.
        view.postDelayed({
            dismissGuide(guideView)
        }, 3000)
    }

    private fun dismissGuide(guideView: GuideView2?) {
        guideView?.dismiss()
    }

    private fun onGuideClick(onClickListener: () -> Unit, guideView: GuideView2?, it: View) {
        onClickListener()
        guideView?.dismiss()
    }

    fun setPendingSessions(sessionsAndMissives: Map<SessionEntity, MissiveEntity>) {
        // If the first call passes two sessions, they are stored and the event fires; every later
        // call is ignored. A first call with an empty map means the guide never shows.
        if (firstCall) {
            pendingSessions = sessionsAndMissives
            RxBus.getDefault().dispatch(OfflineMessageEvent())
        }
        firstCall = false
    }

    private class GuideCallback : GuideBuilder.VisibilityListener {

        override fun onShow() {
            DisposableHub.markShowing()
        }

        override fun onDismiss() {
            // Pairs with markShowing so DisposableHub learns the guide has closed.
            DisposableHub.onGuideDismiss()
        }

    }
}
