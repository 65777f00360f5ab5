package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import android.widget.ScrollView
import android.widget.TextView
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.feature.develop.exception.DevelopTestException
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import com.lorrenia.quasato.test.develop.DevelopActivity
import monitor.RequestCanceller
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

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
        val root = LinearLayout(this)
        root.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        root.orientation = LinearLayout.VERTICAL
        // Forced left-to-right so the layout does not mirror under right-to-left locales.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val topBar = TranslucentTopBar(root.context)
        val toolbar = Toolbar(topBar.context)
        toolbar.layoutParams = Toolbar.LayoutParams(matchParent, wrapContent)
        toolbar.title = "性能和监控开关"
        toolbar.setNavigationOnClickListener {
            finish()
        }
        topBar.addView(toolbar)
        toolbar.applyRecursively { }
        root.addView(topBar)
        topBar.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

        val scrollView = ScrollView(root.context)
        scrollView.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

        val itemContainer = LinearLayout(scrollView.context)
        itemContainer.orientation = LinearLayout.VERTICAL
        itemContainer.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        itemContainer.setBackgroundColorRes(R.color.b)

        // Leak
        val leakItem = CommonItem(itemContainer.context)
        leakItem.title.text = "Leak Canary"
        leakItem.checkbox.visibility = View.VISIBLE
        // The checked state is set before the listener is attached, so this initial value does not
        // toggle anything.
        leakItem.checkbox.isChecked = AppPrefs.isShowChangTips
        leakItem.checkbox.setOnCheckedChangeListener { _, b ->
            RequestCanceller.getInstance().setEnabled(b)
            AppPrefs.isShowChangTips = b
        }
        itemContainer.addView(leakItem)

        // Crash
        val crashItem = CommonItem(itemContainer.context)
        crashItem.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        crashItem.title.text = "崩溃测试"
        crashItem.content.text = "非发版包防护不生效"
        crashItem.setOnClickListener {
            // Tapping throws an uncaught exception on purpose. The subtitle states that crash
            // protection does not apply to non-release builds.
            throw DevelopTestException("崩溃测试")
        }
        itemContainer.addView(crashItem)

        val quicItem = CommonItem(itemContainer.context)
        quicItem.title.text = "使用QUIC"
        quicItem.checkbox.visibility = View.VISIBLE
        quicItem.checkbox.isChecked = AppPrefs.quicEnabled
        quicItem.checkbox.setOnCheckedChangeListener { _, b ->
            AppPrefs.quicEnabled = b
            // Every toggle, on or off, schedules an app restart 2000 ms later. Two toggles inside
            // that window schedule two restarts.
            quicItem.postDelayed({
                DevelopActivity.restartApp(this@ApmTestEntranceActivity)
            }, 2000L)
        }
        itemContainer.addView(quicItem)

        val webViewItem = CommonItem(itemContainer.context)
        webViewItem.title.text = "开启WebView并行加载(忽略url是否带load_mode参数)"
        webViewItem.checkbox.visibility = View.VISIBLE
        webViewItem.checkbox.isChecked = AppPrefs.musicSyncEnabled
        webViewItem.checkbox.setOnCheckedChangeListener { _, b ->
            AppPrefs.musicSyncEnabled = b
            // Same as the QUIC item: each toggle saves the flag, then restarts the app after 2000
            // ms.
            webViewItem.postDelayed({
                DevelopActivity.restartApp(this@ApmTestEntranceActivity)
            }, 2000L)
        }
        itemContainer.addView(webViewItem)

        val videoPreloadItem = CommonItem(itemContainer.context)
        videoPreloadItem.title.text = "视频预加载测试"
        videoPreloadItem.checkbox.visibility = View.VISIBLE
        videoPreloadItem.checkbox.isChecked = AppPrefs.videoPreloadTestEnabled
        // Unlike the QUIC and WebView items, this one only saves the flag and does not restart the
        // app.
        videoPreloadItem.checkbox.setOnCheckedChangeListener { _, b ->
            AppPrefs.videoPreloadTestEnabled = b
        }
        itemContainer.addView(videoPreloadItem)

        // Starts empty, and nothing in this method sets its text later. It takes a 12 dp margin on
        // every side.
        val textView = TextView(itemContainer.context)
        textView.textSize = 12f
        textView.text = ""
        itemContainer.addView(textView)
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.margin = itemContainer.dip(12)
        textView.layoutParams = textParams

        // The item column goes into the scroll view only after all items are added. The scroll
        // view then goes into root, below the top bar added earlier.
        scrollView.addView(itemContainer)
        root.addView(scrollView)
        root.setBackgroundColorRes(R.color.b)
        setContentView(root)
    }
}
