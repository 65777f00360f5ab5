package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import ca0.AppConfig
import cc1.DpUtils
import cc1.LayoutSizes
import cc1.ScrollLayoutFactory
import cc1.TextViewFactory
import cc1.ViewFactory
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.feature.develop.exception.DevelopTestException
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import dc1.ToolbarFactory
import ec1.ViewBuilder
import lk0.IntentFactory
import u80.LeakWatchManager

class ApmTestEntranceActivity : SMBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ApmTestEntranceActivity::class.java))
        }

        @JvmStatic
        fun open(context: Context) = start(context)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is built in code. Root is a vertical list holding the top bar above a
        // scrolling column of items.
        val root = ViewFactory.verticalLayoutFactory.invoke(ViewBuilder.wrapContext(this, 0))
        root.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())
        root.orientation = LinearLayout.VERTICAL
        // Forced left-to-right so the layout does not mirror under right-to-left locales.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val topBar = TranslucentTopBar(ViewBuilder.wrapContext(ViewBuilder.getContext(root), 0))
        val toolbar = ToolbarFactory.toolbarFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(topBar), 0))
        toolbar.layoutParams = Toolbar.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        toolbar.title = "性能和监控开关"
        toolbar.setNavigationOnClickListener {
            finish()
        }
        ViewBuilder.addView(topBar, toolbar)
        ViewBuilder.applyStyle(toolbar) { }
        ViewBuilder.addView(root, topBar)
        topBar.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())

        val scrollView = ScrollLayoutFactory.scrollViewFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(root), 0))
        scrollView.layoutParams = FrameLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())

        val itemContainer = ViewFactory.verticalLayoutFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(scrollView), 0))
        itemContainer.orientation = LinearLayout.VERTICAL
        itemContainer.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        itemContainer.setBackgroundColorRes(R.color.b)

        // Leak
        val leakItem = CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(itemContainer), 0))
        leakItem.title.text = "Leak Canary"
        leakItem.checkbox.visibility = View.VISIBLE
        // The checked state is set before the listener is attached, so this initial value does not
        // toggle anything.
        leakItem.checkbox.isChecked = AppConfig.isLeakDetectionEnabled()
        leakItem.checkbox.setOnCheckedChangeListener { _, b ->
            LeakWatchManager.getInstance().setEnabled(b)
            AppConfig.setLeakDetectionEnabled(b)
        }
        ViewBuilder.addView(itemContainer, leakItem)

        // Crash
        val crashItem = CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(itemContainer), 0))
        crashItem.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        crashItem.title.text = "崩溃测试"
        crashItem.content.text = "非发版包防护不生效"
        crashItem.setOnClickListener {
            // Tapping throws an uncaught exception on purpose. The subtitle states that crash
            // protection does not apply to non-release builds.
            throw DevelopTestException("崩溃测试")
        }
        ViewBuilder.addView(itemContainer, crashItem)

        val quicItem = CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(itemContainer), 0))
        quicItem.title.text = "使用QUIC"
        quicItem.checkbox.visibility = View.VISIBLE
        quicItem.checkbox.isChecked = AppConfig.isQuicEnabled()
        quicItem.checkbox.setOnCheckedChangeListener { _, b ->
            AppConfig.setQuicEnabled(b)
            // Every toggle, on or off, schedules an app restart 2000 ms later. Two toggles inside
            // that window schedule two restarts.
            quicItem.postDelayed({
                IntentFactory.restartApp(this@ApmTestEntranceActivity)
            }, 2000L)
        }
        ViewBuilder.addView(itemContainer, quicItem)

        val webViewItem = CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(itemContainer), 0))
        webViewItem.title.text = "开启WebView并行加载(忽略url是否带load_mode参数)"
        webViewItem.checkbox.visibility = View.VISIBLE
        webViewItem.checkbox.isChecked = AppConfig.isWebViewParallelLoadEnabled()
        webViewItem.checkbox.setOnCheckedChangeListener { _, b ->
            AppConfig.setWebViewParallelLoadEnabled(b)
            // Same as the QUIC item: each toggle saves the flag, then restarts the app after 2000
            // ms.
            webViewItem.postDelayed({
                IntentFactory.restartApp(this@ApmTestEntranceActivity)
            }, 2000L)
        }
        ViewBuilder.addView(itemContainer, webViewItem)

        val videoPreloadItem = CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(itemContainer), 0))
        videoPreloadItem.title.text = "视频预加载测试"
        videoPreloadItem.checkbox.visibility = View.VISIBLE
        videoPreloadItem.checkbox.isChecked = AppConfig.isVideoPreloadTestEnabled()
        // Unlike the QUIC and WebView items, this one only saves the flag and does not restart the
        // app.
        videoPreloadItem.checkbox.setOnCheckedChangeListener { _, b ->
            AppConfig.setVideoPreloadTestEnabled(b)
        }
        ViewBuilder.addView(itemContainer, videoPreloadItem)

        // Starts empty, and nothing in this method sets its text later. It takes a 12 dp margin on
        // every side.
        val textView = TextViewFactory.textViewFactory.invoke(ViewBuilder.wrapContext(ViewBuilder.getContext(itemContainer), 0))
        textView.textSize = 12f
        textView.text = ""
        ViewBuilder.addView(itemContainer, textView)
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        LayoutSizes.setMargin(textParams, DpUtils.dip(itemContainer.context, 12))
        textView.layoutParams = textParams

        // The item column goes into the scroll view only after all items are added. The scroll
        // view then goes into root, below the top bar added earlier.
        ViewBuilder.addView(scrollView, itemContainer)
        ViewBuilder.addView(root, scrollView)
        root.setBackgroundColorRes(R.color.b)
        ViewBuilder.setContentView(this, root)
    }
}
