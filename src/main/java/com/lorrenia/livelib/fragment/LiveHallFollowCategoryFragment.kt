/*
 * Hall tab for followed content, with a LiveHallFollowPresenter, a header and no top offset on
 * list items. When updateTip runs, it shows a tip TextView whose text has one highlighted,
 * underlined, clickable phrase, then switches the refresh container to its empty state. Tapping
 * the phrase posts LiveHomeSwitchTabEvent(0) on the EventBus. The tip view is looked up in
 * onViewCreated, so updateTip only changes it after the view exists.
 */
package com.lorrenia.livelib.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bus.EventBus
import com.lorrenia.common.R as CommonR
import com.lorrenia.livelib.R
import com.lorrenia.livelib.presenter.LiveHallFollowPresenter
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils as StringUtils
import live.event.LiveHomeSwitchTabEvent
import hall.LiveHallPresenter

class LiveHallFollowCategoryFragment : LiveHallBaseFragment() {
    /**
     * The click span is created once per fragment on first use and reused each time the tip is
     * rebuilt.
     */
    private val clickSpanLazy: Lazy<ClickableSpan> = lazy(SpanFactory)
    private var tipView: TextView? = null

    override fun getCategoryTag(): String {
        return "live_hall_${cateId}"
    }

    override fun updateTip() {
        // Does nothing if the fragment has no activity or no refresh container.
        if (activity == null || pendingRefresh == null) {
            return
        }
        tipView?.apply {
            visibility = View.VISIBLE
            // String f1 is inserted into string g1, and the same f1 text is then located in the
            // result so that only that part is styled.
            val content = ResourceUtils.getString(R.string.g1, ResourceUtils.getString(R.string.f1))
            val highlightText = ResourceUtils.getString(R.string.f1)
            text = buildHighlightText(content, highlightText, CommonR.color.s, getClickSpan())
            // A link movement method is needed for the ClickableSpan to receive taps.
            movementMethod = LinkMovementHelper.getInstance()
        }
        pendingRefresh.showEmptyState()
    }

    override fun createPresenter(categoryID: String): LiveHallPresenter {
        return LiveHallFollowPresenter(categoryID, this, source)
    }

    override fun shouldShowHeader(): Boolean? {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipView = view.findViewById<TextView>(CommonR.id.C0)
        tipView?.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = DensityUtils.dp2px(15f)
                marginEnd = DensityUtils.dp2px(15f)
            }
            // Assigning the params back applies the new 15dp side margins, because the
            // layoutParams setter triggers a relayout.
            layoutParams = layoutParams
        }
    }

    override fun applyItemOffsets(outRect: Rect, pos: Int) {
        super.applyItemOffsets(outRect, pos)
        // Keeps the offsets from the base class but forces the top offset to zero for every item.
        outRect.top = 0
    }

    private fun buildHighlightText(originText: String, highlightText: String, colorId: Int, clickSpan: ClickableSpan): SpannableStringBuilder {
        // Uses the first occurrence of the highlight; for "Go to Hot" and "Hot", start is 6 and
        // end is 9.
        val start = originText.indexOf(highlightText)
        val end = start + highlightText.length
        //设置颜色和点击事件
        val builder: SpannableStringBuilder = StringUtils.setClickSpan(SpannableStringBuilder(originText), start, end, clickSpan)
        return StringUtils.setTextColor(builder, start, end, colorId)
    }

    private fun getClickSpan(): ClickableSpan {
        return clickSpanLazy.value
    }

    private object SpanFactory : () -> SpanFactory.TipClickSpan {
        override fun invoke(): TipClickSpan = TipClickSpan()


        /**
         * Draws the phrase underlined and antialiased without calling super, so its color comes
         * only from the separate color span.
         */
        class TipClickSpan : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isAntiAlias = true
                ds.isUnderlineText = true
            }

            override fun onClick(widget: View) {
                EventBus.getDefault().post(LiveHomeSwitchTabEvent(0))
            }
        }
    }

    companion object {
        fun newInstance(source: String, categoryID: Int): LiveHallBaseFragment {
            val fragment = LiveHallFollowCategoryFragment()
            val bundle = Bundle()
            bundle.putString("SOURCE", source)
            bundle.putInt("CATEGORY_ID", categoryID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
