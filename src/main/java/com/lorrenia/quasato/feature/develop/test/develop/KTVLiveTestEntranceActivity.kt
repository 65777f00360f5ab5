/*
 * Builds a developer screen entirely in code: a top bar with a back action sits above a scrolling
 * column of rows. Each row is one of three kinds: a checkbox bound to one boolean property of
 * AppSettings, a tappable row that opens another developer activity or a deep link, or a numeric
 * row that edits an Int property through an input dialog. The activity holds no fields of its own,
 * so every setting it shows or changes lives in AppSettings, which it reads while building rows
 * and writes from the row handlers. Each row's wiring in onCreate calls a small private
 * member-extension handler, and those handlers call showInputDialog for numeric edits. Small text
 * views split the column into labelled groups.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible

import ca0.AppSettings

import layoutdsl.DpUtils
import layoutdsl.LayoutSizes
import layoutdsl.ScrollLayoutFactory
import layoutdsl.TextViewFactory
import layoutdsl.VerticalLayout
import layoutdsl.ViewFactory

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.feature.develop.test.TestAmsConfigActivity
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

import layoutdsl.ToolbarFactory

import layoutdsl.ViewBuilder

import hk.BeautySdkInfo

import org.json.JSONObject

import x90.CommunityRouter
import x90.DeepLinkRouter

/**
 * Screen with no instance state; all row wiring happens once in onCreate, and every toggle or edit
 * goes straight to AppSettings with no save step, so leaving the screen needs no cleanup beyond
 * finish().
 */
class KTVLiveTestEntranceActivity : SMBaseActivity() {

    companion object {
        @JvmStatic
        fun open(context: Context) {
            // Plain explicit intent with no extras or flags, and the activity reads nothing from
            // its intent. Because FLAG_ACTIVITY_NEW_TASK is not added, callers pass an Activity
            // context rather than an application context.
            context.startActivity(Intent(context, KTVLiveTestEntranceActivity::class.java))
        }
    }

    /**
     * The suppression covers the literal row titles and the toString() numbers assigned to text
     * views below, which lint would otherwise report.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Root column. Every view below is created by ViewBuilder.wrapContext on its parent's
        // context with 0 as the second argument, so each child shares the context of the view it
        // is added to.
        val root = ViewFactory.verticalLayout(ViewBuilder.wrapContext(this, 0))
        root.apply {
            layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(),
                    LayoutSizes.matchParent())
            orientation = LinearLayout.VERTICAL
            // Left-to-right is forced, so the title, content and checkbox keep the same order in
            // right-to-left locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            // The top bar is built from the root's context before any rows, and it is added to the
            // root first, so it sits above the scroll view.
            val topBar = TranslucentTopBar(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0))
            ToolbarFactory.toolbar(ViewBuilder.wrapContext(ViewBuilder.getContext(topBar), 0)).apply {
                title = "互娱测试"
                // The navigation icon finishes the activity through onBackClick. Nothing is saved
                // on exit because every change was already written when it was made.
                setNavigationOnClickListener { onBackClick() }
            }.also {
                ViewBuilder.addView(topBar, it)
                // The toolbar action is given onNoOpClick, whose body is empty, so tapping that
                // action changes nothing.
                ViewBuilder.setToolbarAction(it) { onNoOpClick() }
            }
            ViewBuilder.addView(this, topBar)
            // The params are assigned after addView, and the assignment requests a new layout, so
            // the bar still ends up full width and only as tall as the toolbar.
            topBar.layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(),
                    LayoutSizes.wrapContent())

            // The scroll view is the root's second child. With match-parent height in a vertical
            // column, it is measured against the height the top bar leaves over, so it fills the
            // area below the bar.
            val scroll = ScrollLayoutFactory.scrollView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0))
            scroll.layoutParams = FrameLayout.LayoutParams(LayoutSizes.matchParent(),
                    LayoutSizes.matchParent())
            // The list of rows is the scroll view's only child. Its wrap-content height lets it
            // grow past the screen, and that overflow is what scrolls.
            val itemList = ViewFactory.verticalLayout(ViewBuilder.wrapContext(ViewBuilder.getContext(scroll), 0))
            itemList.apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(LayoutSizes.matchParent(),
                        LayoutSizes.wrapContent())
                setBackgroundColorRes(R.color.b)

                // Pattern for every row: build a CommonItem on the list's context and configure it
                // inside apply, where this is the row. Add it inside also, where this is still the
                // list and it is the row. Then attach the click listener to the row that also
                // returns. Rows appear in the same order as these blocks.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "测试长链接页面"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onKtvGatewayClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "unity通用下载测试"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onUnityDownloadTestClick()
                }

                // Checkbox rows assign isChecked before attaching the listener, so seeding the box
                // from AppSettings does not fire the handler and write the same value back.
                // Checked always means the property is true, whatever the title's wording says.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "禁用直播preparePreload"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.preparePreload
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onPreparePreloadChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "禁用Ktv单麦preparePreload"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.ktvSingleMicPrepare
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onKtvSingleMicPrepareChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "ktv演唱全满分"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.ktvPitchFullScore
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onKtvPitchFullScoreChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "使用Ktv压测服务器"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.ktvPressureServer
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onKtvPressureServerChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "强制直播区域混流"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.forceBeautyMix
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onForceBeautyMixChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                // This row and the next two carry no value of their own. A tap opens a separate
                // developer activity through its handler, and this screen keeps nothing about what
                // is chosen there.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "推流协议"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onStreamProtocolClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "Kax推流多协议备份"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onKaxStreamerProtocolClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "AudioNSMode配置"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onAudioNsModeClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "AMS下发配置使用测试环境"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.amsTestEnv
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onAmsTestEnvChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "AMS AEC 打分开关(默认开启)"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.aecScore
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onAecScoreChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "强制使用自研美颜 SDK(默认关闭)"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.selfDevBeautySdk
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onSelfDevBeautySdkChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "xMagic强制开启高性能模式(默认关闭)"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.xMagicHighPerf
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onXMagicHighPerfChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "是否显示帧率参数"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.frameRateParam
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onFrameRateParamChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                // Numeric row: content shows the value read while the screen is built. A tap opens
                // showInputDialog prefilled with the current value. Confirming writes AppSettings
                // but leaves this text as set here until the activity is created again.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "直播最大相机帧率(默认20)"
                    content.text = AppSettings.liveMaxFps.toString()
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onLiveMaxCameraFpsClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "腾讯美颜SDK版本号"
                    // Display-only row with no click listener; the version string is read once,
                    // when the row is built.
                    content.text = BeautySdkInfo.version()
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "底部入场消息显示间隔"
                    content.text = AppSettings.bottomEnterInterval.toString()
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onBottomEnterIntervalClick()
                }

                // Group header pattern: a 12 sp label is added to the list, then given new
                // wrap-content params with a 12 dp top margin converted by DpUtils.dpToPx for the
                // list's context. The params are replaced after addView, and the assignment
                // triggers a fresh layout, so this order works.
                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "自研Zorro SDK配置"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "使用Zorro SDK测试环境"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.zorroSdkTest
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onZorroSdkTestChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                // This row and the next three open separate developer activities; this screen
                // neither reads nor shows their results.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "3A Engine Override"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    on3AEngineOverrideClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "Dump audio data"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onDumpAudioClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "多麦开启蓝牙录制(新版本适配)"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onBluetoothRecordClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "音频采集适配类型"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onAudioAdaptationClick()
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "ams参数配置"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                // Opens TestAmsConfigActivity through ViewBuilder.startActivity rather than a
                // companion open method like the other sub-screens.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "ams参数配置(点击进入)"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onAmsConfigClick()
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "低码率警告配置"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "避免低码率警告"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.avoidLowBitrateWarning
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onAvoidLowBitrateWarningChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "多人聊天室"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "开启聊天室踢出异常用户"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.chatRoomKickAbnormal
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onChatRoomKickAbnormalChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "开启聊天室麦席用户显示和声音同步优化"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.chatRoomMicSync
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onChatRoomMicSyncChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "ktv页面测试入口"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "强制显示ktv Pk邀请码引导"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.pkInviteCodeGuide
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onPkInviteCodeGuideChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "3D虚拟舞台"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "开启3D虚拟舞台测试分数"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.threeDStageScore
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        on3DStageScoreChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "是否使用旧版ktv输入"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.oldKtvInput
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onOldKtvInputChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "打开心动合唱匹配等待页"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onHeartbeatMatchWaitClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "测试抛出异常"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onThrowExceptionClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "测试新抢唱匹配页面deeplink 拦截"
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onDeeplinkInterceptClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "强制游戏退出清理机制"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.gameExitCleanup
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onGameExitCleanupChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "弹幕游戏参数配置"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                // The four game rows below each edit one Int property through showInputDialog.
                // Each title pairs this screen's name for the value with a different name in
                // parentheses, and the code stores only the value under the property named in the
                // block.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "弹幕游戏Width(SDK对应Height)"
                    content.text = AppSettings.danmakuWidth.toString()
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onDanmakuWidthClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "弹幕游戏Height(SDK对应Width)"
                    content.text = AppSettings.danmakuHeight.toString()
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onDanmakuHeightClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "弹幕游戏FPS(SDK对应Rate)"
                    content.text = AppSettings.danmakuFps.toString()
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onDanmakuFpsClick()
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "弹幕游戏Rate(SDK对应FPS)"
                    content.text = AppSettings.danmakuRate.toString()
                }.also {
                    ViewBuilder.addView(this, it)
                }.setOnClickListener {
                    onDanmakuRateClick()
                }

                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = "直播ZEGO SDK环境配置(杀端重启生效)"
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

                // Same checkbox pattern as above. These two boolean properties are only read here
                // and written by their handlers.
                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "弹幕游戏测试环境AppId(YOUR_DANMAKU_APP_ID)"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.zegoAppIdTest
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onZegoAppIdTestChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                CommonItem(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    title.text = "LiveHouse测试环境AppId(YOUR_LIVEHOUSE_APP_ID)"
                    checkbox.isVisible = true
                    checkbox.isChecked = AppSettings.liveHouseAppId
                    checkbox.setOnCheckedChangeListener { _, isChecked ->
                        onLiveHouseAppIdChanged(isChecked)
                    }
                }.also {
                    ViewBuilder.addView(this, it)
                }

                // Last header-styled view. It has no label text and comes after the final row, and
                // it repeats the same 12 dp top-margin setup.
                TextViewFactory.textView(ViewBuilder.wrapContext(ViewBuilder.getContext(this), 0)).apply {
                    textSize = 12f
                    text = ""
                }.also {
                    ViewBuilder.addView(this, it)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    LayoutSizes.setTopMargin(params, DpUtils.dpToPx(context, 12))
                    it.layoutParams = params
                }

            }
            // The list is attached to the scroll view only after all its rows exist, and the
            // scroll view then goes into the root after the top bar, which fixes the vertical
            // order.
            ViewBuilder.addView(scroll, itemList)
            ViewBuilder.addView(this, scroll)
        }
        // The root gets the same colour resource as the list, so any area the list does not cover
        // below its last row matches it.
        root.setBackgroundColorRes(R.color.b)
        // The content view is set once, at the end, after the whole tree is built.
        ViewBuilder.setContentView(this, root)
    }

    private fun KTVLiveTestEntranceActivity.onDumpAudioClick() {
        DevelopDumpAudioDataActivity.open(this)
    }

    private fun KTVLiveTestEntranceActivity.on3AEngineOverrideClick() {
        Develop3AEngineTypeActivity.open(this)
    }

    private fun KTVLiveTestEntranceActivity.onAmsConfigClick() {
        // Unlike its neighbours, this handler goes through ViewBuilder.startActivity with an empty
        // array as the third argument, not through a companion open method.
        ViewBuilder.startActivity(this, TestAmsConfigActivity::class.java, emptyArray())
    }

    /**
     * Handlers with a VerticalLayout receiver get that receiver from the enclosing layout apply
     * scopes in onCreate. The body here touches only AppSettings, so the receiver matters only for
     * where the call can be made.
     */
    private fun VerticalLayout.onAvoidLowBitrateWarningChanged(isChecked: Boolean) {
        AppSettings.avoidLowBitrateWarning = isChecked
    }

    private fun VerticalLayout.onChatRoomKickAbnormalChanged(isChecked: Boolean) {
        AppSettings.chatRoomKickAbnormal = isChecked
    }

    private fun VerticalLayout.onChatRoomMicSyncChanged(isChecked: Boolean) {
        AppSettings.chatRoomMicSync = isChecked
    }

    /**
     * Called from the toolbar's navigation listener; finish() pops this screen.
     */
    private fun KTVLiveTestEntranceActivity.onBackClick() {
        finish()
    }

    private fun KTVLiveTestEntranceActivity.onPkInviteCodeGuideChanged(isChecked: Boolean) {
        AppSettings.pkInviteCodeGuide = isChecked
    }

    /**
     * Sets the property to the checkbox state: checked stores true, unchecked stores false. The
     * same one-line mapping holds for every ...Changed handler in this class.
     */
    private fun KTVLiveTestEntranceActivity.onPreparePreloadChanged(isChecked: Boolean) {
        AppSettings.preparePreload = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onKtvSingleMicPrepareChanged(isChecked: Boolean) {
        AppSettings.ktvSingleMicPrepare = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onKtvPitchFullScoreChanged(isChecked: Boolean) {
        AppSettings.ktvPitchFullScore = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onKtvPressureServerChanged(isChecked: Boolean) {
        AppSettings.ktvPressureServer = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onForceBeautyMixChanged(isChecked: Boolean) {
        AppSettings.forceBeautyMix = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onStreamProtocolClick() {
        DevelopStreamProtocolActivity.open(this)
    }

    private fun KTVLiveTestEntranceActivity.onKaxStreamerProtocolClick() {
        DevelopKaxStreamerProtocolActivity.open(this)
    }

    private fun KTVLiveTestEntranceActivity.onAudioNsModeClick() {
        DevelopAudioNSModeActivity.open(this)
    }

    /**
     * Opens a fixed deep link string through DeepLinkRouter using this activity as the context.
     */
    private fun KTVLiveTestEntranceActivity.onKtvGatewayClick() {
        DeepLinkRouter.openDeepLink(this, "sm://ktv_test_gateway")
    }

    private fun KTVLiveTestEntranceActivity.onUnityDownloadTestClick() {

        val json = "{\"downloadList\":[{\"url\":\"https:\\/\\/static.cdn.example\\/production\\/statics\\/virtual\\/android\\/awb\\/AMHR01_L1.zip\",\"md5\":\"f7c5a7fb5921bf3857ffeb35d27e8edc\",\"extra_data\":\"{\\\"partType\\\":1,\\\"modelId\\\":120000}\"},{\"url\":\"https:\\/\\/static.cdn.example\\/production\\/statics\\/virtual\\/android\\/awb\\/M_Face_02.zip\",\"md5\":\"f521497508cd54aaa9e64ef97e611809\",\"extra_data\":\"{\\\"partType\\\":2,\\\"modelId\\\":220002}\"},{\"url\":\"https:\\/\\/static.cdn.example\\/production\\/statics\\/virtual\\/android\\/awb\\/AMFB05A_L1.zip\",\"md5\":\"22c08a0f7999056f7dfd1d6f0fe078ec\",\"extra_data\":\"{\\\"partType\\\":18,\\\"modelId\\\":1820004}\"}],\"gameType\":3,\"game_type\":3}"
        JSONObject(json)

    }

    private fun VerticalLayout.onHeartbeatMatchWaitClick() {
        // The link comes from CommunityRouter.buildUrl() with no arguments, and the context is the
        // one reachable from the layout receiver rather than this activity directly.
        DeepLinkRouter.openDeepLink(context, CommunityRouter.buildUrl());
    }

    private fun VerticalLayout.onThrowExceptionClick() {
        // Throws on the main thread from inside the click listener. Nothing in this class catches
        // it, so it goes to the thread's uncaught-exception handling.
        throw RuntimeException("ktv test throw exception false")
    }

    private fun KTVLiveTestEntranceActivity.onDeeplinkInterceptClick() {
        // Opens a different fixed deep link string through DeepLinkRouter, with this activity as
        // the context.
        DeepLinkRouter.openDeepLink(this, "sm://vocal3d_match")
    }

    private fun VerticalLayout.onGameExitCleanupChanged(isChecked: Boolean) {
        AppSettings.gameExitCleanup = isChecked
    }

    private fun VerticalLayout.onDanmakuWidthClick() {
        // The context is taken from the layout receiver and used to build the dialog. On confirm,
        // toInt turns the text "30" into 30 and stores it. Empty text, "2.5" or a number outside
        // the Int range makes toInt throw NumberFormatException inside the button callback before
        // the assignment, so danmakuWidth keeps its old value.
        val ctx = context
        showInputDialog(ctx, "弹幕游戏Width", AppSettings.danmakuWidth.toString()) { width ->
            AppSettings.danmakuWidth = width.toInt()
        }
    }

    private fun VerticalLayout.onDanmakuHeightClick() {
        val ctx = context
        // Same flow as the width handler, for danmakuHeight. The dialog starts with the current
        // height, and only text that parses as an Int replaces it.
        showInputDialog(ctx, "弹幕游戏Height", AppSettings.danmakuHeight.toString()) { height ->
            AppSettings.danmakuHeight = height.toInt()
        }
    }

    private fun VerticalLayout.onDanmakuFpsClick() {
        val ctx = context
        // Same flow as the width handler, for danmakuFps. For example, typing 60 and confirming
        // stores 60.
        showInputDialog(ctx, "弹幕游戏FPS", AppSettings.danmakuFps.toString()) { fps ->
            AppSettings.danmakuFps = fps.toInt()
        }
    }

    private fun VerticalLayout.onDanmakuRateClick() {
        val ctx = context
        // Same flow as the width handler, for danmakuRate; a failed parse leaves the stored rate
        // unchanged.
        showInputDialog(ctx, "弹幕游戏Rate", AppSettings.danmakuRate.toString()) { rate ->
            AppSettings.danmakuRate = rate.toInt()
        }
    }

    private fun VerticalLayout.onLiveMaxCameraFpsClick() {
        val ctx = context
        // Same flow as the width handler, for liveMaxFps. The row above it, titled with a default
        // of 20, still shows the value it read at build time after a change.
        showInputDialog(ctx, "直播最大相机帧率", AppSettings.liveMaxFps.toString()) { maxFps ->
            AppSettings.liveMaxFps = maxFps.toInt()
        }
    }

    private fun VerticalLayout.onZegoAppIdTestChanged(isChecked: Boolean) {
        // Mirrors the checkbox into zegoAppIdTest. This screen only stores the flag and does not
        // reinitialise anything that reads it.
        AppSettings.zegoAppIdTest = isChecked
    }

    private fun VerticalLayout.onLiveHouseAppIdChanged(isChecked: Boolean) {
        AppSettings.liveHouseAppId = isChecked
    }

    /**
     * Empty handler given to setToolbarAction in onCreate, so that toolbar action has no effect.
     */
    private fun KTVLiveTestEntranceActivity.onNoOpClick() {
    }

    private fun KTVLiveTestEntranceActivity.onAmsTestEnvChanged(isChecked: Boolean) {
        AppSettings.amsTestEnv = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onAecScoreChanged(isChecked: Boolean) {
        AppSettings.aecScore = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onSelfDevBeautySdkChanged(isChecked: Boolean) {
        AppSettings.selfDevBeautySdk = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onXMagicHighPerfChanged(isChecked: Boolean) {
        AppSettings.xMagicHighPerf = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onFrameRateParamChanged(isChecked: Boolean) {
        AppSettings.frameRateParam = isChecked
    }

    private fun KTVLiveTestEntranceActivity.on3DStageScoreChanged(isChecked: Boolean) {
        AppSettings.threeDStageScore = isChecked
    }

    private fun VerticalLayout.onBottomEnterIntervalClick() {
        val ctx = context
        // Same input flow as the game handlers. The dialog title gives seconds as the unit, and
        // the parsed Int is stored as typed, with no conversion.
        showInputDialog(ctx, "底部入场消息显示间隔(单位：秒)", AppSettings.bottomEnterInterval.toString()) { interval ->
            AppSettings.bottomEnterInterval = interval.toInt()
        }
    }

    private fun KTVLiveTestEntranceActivity.onZorroSdkTestChanged(isChecked: Boolean) {
        AppSettings.zorroSdkTest = isChecked
    }

    private fun KTVLiveTestEntranceActivity.onBluetoothRecordClick() {
        // Opens the multi-mic Bluetooth recording developer screen. The row itself has no
        // checkbox, so any state lives behind that activity.
        DevelopChatBluetoothRecordActivity.open(this)
    }

    private fun KTVLiveTestEntranceActivity.onAudioAdaptationClick() {
        DevelopAudioAdaptationTypeActivity.open(this)
    }

    private fun KTVLiveTestEntranceActivity.onOldKtvInputChanged(isChecked: Boolean) {
        AppSettings.oldKtvInput = isChecked
    }

    /**
     * 显示通用输入弹窗，输入框预填 defaultValue，确定时把输入内容交给 onConfirm
     */
    private fun showInputDialog(
            context: Context,
            title: String,
            defaultValue: String?,
            onConfirm: (content: String) -> Unit
    ) {
        // A null defaultValue becomes an empty field. Otherwise the current value is placed in the
        // box for the user to edit.
        val editText = EditText(context).apply {
            append(defaultValue ?: "")
        }

        // The positive handler reads the EditText at tap time, so onConfirm gets what the user
        // typed, not defaultValue. Only the negative handler calls dismiss explicitly. The dialog
        // is built and shown in one chain, and no reference to it is kept.
        SMAlertDialog.Builder(context)
                .setTitleText(title)
                .setContentView2(editText)
                .setPositiveButtonText("确定") { _, _ ->
                    onConfirm(editText.text.toString())
                }
                .setNegativeButtonText("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .build()
                .show()
    }

}
