/*
 * Shows the first and second home-guide steps as non-cancelable overlays built with GuideBuilder.
 * Each show method builds the overlay around the target view, adds a guide view component, wires
 * its clicks to the private dismiss helpers, and reports shows and next taps through
 * GuideReporter. A BooleanRef shared by the click handlers and the dismiss listener decides
 * whether the caller's onSkip or onDismiss runs. DisposableHub is marked shown in onShow and
 * dismissed in onDismiss.
 */
package com.lorrenia.quasato.guide.newversion.home

import android.app.Activity
import android.view.View

import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isDestroyedOrFinishing
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.general.view.guideview.GuideView2
import com.lorrenia.quasato.guide.newversion.GuideReporter

import dialog.DisposableHub

import kotlin.jvm.internal.Ref.BooleanRef

/**
 * 主页面 三步引导 管理器
 */
object HomeGuideHelper {



    /**
     * Dismisses without setting the skip flag, so the dismiss listener takes the onDismiss branch.
     */
    private fun dismissFirstGuide(guideView: GuideView2?, view: View) {
        guideView?.dismiss()
    }

    private fun skipFirstGuide(isClickSkip: BooleanRef, guideView: GuideView2?, view: View) {
        // Set before dismiss so the flag is already true whenever the dismiss listener reads it.
        isClickSkip.element = true
        guideView?.dismiss()
    }

    private fun nextFirstGuide(guideView: GuideView2?, view: View) {
        guideView?.dismiss()
        GuideReporter.track("next", "myroom")
    }


    private fun dismissSecondGuide(guideView: GuideView2?, view: View) {
        guideView?.dismiss()
    }

    private fun skipSecondGuide(isClickSkip: BooleanRef, guideView: GuideView2?, view: View) {
        isClickSkip.element = true
        guideView?.dismiss()
    }

    private fun nextSecondGuide(guideView: GuideView2?, view: View) {
        guideView?.dismiss()
        GuideReporter.track("next", "roomgame")
    }

    fun showFirstStepGuide(activity: Activity?, view: View, onDismiss: () -> Unit, onSkip: () -> Unit) {
        // Unlike the second step, this step also returns early while DisposableHub reports a
        // dialog showing.
        if (activity == null || activity.isDestroyedOrFinishing() || DisposableHub.isDialogShowing()) {
            return
        }

        // Mutable holder shared across closures: the click handlers write it, and the dismiss
        // listener reads it to choose between onSkip and onDismiss.
        val isClickSkip = BooleanRef()
        val builder = GuideBuilder()
        builder.setTargetView(view)
                .setParentView(android.R.id.content)
                .setDuration(150)
                .setFullscreen(false)
                .setPadding(DensityUtils.dp(8f))
                .setShape(4)
                .setAutoDismiss(true)

        builder.setListener(object : GuideBuilder.GuideListener {
            override fun onShow() {
                DisposableHub.markDialogShown()
                GuideReporter.trackNow("feature_guide", "myroom")
            }

            // E.g. after skipFirstGuide the flag is true, so onSkip runs; the hub is then marked
            // dismissed in either case.
            override fun onDismiss() {
                if (isClickSkip.element) {
                    onSkip.invoke()
                } else {
                    onDismiss.invoke()
                }
                DisposableHub.markDialogDismissed()

            }


        })

        val holder1 = FirstGuideView()
        builder.addComponent(holder1)
        val guideView = builder.build()

        // Listeners are set after build because they capture guideView, which exists only once
        // build returns.
        holder1.setNextListener(View.OnClickListener { dismissFirstGuide(guideView, it) })
        holder1.setOkListener(View.OnClickListener { skipFirstGuide(isClickSkip, guideView, it) })
        holder1.setSkipListener(View.OnClickListener { nextFirstGuide(guideView, it) })

        guideView.setCancelable(false)
        guideView.show(activity)
    }


    fun showSecondStepGuide(activity: Activity?, view: View, onDismiss: () -> Unit, onSkip: () -> Unit, isTop: Boolean) {
        // There is no DisposableHub check here, so this step can appear while another dialog is
        // marked showing.
        if (activity == null || activity.isDestroyedOrFinishing()) {
            return
        }

        val isClickSkip = BooleanRef()

        val builder = GuideBuilder()
        builder.setTargetView(view)
                .setParentView(android.R.id.content)
                .setDuration(150)
                .setFullscreen(false)
                .setPadding(DensityUtils.dp(8.0f))
                .setShape(3)
                .setAutoDismiss(true)

        builder.setListener(object : GuideBuilder.GuideListener {
            override fun onShow() {
                DisposableHub.markDialogShown()
                GuideReporter.trackNow("feature_guide", "roomgame")
            }

            // Same choice as in the first step: a true skip flag runs onSkip, otherwise onDismiss
            // runs, and the hub is marked dismissed afterwards.
            override fun onDismiss() {
                if (isClickSkip.element) {
                    onSkip.invoke()
                } else {
                    onDismiss.invoke()
                }
                DisposableHub.markDialogDismissed()

            }


        })

        // isTop picks both the layout and the gravity of this step's view.
        val holder1 = SecondGuideView(isTop)
        builder.addComponent(holder1)
        val guideView = builder.build()

        holder1.setNextListener(View.OnClickListener { dismissSecondGuide(guideView, it) })
        holder1.setOkListener(View.OnClickListener { skipSecondGuide(isClickSkip, guideView, it) })
        holder1.setSkipListener(View.OnClickListener { nextSecondGuide(guideView, it) })

        guideView.setCancelable(false)
        guideView.show(activity)
    }
}
