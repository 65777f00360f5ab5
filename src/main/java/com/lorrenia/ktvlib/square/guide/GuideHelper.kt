/*
 * Shows a spotlight guide over the view with id tl in a fragment, with a tip that carries a
 * message. showHomeIntroduceGuide checks canShowGuide, then looks for that view up to three times
 * on the fragment's lifecycle scope. It builds the tip with createGuideInfo and the highlight with
 * createGuideView, and stores the result in currentGuide. A tap on the tip, or a 10-second timer
 * started when the guide appears, dismisses whatever currentGuide holds.
 */
package com.lorrenia.ktvlib.square.guide

import analytics.AnalyticsTracker
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.general.view.guideview.GuideView
import com.lorrenia.quasato.general.view.guideview.GuideView2
import popup.DisposableHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GuideHelper {
    /**
     * The guide being shown. While it is non-null, canShowGuide returns false, and both dismiss
     * paths act on it.
     */
    private var currentGuide: GuideView2? = null

    private var currentPageId: String? = null

    /**
     * Pause in milliseconds between lookup attempts.
     */
    private var showDelay: Long = 200

    private var guideDesc: String? = null

    fun canShowGuide(): Boolean {
        // True only when no guide is held and DisposableHub is not busy.
        return currentGuide == null && !DisposableHub.isBusy()
    }

    fun trackPartyGuideShown() {
        AnalyticsTracker.instance().trackEvent("party_guide2", "party_guide2", "", null)
    }

    fun setGuideDesc(desc: String?) {
        guideDesc = desc
    }

    fun showHomeIntroduceGuide(fragment: Fragment, desc: String, pageId: String) {
        // This is set before the checks, so the page id is recorded even when nothing is shown.
        currentPageId = pageId
        val activity = fragment.activity ?: return
        if (!canShowGuide())
            return
        if (TextUtils.isEmpty(desc)) {
            return
        }

        fragment.lifecycleScope.launch {
            // Retry a few times until the target view is laid out on screen
            repeat(3) {
                val party_guide = fragment.view?.findViewById<View>(R.id.tl)

                var guideView: GuideView2? = null
                if (party_guide != null) {
                    val target = intArrayOf(0, 0)
                    party_guide.getLocationInWindow(target)
                    val ss = "x:" + target[0] + " y:" + target[1]
                    // The view is accepted only if it is visible and its window position lies on
                    // screen: y from 0 up to the screen height inclusive, and x from 0 up to but
                    // not including the width. For example, y = -40 fails and the loop tries
                    // again.
                    if (target[1] >= 0 && target[1] <= ScreenUtils.getScreenHeight() &&
                        target[0] >= 0 && target[0] < ScreenUtils.getScreenWidth() &&
                        party_guide.visibility == View.VISIBLE
                    ) {
                        withContext(Dispatchers.Main) {
                            guideView = createGuideView(
                                party_guide,
                                createGuideInfo(desc, target, party_guide)
                            )

                            currentGuide = guideView
                            currentGuide?.show(activity)
                            // Clears the stored description once the guide is shown.
                            setGuideDesc("")
                        }
                        return@launch
                    }

                    // This is reached only when the view exists but fails the checks, so all
                    // attempts together wait at most 600 ms. A missing view moves straight to the
                    // next attempt.
                    delay(showDelay)
                }
            }
        }
    }

    private fun createGuideInfo(desc: String, target: IntArray, anchor: View): GuideTipView {
        // The tip takes the target's y position; anchor is not read here.
        val tipView = GuideTipView(target[1])
        tipView.setMessage(desc)
        tipView.setOnClick(DismissGuideAction)
        return tipView
    }

    private fun createGuideView(me: View, component: GuideView): GuideView2 {
        val builder = GuideBuilder()
        val listener = GuideShowListener(me)
        builder.setTargetView(me)
            .setAlpha(150)
            .setHighTargetCorner(ResourceUtils.dpToPx(8))
            .setCancelable(true)
            .setOutsideTouchable(false)
            .setIntercept(false)
            .setDrawShadow(false)
            .setShape(2)
            .setOnVisibilityChangedListener(listener)

        // The !! turns a null from createGuide into a NullPointerException.
        return builder.addComponent(component).createGuide()!!
    }

    /**
     * Attached as the tip's click action, so a tap dismisses the current guide.
     */
    private object DismissGuideAction : Function0<Unit> {
        override fun invoke() {
            dismissGuide()
        }

        private fun dismissGuide() {
            currentGuide?.dismiss()
        }
    }

    private class GuideShowListener(private val anchor: View) : GuideBuilder.OnVisibilityChangedListener {
        override fun onDismiss() {}

        override fun onShown() {
            // Posts the dismissal on the anchor's queue 10000 ms after showing, so the guide also
            // closes without a tap.
            anchor.postDelayed({
                dismissGuideSafely()
            }, 10000)

            trackPartyGuideShown()
        }

        private fun dismissGuideSafely() {
            currentGuide?.dismiss()
        }
    }
}
