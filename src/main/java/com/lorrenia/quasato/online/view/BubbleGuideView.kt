/*
 * Shows a speech-bubble hint beside an anchor view inside a given container. show sets the text,
 * finds the anchor's horizontal position in the window and picks start or end alignment depending
 * on which half of the screen it lies in. It then sets the matching background and lets
 * alignBubble size and offset the bubble through its margins before adding the view. dismiss later
 * detaches it on a posted callback.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.onlinelib.R
import databinding.BubbleGuideBinding

class BubbleGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: BubbleGuideBinding =
        BubbleGuideBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Lazy, so the screen width is read once per view, on first use in show.
     */
    private val screenWidth = lazy { readScreenWidth() }

    fun dismiss() {
        // Removal is queued on the view's message queue rather than done immediately.
        post {
            removeFromParent(this)
        }
    }

    // Positions the bubble next to the anchor, shrinking it when it would overflow the screen.
    private fun alignBubble(anchor: View, anchorLeft: Int, align: Int) {
        val anchorWidth = anchor.width

        val rootView = binding.root
        val lp = rootView.layoutParams as ViewGroup.MarginLayoutParams
        val minMargin = 5.dp2px()
        // Measuring with UNSPECIFIED gives the bubble's natural content width before any clamping.
        rootView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        var rootWidth = rootView.measuredWidth
        if (align == alignEnd) {
            if (ResourceUtils.isRtl()) {
                if (rootWidth > anchorLeft + anchorWidth) {
                    rootWidth = anchorLeft + anchorWidth - minMargin
                    lp.width = rootWidth
                }
                // In RTL the margin is counted from the screen's right edge, so the bubble's end
                // lines up with the anchor's left-side edge mirrored.
                lp.rightMargin = screenWidth.value - anchorLeft - anchorWidth
            } else {
                if (rootWidth > anchorLeft + anchorWidth) {
                    rootWidth = anchorLeft + anchorWidth - minMargin
                    lp.width = rootWidth
                }
                // Right-aligns the bubble with the anchor's right edge; with screen 1080,
                // anchorLeft 700, anchor width 100 and bubble 300, leftMargin is 800 - 300 = 500.
                lp.leftMargin = anchorLeft + anchorWidth - rootWidth
            }
        } else if (align == alignStart) {
            if (ResourceUtils.isRtl()) {
                // Clamps when the bubble would run past the screen edge; with screen 1080,
                // anchorLeft 100 and bubble 1200, width becomes 980 - minMargin.
                if (screenWidth.value - anchorLeft < rootWidth) {
                    rootWidth = screenWidth.value - anchorLeft - minMargin
                    lp.width = rootWidth
                }
                lp.rightMargin = screenWidth.value - anchorLeft - rootWidth
            } else {
                if (screenWidth.value - anchorLeft < rootWidth) {
                    rootWidth = screenWidth.value - anchorLeft - minMargin
                    lp.width = rootWidth
                }
                lp.leftMargin = anchorLeft
            }
        }
        // Reassigning the params makes the new width and margins take effect.
        rootView.layoutParams = lp
    }

    fun show(anchor: View, container: ViewGroup, content: String) {
        binding.tvContent.text = content
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val anchorLeft = location[0]
        // Anchors starting right of the midpoint get end alignment so the bubble grows back toward
        // the centre.
        val right = screenWidth.value / 2 < anchorLeft
        val align = if (right) {
            alignEnd
        } else {
            alignStart
        }
        if (align == alignStart) {
            binding.root.setBackgroundResource(R.drawable.bubble_guide_bg_start)
            alignBubble(anchor, anchorLeft, alignStart)
        } else if (align == alignEnd) {
            binding.root.setBackgroundResource(R.drawable.bubble_guide_bg_end)
            alignBubble(anchor, anchorLeft, alignEnd)
        }
        container.addView(this)
    }

    private fun readScreenWidth() = ScreenUtils.getScreenWidth()

    companion object {
        // Used only as markers compared against each other to select the alignment branch.
        private var alignStart = 3
        private var alignEnd = 4

        // Does nothing when the view is not attached to a ViewGroup, so calling dismiss twice is
        // harmless.
        private fun removeFromParent(v: BubbleGuideView) {
            val parent = v.parent
            if (parent is ViewGroup) {
                parent.removeView(v)
            }
        }
    }
}
