/*
 * Shows a small three-button menu popup under an anchor view and keeps the middle button's label
 * in step with the room view model's publish status. bindCallbacks stores the callbacks and starts
 * observing that status, so it is meant to run before showAnchoredTo. The observer rewrites the
 * middle label and stores the status in menuState, which the middle button's click handler reads
 * to pick the gather event it posts. Every button click, a tap on the content view and a show on a
 * hidden or dead anchor all end in dismiss, which stops the observation.
 */
package com.lorrenia.ktvlib.grabmic.view

import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import bus.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.utils.ReportParams
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.onClick
import app.ktv.event.SwitchGatherTabEvent
import locator.ServiceLocator
import popup.BasePopupWindow

class GrabMicSeatMenuPopup(context: Context) : BasePopupWindow(context) {

    private var firstAction: (() -> Unit)? = null
    private var secondAction: (() -> Unit)? = null
    private var thirdAction: (() -> Unit)? = null

    private var menuState = 0

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.grab_mic_seat_menu, null)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // Taps on the content view itself, outside the buttons, close the menu.
        contentView?.onClick {
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.gs)?.onClick {
            firstAction?.invoke()
            dismiss()
        }

        contentView?.findViewById<TextView>(R.id.Vp)?.onClick {
            // Status 0 posts a non-top-tab gather event and also logs the invite to analytics and
            // ReportParams; 1 posts a top-tab event; 2 posts a non-top-tab event without logging;
            // any other value only dismisses.
            when (menuState) {
                0 -> {
                    sendGatherEvent(false)
                    AnalyticsTracker.getInstance().trackEvent("party_room", "grab_mic_gather", null, null)
                    ReportParams.recordGatherInvite()
                }
                1 -> {
                    sendGatherEvent(true)
                }
                2 -> {
                    sendGatherEvent(false)
                }
            }
            dismiss()
        }
        contentView?.findViewById<TextView>(R.id.Ap)?.onClick {
            thirdAction?.invoke()
            dismiss()
        }
    }

    /**
     * WRAP_CONTENT becomes UNSPECIFIED, and every other raw value, including MATCH_PARENT, becomes
     * EXACTLY.
     */
    private fun toMeasureMode(measureSpec: Int): Int {
        return if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
    }

    /**
     * Keeps the size bits of the popup's width or height and pairs them with the mode above; for
     * example, a width of 300 becomes makeMeasureSpec(300, EXACTLY).
     */
    private fun toMeasureSpec(measureSpec: Int): Int {
        val size = View.MeasureSpec.getSize(measureSpec)
        return View.MeasureSpec.makeMeasureSpec(size, toMeasureMode(measureSpec))
    }

    private fun sendGatherEvent(topTab: Boolean) {
        AppHolder.post(810055, SwitchGatherTabEvent(topTab))
    }

    @Suppress("PLUGIN_WARNING")
    private var viewModel: KtvRoomViewModel = ServiceLocator.get(KtvRoomViewModel::class.java)

    /**
     * Null statuses are ignored. Statuses 0 and 2 show the invite label and 1 shows the countdown
     * label; any other value leaves the label as it is but is still stored in menuState.
     */
    private val stateObserver = Observer<KtvRoomViewModel.PublishStatus?> {
        it ?: return@Observer
        when (it.getStatus()) {
            0 -> {
                showInviteTip()
            }
            1 -> {
                // 显示倒计时
                showCountText(it)
            }
            2 -> {
                showInviteTip()
            }
        }
        menuState = it.getStatus()
    }

    private fun showCountText(publishStatus: KtvRoomViewModel.PublishStatus) {
        // Appends the countdown in parentheses to the o0 string, so a countdown of 5 gives that
        // string followed by (5).
        setButtonText(ResourceUtils.getString(R.string.o0) + "(${publishStatus.getCountdown()})")
    }

    private fun showInviteTip() {
        val text = ResourceUtils.getString(R.string.b0)
        setButtonText(text)
    }

    private fun setButtonText(text: String?) {
        contentView?.findViewById<TextView>(R.id.Vp)?.text = text
        // Measures again after the text changes so the content view's measured size fits the new
        // label.
        contentView?.measure(toMeasureSpec(width), toMeasureSpec(height))
    }

    override fun dismiss() {
        // Pairs with the observe call in bindCallbacks; without it the observer would stay
        // attached to the lifecycle owner after the menu closes.
        viewModel.getPublishStatus().removeObserver(stateObserver)
        super.dismiss()
    }

    /**
     * Stores the callbacks, starts observing the publish status for liveCycleOwner and measures
     * the content at its natural size; returns this for chaining.
     */
    fun bindCallbacks(
        firstAction: (() -> Unit)?,
        secondAction: (() -> Unit)?,
        thirdAction: (() -> Unit)?,
        liveCycleOwner: LifecycleOwner,
    ): GrabMicSeatMenuPopup {
        this.firstAction = firstAction
        this.secondAction = secondAction
        this.thirdAction = thirdAction
        viewModel.getPublishStatus().observe(liveCycleOwner, stateObserver)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return this
    }

    fun showAnchoredTo(anchorChildren: View) {
        // Shows only if the anchor is visible and its context is alive; otherwise it dismisses,
        // which also removes the status observer.
        if (anchorChildren.visibility == View.VISIBLE && isContextAlive(anchorChildren.context)) {
            val windowPosition = IntArray(2)
            anchorChildren.getLocationInWindow(windowPosition)
            if (ResourceUtils.isRtl()) {
                // Places the popup just below the anchor, 7dp in from the window's left edge in
                // RTL and from the right edge in LTR; an anchor at window y 200 with height 60
                // puts the popup's top at 260.
                showAtLocation(anchorChildren, Gravity.LEFT or Gravity.TOP, ResourceUtils.dp2px(7), windowPosition[1] + anchorChildren.height)
            } else {
                showAtLocation(anchorChildren, Gravity.RIGHT or Gravity.TOP, ResourceUtils.dp2px(7), windowPosition[1] + anchorChildren.height)
            }
        } else {
            dismiss()
        }
    }
}
