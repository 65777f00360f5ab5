/*
 * Builds a developer screen in code that lists every protocol from ProtocolSettings as a row with
 * a checkbox, so each protocol can be switched on or off by hand. onCreate lays out a vertical
 * root with a toolbar top bar and a scroll view. It fills the scroll content with one CommonItem
 * per protocol name and ends with an empty footer. Each checkbox starts from
 * ProtocolSettings.isEnabled and writes changes straight back through setEnabled, so
 * ProtocolSettings holds all the state. Other code starts the screen through open.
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
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import layoutdsl.ViewBuilder
import streamprotocol.ProtocolSettings
import layoutdsl.ToolbarFactory
import layoutdsl.DpUtils
import layoutdsl.LayoutSizes
import layoutdsl.ScrollLayoutFactory
import layoutdsl.TextViewFactory
import layoutdsl.ViewFactory

class DevelopStreamProtocolActivity : SMBaseActivity() {
    companion object {
        @JvmStatic
        fun open(context: Context) {
            // Launches the screen with a bare intent; the rows are rebuilt from ProtocolSettings
            // on every creation.
            context.startActivity(Intent(context, DevelopStreamProtocolActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = ViewFactory.verticalLayout(ViewBuilder.wrapContext(this, 0))
        root.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())
        root.orientation = LinearLayout.VERTICAL
        // Fixed left-to-right direction keeps the row layout the same under a right-to-left
        // locale.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val topBar = TranslucentTopBar(ViewBuilder.wrapContext(ViewBuilder.contextOf(root), 0))
        val toolbar = ToolbarFactory.toolbar(ViewBuilder.wrapContext(ViewBuilder.contextOf(topBar), 0))
        toolbar.title = "Develop"
        // Leaving only finishes the activity, because each toggle is already stored at the moment
        // it happens.
        toolbar.setNavigationOnClickListener { finish() }
        ViewBuilder.addView(topBar, toolbar)
        ViewBuilder.applyRecursively(toolbar) { }
        ViewBuilder.addView(root, topBar)
        topBar.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())

        val scrollView = ScrollLayoutFactory.scrollView(ViewBuilder.wrapContext(ViewBuilder.contextOf(root), 0))
        scrollView.layoutParams = FrameLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())

        val content = ViewFactory.verticalLayout(ViewBuilder.wrapContext(ViewBuilder.contextOf(scrollView), 0))
        content.orientation = LinearLayout.VERTICAL
        content.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        content.setBackgroundColorRes(R.color.page_background)

        // One switchable row per known protocol
        for (protocol in ProtocolSettings.protocols()) {
            // An empty protocol list leaves only the footer in the column. The loop variable is a
            // fresh val on each pass, so every listener stores against its own row's protocol
            // name.
            val item = CommonItem(ViewBuilder.wrapContext(ViewBuilder.contextOf(content), 0))
            item.title.text = protocol
            item.checkbox.visibility = View.VISIBLE
            // The stored state is applied before the listener is attached, so filling in the rows
            // does not call setEnabled; for example, an enabled protocol shows as checked without
            // triggering a write.
            item.checkbox.isChecked = ProtocolSettings.isEnabled(protocol)
            item.checkbox.setOnCheckedChangeListener { _, isChecked ->
                ProtocolSettings.setEnabled(protocol, isChecked)
            }
            ViewBuilder.addView(content, item)
        }

        val footer = TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.contextOf(content), 0))
        footer.textSize = 12.0f
        // The empty footer only adds a margin after the last protocol row.
        footer.text = ""
        ViewBuilder.addView(content, footer)
        val footerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutSizes.setMargin(footerParams, DpUtils.dip(content.context, 12))
        footer.layoutParams = footerParams

        // The column is attached to the scroll view after all rows exist, and the whole tree is
        // set as the content view in a single call at the end.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        root.setBackgroundColorRes(R.color.page_background)
        ViewBuilder.setContentView(this, root)
    }
}
