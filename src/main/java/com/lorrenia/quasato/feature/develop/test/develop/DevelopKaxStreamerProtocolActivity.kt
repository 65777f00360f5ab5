/*
 * Builds a developer screen entirely in code that lets the stored Kax streamer protocol setting be
 * forced to one of three choices. onCreate assembles a vertical root that holds a top bar with a
 * toolbar and a scroll view. The scroll view's content column holds a heading, a three-option
 * radio group and an empty footer. The radio group is seeded from
 * AppConfig.getKaxStreamerProtocol, and every later selection change is written back through
 * AppConfig.setKaxStreamerProtocol, so AppConfig is the only state the screen reads or changes.
 * Other code starts the screen through open.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import appconfig.AppConfig
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import layoutdsl.ViewBuilder
import layoutdsl.ToolbarFactory
import layoutdsl.DpUtils
import layoutdsl.LayoutSizes
import layoutdsl.ScrollLayoutFactory
import layoutdsl.TextViewFactory
import layoutdsl.ViewFactory

class DevelopKaxStreamerProtocolActivity : SMBaseActivity() {
    companion object {
        @JvmStatic
        fun open(context: Context) {
            // Starts the screen with a plain intent carrying no extras, so everything the screen
            // shows comes from AppConfig.
            context.startActivity(Intent(context, DevelopKaxStreamerProtocolActivity::class.java))
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = ViewFactory.verticalLayout(ViewBuilder.wrapContext(this, 0))
        root.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())
        root.orientation = LinearLayout.VERTICAL
        // Forces left-to-right layout so the toolbar and the left margins of the options stay on
        // the same side even under a right-to-left locale.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val topBar = TranslucentTopBar(ViewBuilder.wrapContext(ViewBuilder.contextOf(root), 0))
        val toolbar = ToolbarFactory.toolbar(ViewBuilder.wrapContext(ViewBuilder.contextOf(topBar), 0))
        toolbar.title = "Develop"
        // The navigation button only finishes the activity; any protocol choice has already been
        // saved by the radio listener by then.
        toolbar.setNavigationOnClickListener { finish() }
        ViewBuilder.addView(topBar, toolbar)
        ViewBuilder.applyRecursively(toolbar) { }
        ViewBuilder.addView(root, topBar)
        // The top bar takes only its own height, leaving the rest of the vertical root to the
        // scroll view added later.
        topBar.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())

        val scrollView = ScrollLayoutFactory.scrollView(ViewBuilder.wrapContext(ViewBuilder.contextOf(root), 0))
        scrollView.layoutParams = FrameLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())

        val content = ViewFactory.verticalLayout(ViewBuilder.wrapContext(ViewBuilder.contextOf(scrollView), 0))
        content.orientation = LinearLayout.VERTICAL
        content.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        content.setBackgroundColorRes(R.color.page_background)

        val title = TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.contextOf(content), 0))
        title.text = "强制切换协议"
        title.textSize = 13.0f
        title.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.title_text)
        ViewBuilder.addView(content, title)
        val titleParams = LinearLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        // The heading margin is the value DpUtils.dip returns for 12 against the content column's
        // context, and the footer below reuses the same figure.
        LayoutSizes.setMargin(titleParams, DpUtils.dip(content.context, 12))
        title.layoutParams = titleParams

        // Options use raw ids 10000..10002, mapped to the stored protocol values 0..2
        val radioGroup = ScrollLayoutFactory.radioGroup(ViewBuilder.wrapContext(ViewBuilder.contextOf(content), 0))

        // Each option gets a fixed raw id rather than a generated one so that both when blocks
        // below can match on it; the three ids must stay distinct within the group.
        val notSetButton = TextViewFactory.radioButton(ViewBuilder.wrapContext(ViewBuilder.contextOf(radioGroup), 0))
        notSetButton.text = "not set"
        notSetButton.id = 10000
        ViewBuilder.addView(radioGroup, notSetButton)
        val notSetParams = RadioGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        // Only the left margin is set, which indents each option under the heading.
        notSetParams.leftMargin = DpUtils.dip(radioGroup.context, 12)
        notSetButton.layoutParams = notSetParams

        val udpButton = TextViewFactory.radioButton(ViewBuilder.wrapContext(ViewBuilder.contextOf(radioGroup), 0))
        udpButton.text = "udp"
        udpButton.id = 10001
        ViewBuilder.addView(radioGroup, udpButton)
        val udpParams = RadioGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        udpParams.leftMargin = DpUtils.dip(radioGroup.context, 12)
        udpButton.layoutParams = udpParams

        val tcpButton = TextViewFactory.radioButton(ViewBuilder.wrapContext(ViewBuilder.contextOf(radioGroup), 0))
        tcpButton.text = "tcp"
        tcpButton.id = 10002
        ViewBuilder.addView(radioGroup, tcpButton)
        val tcpParams = RadioGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        tcpParams.leftMargin = DpUtils.dip(radioGroup.context, 12)
        tcpButton.layoutParams = tcpParams

        // The selection is seeded before the listener is attached, so this initial check does not
        // call setKaxStreamerProtocol. A stored value outside 0..2 leaves no option checked; for
        // example, a stored 3 shows all three buttons unselected until one is tapped.
        when (AppConfig.getKaxStreamerProtocol()) {
            0 -> radioGroup.check(10000)
            1 -> radioGroup.check(10001)
            2 -> radioGroup.check(10002)
        }
        ViewBuilder.addView(content, radioGroup)
        // Writes the choice back as soon as it changes, and ids other than the three buttons are
        // ignored. Tapping udp, for instance, delivers checkedId 10001 and stores 1. The group
        // reports only changes, so tapping the option that is already checked stores nothing.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                10000 -> AppConfig.setKaxStreamerProtocol(0)
                10001 -> AppConfig.setKaxStreamerProtocol(1)
                10002 -> AppConfig.setKaxStreamerProtocol(2)
            }
        }

        val footer = TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.contextOf(content), 0))
        footer.textSize = 12.0f
        // The footer starts empty and only reserves a margin at the end of the column.
        footer.text = ""
        ViewBuilder.addView(content, footer)
        val footerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutSizes.setMargin(footerParams, DpUtils.dip(content.context, 12))
        footer.layoutParams = footerParams

        // The content column is attached only after all its children are in place, and the
        // finished tree is handed to the activity in one setContentView call at the end.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        root.setBackgroundColorRes(R.color.page_background)
        ViewBuilder.setContentView(this, root)
    }
}
