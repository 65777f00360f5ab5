/*
 * Shows a full-screen, transparent popup whose tip sits beside an anchor view. Callers set the tip
 * text first, since that measures the content and showAtOffset needs its width. showAt or
 * showAtOffset then places the tip by padding the full-screen content rather than by window
 * offset. Tapping the action view forwards the popup to the listener, and the close view dismisses
 * it. delayDismiss schedules a dismissal on the main thread, and dismiss cancels any pending one.
 */
package com.lorrenia.quasato.feature.publish.guide

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.feature.publish.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import popup.BasePopupWindow
import com.lorrenia.common.R as CommonR

class PublishPAGTemplateGuidePopWindow(context: Context, private var clickListener: OnGuideClickListener?) :
    BasePopupWindow(
        LayoutInflater.from(context).inflate(R.layout.publish_pag_template_guide, null),
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        true
    ) {
    interface OnGuideClickListener {
        fun onClick(popWindow: PublishPAGTemplateGuidePopWindow)
    }

    /**
     * Pending auto-dismiss job; each delayDismiss replaces it and dismiss cancels it.
     */
    private var delayJob: Job? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.findViewById<ImageView>(R.id.m0).setColorFilter(ResourceUtils.getColor(R.color.b))
        isFocusable = true
        contentView.findViewById<View>(R.id.u).setOnClickListener { onActionClick(this, it) }
        contentView.findViewById<View>(R.id.c1).setOnClickListener { onCloseClick(this, it) }
    }

    private fun onActionClick(popWindow: PublishPAGTemplateGuidePopWindow, view: View) {
        // The popup stays open unless the listener dismisses the instance it receives.
        clickListener?.onClick(this)
    }

    private fun onCloseClick(popWindow: PublishPAGTemplateGuidePopWindow, view: View) {
        popWindow.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling after dismissing stops a still-pending delayDismiss from dismissing again
        // later.
        delayJob?.cancel()
    }

    fun delayDismiss(delayTime: Long) {
        // Only the latest delay applies: delayDismiss(3000) followed by delayDismiss(1000)
        // dismisses after 1000 ms.
        delayJob?.cancel()
        delayJob = CoroutineScope(Dispatchers.Main).launch {
            delay(delayTime)
            dismiss()
        }
    }

    fun setTipText(@StringRes text: Int): PublishPAGTemplateGuidePopWindow {
        contentView.findViewById<TextView>(R.id.p1).setText(text)
        // Measuring with unspecified specs updates measuredWidth for the new text. In
        // left-to-right layouts showAtOffset needs that width, so this must run before showing.
        contentView.measure(0, 0)
        return this
    }

    fun showAt(anchor: View): PublishPAGTemplateGuidePopWindow {
        return showAtOffset(anchor, 0)
    }

    fun showAtOffset(anchor: View, offsetY: Int): PublishPAGTemplateGuidePopWindow {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // When a status bar height is reported, the offset comes from a dimension resource, not
        // from the reported height; when none is reported it is zero.
        val statusHeight = if (ScreenUtils.getStatusBarHeight() == 0) 0 else ResourceUtils.getDimension(CommonR.dimen.r)
            .toInt()
        // In left-to-right layouts the tip ends at the anchor's left edge, so an anchor at x=500
        // and a 200px tip give x=300. In right-to-left layouts the tip starts at the anchor's
        // right edge.
        val x = if (ResourceUtils.isRtl()) {
            location[0] + anchor.width
        } else {
            location[0] - contentView.measuredWidth
        }
        // An anchor top of 800, a status offset of 60 and 12dp of 36px at density 3 give y=776.
        val y = location[1] - statusHeight + ResourceUtils.dpToPx(12f).toInt()
        // Because the window fills the screen and is shown at 0,0, this padding alone puts the tip
        // at (x, y).
        contentView.setPadding(x, y, 0, 0)
        showAtLocation(anchor, Gravity.START, 0, 0)
        return this
    }
}
