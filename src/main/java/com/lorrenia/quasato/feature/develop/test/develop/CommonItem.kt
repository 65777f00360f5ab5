/*
 * Builds a fixed settings row in code when the view is created and exposes its child views so
 * callers can set text, show the checkbox or spinner, or attach listeners. The init block runs for
 * each of the three constructors, so every construction path builds the same hierarchy and no
 * attributes from the AttributeSet are read. The content text, checkbox and spinner share one
 * anchor, right-aligned and vertically centred with a 12dp right margin. Making more than one of
 * them visible therefore stacks them in the same spot.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import layoutdsl.DpUtils
import layoutdsl.LayoutSizes
import layoutdsl.ScrollLayoutFactory
import layoutdsl.TextViewFactory

import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.shared.resource.R

import layoutdsl.ViewBuilder

/**
 * A 45dp settings row: a title on the left, and on the right a content text,
 * a hidden checkbox and a hidden spinner, with a 1dp divider at the bottom.
 */
class CommonItem : FrameLayout {
    /**
     * Assigned only inside init, so each lateinit property is ready once any constructor returns,
     * and private set keeps callers from swapping out the child views.
     */
    lateinit var title: TextView
        private set
    lateinit var content: TextView
        private set
    lateinit var checkbox: CheckBox
        private set
    lateinit var spinner: Spinner
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // The container is a RelativeLayout, which is what makes the RelativeLayout rules on the
        // children below take effect.
        val container = ScrollLayoutFactory.relativeLayout()(ViewBuilder.createContext(ViewBuilder.contextOf(this), 0))
        container.setBackgroundColorRes(R.color.a)

        val titleView = TextViewFactory.textView()(ViewBuilder.createContext(ViewBuilder.contextOf(container), 0))
        titleView.textSize = 14f
        titleView.setTextColorRes(R.color.I1)
        ViewBuilder.addView(container, titleView)
        // Assigning layoutParams after addView replaces whatever params the view was added with,
        // so these rules decide the final placement.
        titleView.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent()).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            // 12dp is turned into pixels for the current display density, so the inset looks the
            // same on every screen.
            leftMargin = DpUtils.toPx(container.context, 12)
        }
        title = titleView

        val contentView = TextViewFactory.textView()(ViewBuilder.createContext(ViewBuilder.contextOf(container), 0))
        contentView.textSize = 12f
        contentView.setTextColorRes(R.color.J1)
        ViewBuilder.addView(container, contentView)
        contentView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.CENTER_VERTICAL)
            rightMargin = DpUtils.toPx(container.context, 12)
        }
        content = contentView

        // Uses the same right-centred rules as the content text, and GONE keeps it out of the way
        // until a caller makes it visible.
        val checkBoxView = TextViewFactory.checkBoxView()(ViewBuilder.createContext(ViewBuilder.contextOf(container), 0))
        checkBoxView.visibility = View.GONE
        ViewBuilder.addView(container, checkBoxView)
        checkBoxView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.CENTER_VERTICAL)
            rightMargin = DpUtils.toPx(container.context, 12)
        }
        checkbox = checkBoxView

        val spinnerView = TextViewFactory.spinnerView()(ViewBuilder.createContext(ViewBuilder.contextOf(container), 0))
        spinnerView.visibility = View.GONE
        ViewBuilder.addView(container, spinnerView)
        spinnerView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.CENTER_VERTICAL)
            rightMargin = DpUtils.toPx(container.context, 12)
        }
        spinner = spinnerView

        // Added last, so the divider is drawn over the earlier children where they meet at the
        // bottom edge.
        val line = TextViewFactory.dividerView()(ViewBuilder.createContext(ViewBuilder.contextOf(container), 0))
        line.setBackgroundColorRes(R.color.y1)
        ViewBuilder.addView(container, line)
        // The divider is full width and 1dp tall, pinned to the container's bottom edge.
        line.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(), DpUtils.toPx(container.context, 1)).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        // A fixed 45dp height, rather than wrap_content, is what keeps every row the same height
        // whatever its children hold.
        container.layoutParams = RelativeLayout.LayoutParams(LayoutSizes.matchParent(), DpUtils.toPx(container.context, 45))
        ViewBuilder.addView(this, container)
    }
}
