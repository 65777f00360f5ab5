/*
 * Developer screen, built in code, that lets the stored audio 3A engine type be viewed and
 * changed. onCreate stacks a toolbar and a content column vertically. The column holds a label, a
 * three-button radio group and a hint text. The radio group is first set from AppConfig's current
 * value, and only after that is a listener attached that writes every new choice back to
 * AppConfig. The companion open() is the entry point that launches the screen from any Context.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup

import appconfig.AppConfig

import layoutdsl.LayoutSizes
import layoutdsl.ScrollLayoutFactory
import layoutdsl.TextViewFactory
import layoutdsl.DpUtils
import layoutdsl.ViewFactory

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar

import layoutdsl.ToolbarFactory

import layoutdsl.ViewBuilder

class Develop3AEngineTypeActivity : SMBaseActivity() {

    /**
     * Silences lint's resource-type check, which the plain integer ids set on the buttons and
     * passed to check() would otherwise trigger.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = ViewFactory.verticalLayout()(ViewBuilder.createContext(this, 0))
        root.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())
        root.orientation = LinearLayout.VERTICAL
        // Forces left-to-right layout even under right-to-left locales, so the leftMargin values
        // below stay on the left.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val topBar = TranslucentTopBar(ViewBuilder.createContext(ViewBuilder.contextOf(root), 0))
        val toolbar = ToolbarFactory.titleToolbar()(ViewBuilder.createContext(ViewBuilder.contextOf(topBar), 0))
        toolbar.title = "Develop"
        // The toolbar's navigation icon closes the screen without changing any setting.
        toolbar.setNavigationOnClickListener {
            finish()
        }
        ViewBuilder.addView(topBar, toolbar)
        ViewBuilder.applyRecursively(toolbar) { }
        // Added first, so in the vertical root the top bar sits above the scrolling content.
        ViewBuilder.addView(root, topBar)
        topBar.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())

        val scrollView = ScrollLayoutFactory.frameContainer()(ViewBuilder.createContext(ViewBuilder.contextOf(root), 0))
        scrollView.layoutParams = FrameLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.matchParent())

        val content = ViewFactory.verticalLayout()(ViewBuilder.createContext(ViewBuilder.contextOf(scrollView), 0))
        content.orientation = LinearLayout.VERTICAL
        content.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        // Kept in a variable because the same color is applied again to root at the end.
        val backgroundColor = R.color.b
        content.setBackgroundColorRes(backgroundColor)

        val label = TextViewFactory.textView()(ViewBuilder.createContext(ViewBuilder.contextOf(content), 0))
        label.text = "音频3A引擎"
        label.textSize = 13f
        // Fully qualified because the imported R belongs to the general module, while this color
        // lives in the shared resource module.
        label.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.I1)
        ViewBuilder.addView(content, label)
        val labelParams = LinearLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        LayoutSizes.setMargin(labelParams, DpUtils.toPx(content.context, 12))
        label.layoutParams = labelParams

        // Button ids 10000, 10001 and 10002 stand for engine types -1 (not set), 0 (webrtc) and 2 (zego)
        val radioGroup = ScrollLayoutFactory.radioGroup()(ViewBuilder.createContext(ViewBuilder.contextOf(content), 0))

        val notSetButton = TextViewFactory.radioButtonView()(ViewBuilder.createContext(ViewBuilder.contextOf(radioGroup), 0))
        notSetButton.text = "not set"
        // RadioGroup tracks selection by child id, so these ids must be unique within the group
        // and must match the values used in check() and in the listener.
        notSetButton.id = 10000
        ViewBuilder.addView(radioGroup, notSetButton)
        notSetButton.layoutParams = RadioGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent()).apply {
            leftMargin = DpUtils.toPx(radioGroup.context, 12)
        }

        val webrtcButton = TextViewFactory.radioButtonView()(ViewBuilder.createContext(ViewBuilder.contextOf(radioGroup), 0))
        webrtcButton.text = "webrtc"
        webrtcButton.id = 10001
        ViewBuilder.addView(radioGroup, webrtcButton)
        webrtcButton.layoutParams = RadioGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent()).apply {
            leftMargin = DpUtils.toPx(radioGroup.context, 12)
        }

        val zegoButton = TextViewFactory.radioButtonView()(ViewBuilder.createContext(ViewBuilder.contextOf(radioGroup), 0))
        zegoButton.text = "zego"
        zegoButton.id = 10002
        ViewBuilder.addView(radioGroup, zegoButton)
        zegoButton.layoutParams = RadioGroup.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent()).apply {
            leftMargin = DpUtils.toPx(radioGroup.context, 12)
        }

        // There is no else branch: any other stored value, such as 1, leaves no button checked.
        when (AppConfig.getAudio3AEngineType()) {
            -1 -> radioGroup.check(10000)
            0 -> radioGroup.check(10001)
            2 -> radioGroup.check(10002)
        }
        ViewBuilder.addView(content, radioGroup)
        // The listener is attached after the initial check(), so restoring the stored value does
        // not write it straight back. For example, a stored 0 checks 10001 while no listener is
        // set yet.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Reverses the mapping above. A checkedId of -1, which RadioGroup reports when the
                // selection is cleared, matches no branch, so nothing is written.
                10000 -> AppConfig.setAudio3AEngineType(-1)
                10001 -> AppConfig.setAudio3AEngineType(0)
                10002 -> AppConfig.setAudio3AEngineType(2)
            }
        }

        val hint = TextViewFactory.textView()(ViewBuilder.createContext(ViewBuilder.contextOf(content), 0))
        hint.textSize = 12f
        hint.text = ""
        // The hint starts empty but is still added with a 12dp margin on every side, so it takes
        // up spacing below the radio group.
        ViewBuilder.addView(content, hint)
        val hintParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        LayoutSizes.setMargin(hintParams, DpUtils.toPx(content.context, 12))
        hint.layoutParams = hintParams

        // The column goes into the scroll container, which is then added to root after the top bar
        // so it fills the space below it.
        ViewBuilder.addView(scrollView, content)
        ViewBuilder.addView(root, scrollView)
        root.setBackgroundColorRes(backgroundColor)
        // Installs the finished tree as the activity's content.
        ViewBuilder.addContentView(this, root)
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
            // An explicit Intent for this class, started with no extras, since the screen reads
            // all its state from AppConfig.
            context.startActivity(Intent(context, Develop3AEngineTypeActivity::class.java))
        }
    }
}
