/*
 * Runs one vocal range test screen as a state machine. applyState switches the layout among codes
 * 0 and 4 (testing, 4 being a retry), 1 (range wide enough), 2 (result after testing), 3 (range
 * passed in arguments) and 5 (share or hand back). States 0 and 4 ask for the record permission,
 * then start a VocalRangeEngineImpl whose readings are posted to the main thread, throttled,
 * stored in currentRange and drawn in vocalRangeView. changeStatus gates every engine status
 * change and frees the engine on a worker thread at STOP. resultState snapshots the last result so
 * restoreState and the share view can return to it.
 */
package com.lorrenia.recorder.recorderlib.voice

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import anim.VoiceRangeAnimHelper
import com.quasato.app.model.VoiceRangeCheckLocalData
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.manager.RecordConfigManager
import com.lorrenia.quasato.audio.callback.IVocalRange
import com.lorrenia.quasato.audio.callback.VocalRangeCalculator
import com.lorrenia.quasato.audio.parms.SMAudioServerParam
import com.lorrenia.quasato.audio.parms.VocalRangeV2Info
import com.lorrenia.quasato.audio.server.VocalRangeEngineState
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import databinding.VoiceRangeCheckTestingBinding
import dialog.DialogHelper
import text.TextResolver
import vocalrange.VocalRangeEngineImpl

/**
 * 音域测试页面
 */
class VoiceRangeCheckTestingFragment : BaseFragment<VoiceRangeCheckTestingBinding>() {
    /**
     * Screen state code last set by applyState. doTest starts the engine only while it is 0 or 4,
     * and the share view's close callback resets it to resultState.first.
     */
    private var testStatus: Int = 0
    // 当前音域
    private var currentRange: VocalRangeV2Info? = null
    // 记录当前停留的状态
    private var resultState: Triple<Int, VocalRangeV2Info?, Int> = Triple(2, VocalRangeV2Info(), 1)
    private var engine: VocalRangeEngineImpl? = null
    /**
     * Set by startEngine. changeStatus ignores START and STOP requests while it is false, that is,
     * before any engine was created.
     */
    private var isInitEngine: Boolean = false

    // 用于控制刷新时间
    private var lastTime: Long = 0
    // 用于记录当前性别 如果切换过
    private var sex: Int? = null
    /**
     * Last status actually sent to the engine, null before the first START. changeStatus compares
     * against it to drop repeated or out-of-order requests.
     */
    private var engineStatus: VocalRangeEngineState.Status? = null
    // 是否结束测试
    private var isOptCheckVoiceRange = false

    private var dialogPermission: SMAlertDialog? = null

    /**
     * Receiver for scene, close and result events, resolved in onAttach. Every use is null-safe,
     * so without a callback those events are skipped.
     */
    private var onCheckCallBack: VoiceRangeCheckCallback? = null

    // 从设置页返回后继续请求测试
    private var isWaitingAfterSystemSettings = false

    // 上一次刷新的音域
    private var endRange: VocalRangeV2Info? = null

    companion object {
        /**
         * Nullable MIDI values are stored as null entries, which the lazy readers below get back
         * as 0 from getInt.
         */
        fun newInstance(status: Int, gender: Int, curMidi: Int?, minMidi: Int?, maxMidi: Int?): VoiceRangeCheckTestingFragment {
            return VoiceRangeCheckTestingFragment().apply {
                arguments = bundleOf("status" to status, "gender" to gender, "cur_midi" to curMidi, "min_midi" to minMidi, "max_midi" to maxMidi)
            }
        }
    }

    /**
     * Arguments are read lazily on first access. The Elvis defaults apply only when no arguments
     * bundle exists at all.
     */
    private val statusparams: Int by lazy { arguments?.getInt("status") ?: 0 }

    private val genderparams: Int by lazy { arguments?.getInt("gender") ?: 1 }

    private val currentMIDIparams: Int by lazy { arguments?.getInt("cur_midi") ?: 0 }

    private val minMIDIparams: Int by lazy { arguments?.getInt("min_midi") ?: 0 }

    private val maxMIDIparams: Int by lazy { arguments?.getInt("max_midi") ?: 0 }


    /**
     * Animates the face view in on each visible event, passing 300L on the initial check and 0L in
     * any later state.
     */
    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        if (isFragmentVisible()) {
            // 初次检测
            if (testStatus == 0) {
                VoiceRangeAnimHelper.animateIn(vb.testingFace, 300L)
            } else {
                VoiceRangeAnimHelper.animateIn(vb.testingFace, 0L)
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VoiceRangeCheckTestingBinding {
        return VoiceRangeCheckTestingBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // For state 3 the passed MIDI values must be in currentRange before applyState, because
        // that branch snapshots and draws currentRange.
        if (statusparams == 3) {
            //查看音域时使用传入的音域数据
            currentRange = VocalRangeV2Info(currentMIDIparams, minMIDIparams, maxMIDIparams)
        }
        vb.vocalRangeView.setup(false, true)
        //默认状态
        applyState(statusparams)
        initListener()
    }

    private fun initListener() {
        // Once Done has been tapped, closing hands the range back to the activity. Before that, it
        // only asks the callback to close this fragment.
        vb.tvToolbarClose.setOnClickListener {
            if (isOptCheckVoiceRange)
                retData()
            else
                closeFragment()
        }
        //结束测试
        vb.tvDone.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                "sing_vocalrangetest_done_click",
                AnalyticsTracker2.EventBuilder().put("scene", onCheckCallBack?.fromScene())
            )
            isOptCheckVoiceRange = true
            finishTest()
        }
        //重新开始
        vb.tvStart.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                "sing_vocalrangetest_start_click",
                AnalyticsTracker2.EventBuilder()
                    .put("start_type", "retry")
                    .put("scene", onCheckCallBack?.fromScene())
            )
            // A retry goes through the sex dialog. Its GenderSelectListener calls
            // setStateAndSex(4, sex), which restarts the test in the retry state.
            VoiceRangeCheckSelectSexDialog.show(
                childFragmentManager,
                onCheckCallBack?.fromScene(),
                GenderSelectListener(this)
            )
        }
        //分享
        vb.tvShare.setOnClickListener {
            applyState(5)
        }
        // From the tone check flow the share button gets another label, and applyState(5) then
        // returns data instead of sharing.
        if (onCheckCallBack?.isFromCheckTone() == true) {
            vb.tvShare.text = ResourceUtils.getString(R.string.M1)
        }
    }

    /**
     * Puts the current range (0 for each value when none was measured), the resolved gender and
     * whether Done was tapped into an OK result, then finishes the host activity.
     */
    private fun retData() {
        val intent = Intent().apply {
            putExtra(
                "check_voice_info",
                VoiceRangeCheckLocalData(
                    currentRange?.currentMidi() ?: 0,
                    currentRange?.minMidi() ?: 0,
                    currentRange?.maxMidi() ?: 0,
                    resolveGender()
                )
            )
            putExtra("isOptCheckVoiceRange", isOptCheckVoiceRange)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }


    // 是否为重新检测
    var isRetry = false
        private set

    /**
     * 状态变化
     */
    private fun applyState(status: Int) {
        // testStatus is set before the branch so code run from it sees the new state. For example,
        // doTest after an immediate permission grant checks for 0 or 4.
        testStatus = status
        when (status) {
            0, 4 -> {
                vb.testingBottomShareBtnContainer.isVisible = false
                vb.testingBottomCheckBtnContainer.isVisible = true
                vb.testingResultTip.isVisible = false
                vb.testingResultContent.isVisible = false
                vb.testingTopTip.isVisible = true
                vb.testingTopTip.text = ResourceUtils.getString(R.string.p50)
                vb.testingShareView.isVisible = false
                startPlayVoiceProgressAnimator() // 播放按钮动画
                requestPermission() // 处理开启录音权限
            }
            // Entered from updateVocalRange once three octaves are covered. The engine keeps
            // running while playLottie plays the loading animation before Done becomes tappable.
            1 -> {
                AnalyticsTracker2.trackEvent(
                    "sing_vocalrangetest_done_show",
                    AnalyticsTracker2.EventBuilder().put("scene", onCheckCallBack?.fromScene())
                )
                vb.testingBottomShareBtnContainer.isVisible = false
                vb.testingBottomCheckBtnContainer.isVisible = true
                vb.testingResultTip.isVisible = false
                vb.testingResultContent.isVisible = false
                vb.testingTopTip.isVisible = true
                vb.testingTopTip.text = ResourceUtils.getString(R.string.n50)
                //播放动画
                playLottie()
            }
            // The range copy and gender go into resultState so restoreState and the share view can
            // return here. Labels and chart are then redrawn from currentRange.
            2 -> {
                // 保存当前状态
                resultState =
                    Triple(
                        2,
                        VocalRangeV2Info(currentRange?.currentMidi() ?: 0, currentRange?.minMidi() ?: 0, currentRange?.maxMidi() ?: 0),
                        resolveGender()
                    )
                // first is the note span, second the voice description, and third the normal-range
                // text that is logged as voice_type.
                val shareInfo = buildShareInfo()
                vb.tvMidiRange.text = shareInfo.first // 音域范围
                vb.tvVoiceName.text = shareInfo.second // 声音类型

                AnalyticsTracker2.trackEvent(
                    "sing_vocalrangetest_testresult_show",
                    AnalyticsTracker2.EventBuilder()
                        .put("voice_type", shareInfo.third)
                        .put("enter_type", "aftertest")
                        .put("scene", onCheckCallBack?.fromScene())
                )

                vb.testingBottomShareBtnContainer.isVisible = true
                vb.testingBottomCheckBtnContainer.isVisible = false
                vb.testingResultTip.isVisible = true
                vb.testingResultContent.isVisible = true
                vb.testingTopTip.isVisible = false
                // With no range the labels come out blank and the chart is left untouched.
                currentRange?.let {
                    vb.vocalRangeView.release()
                    vb.vocalRangeView.updateVocalRangeInfo(it, null)
                }
            }
            // Same layout as state 2 but for a range passed to newInstance. The snapshot keeps 3,
            // so a restore returns to viewing mode.
            3 -> { //查看音域
                // 保存当前状态
                resultState =
                    Triple(
                        3,
                        VocalRangeV2Info(currentRange?.currentMidi() ?: 0, currentRange?.minMidi() ?: 0, currentRange?.maxMidi() ?: 0),
                        resolveGender()
                    )
                val shareInfo = buildShareInfo()
                vb.tvMidiRange.text = shareInfo.first // 音域范围
                vb.tvVoiceName.text = shareInfo.second // 声音类型

                AnalyticsTracker2.trackEvent(
                    "sing_vocalrangetest_testresult_show",
                    AnalyticsTracker2.EventBuilder()
                        .put("voice_type", shareInfo.third)
                        .put("enter_type", "fromentrance")
                        .put("scene", onCheckCallBack?.fromScene())
                )

                vb.testingBottomShareBtnContainer.isVisible = true
                vb.testingBottomCheckBtnContainer.isVisible = false
                vb.testingResultTip.isVisible = true
                vb.testingResultContent.isVisible = true
                vb.testingTopTip.isVisible = false
                currentRange?.let {
                    vb.vocalRangeView.release()
                    vb.vocalRangeView.updateVocalRangeInfo(it, null)
                }
            }
            // testStatus is already 5 here, so the share view's close callback sets it back to the
            // saved result state.
            5 -> {
                // 从音调检测进入时直接返回结果并关闭页面
                val fromCheckTone = onCheckCallBack?.isFromCheckTone()
                if (fromCheckTone == true) {
                    retData()
                    return
                }
                activity?.let { al ->
                    if (currentRange == null) return
                    AnalyticsTracker2.trackEvent("sing_vocalrangetest_share_click")
                    val shareInfo = buildShareInfo()
                    vb.testingShareView.show(
                        al,
                        { testStatus = resultState.first },
                        shareInfo.first,
                        shareInfo.second,
                        currentRange!!
                    )
                    vb.testingShareView.isVisible = true
                    VoiceRangeAnimHelper.animateShareView(vb.testingShareView)
                }
            }
        }
    }



    // 分享出来后的返回处理
    fun bindShareView() {
        // Installs the same close handler that the state 5 branch passes to show, returning
        // testStatus to the saved result state.
        vb.testingShareView.setCloseShareView { testStatus = resultState.first }
    }

    /**
     * The sex is stored before applying the state so resolveGender and the snapshots in states 2
     * and 3 use it.
     */
    fun setStateAndSex(value: Int, sex: Int) {
        this.sex = sex
        applyState(value)
    }

    /**
     * Returns the note span, a voice description and a normal range text, or three empty strings
     * when there is no range. The level from VocalRangeCalculator indexes both string arrays, and
     * an index outside either array yields an empty string. Gender 1 selects the male table; any
     * other value selects the female one.
     */
    private fun buildShareInfo(): Triple<String, String, String> {
        val range = currentRange ?: return Triple("", "", "")
        val gender = resolveGender()
        val level = VocalRangeCalculator.calcRangeLevel(
            if (gender == 1) IVocalRange.Gender.GENDER_MALE else IVocalRange.Gender.GENDER_FEMALE,
            range
        ).value
        val voiceTypeArray = ResourceUtils.getStringArray(com.lorrenia.recorder.recorderlib.R.array.d)
        val description = voiceTypeArray.getOrNull(level).orEmpty()
        val normalRangeArray = ResourceUtils.getStringArray(com.lorrenia.recorder.recorderlib.R.array.voice_range_normal_ranges)
        val normalRange = normalRangeArray.getOrNull(level).orEmpty()
        val midiRange = "${range.minNoteName()}-${range.maxNoteName()}"
        return Triple(midiRange, description, normalRange)
    }

    /**
     * A sex picked in the dialog wins over the gender argument.
     */
    private fun resolveGender(): Int {
        return sex ?: genderparams
    }

    /**
     * Stops any running engine and rebuilds currentRange from the snapshot. It then restores the
     * sex and reapplies state 2 or 3. Before any result has been saved, the snapshot is state 2
     * with an empty range and sex 1.
     */
    fun restoreState() {
        changeStatus(VocalRangeEngineState.Status.STOP)
        resultState.second?.let { result ->
            currentRange = VocalRangeV2Info(result.currentMidi(), result.minMidi(), result.maxMidi())
        }
        sex = resultState.third
        applyState(resultState.first)
    }

    fun getTestStatus(): Int {
        return testStatus
    }

    /**结束测试并展示结果*/
    private fun finishTest() {
        // Reports the last displayed reading, with zeros when nothing was measured. It then stops
        // the engine and shows state 2, which snapshots that same range.
        onCheckCallBack?.postCheckResultInfo(
            currentRange?.currentMidi() ?: 0,
            currentRange?.minMidi() ?: 0,
            currentRange?.maxMidi() ?: 0,
            resolveGender()
        )
        changeStatus(VocalRangeEngineState.Status.STOP)
        applyState(2)
        VoiceRangeAnimHelper.animateResult(vb.testingResultContent)
    }

    /**请求录音权限*/
    private fun requestPermission() {
        // Nothing happens without a host activity. If the h check passes, the test starts at once.
        // Otherwise the request result decides: a grant starts the test, no rationale opens the
        // settings dialog, and a plain denial or a stream error closes the fragment.
        activity?.let { ac ->
            val rxPermissions = RxPermissions(ac)
            if (rxPermissions.h(android.Manifest.permission.RECORD_AUDIO)) {
                doTest() // 已有录音权限直接开始测试
            } else {
                // 请求获取录音权限
                rxPermissions.o(android.Manifest.permission.RECORD_AUDIO)
                    .subscribe(
                        { permission ->
                            if (permission.granted) {
                                doTest()
                            } else {
                                if (!permission.shouldShowRationale) {
                                    // 用户勾选了不再提示，引导去设置页打开权限
                                    showOpenPermissionDialog(ac)
                                } else {// 权限被拒绝
                                    closeFragment()
                                }
                            }
                        },
                        {
                            closeFragment()
                        }
                    )
            }
        }
    }

    /**显示打开权限对话框，用于受限的情况 */
    private fun showOpenPermissionDialog(ac: Activity) {
        // Built once and kept, so later calls only show it again if it is hidden. Confirm opens
        // the app's settings page; the other button closes the fragment.
        if (dialogPermission == null) {
            dialogPermission = DialogHelper.createAlertDialog(
                ac, "",
                TextResolver.resolve(R.string.m50),
                ResourceUtils.getString(R.string.h50),
                { permissionDialog, _ ->
                    permissionDialog?.dismiss()
                    openSetting(ac)
                },
                ResourceUtils.getString(R.string.c),
                { permissionDialog, _ ->
                    permissionDialog?.dismiss()
                    closeFragment()
                }
            )
            dialogPermission?.setTitle("")
        }
        if (dialogPermission?.isShowing == false) dialogPermission?.show()
    }

    fun releaseEngine() { // 释放引擎
        // Called from worker threads by changeStatus and onDestroy. The field is nulled after
        // destroy, so later null-safe engine calls do nothing.
        engine?.destroy()
        engine = null
    }

    /**打开应用设置页面*/
    private fun openSetting(activity: Activity?) {
        activity ?: return
        // This flag makes onResume request the permission again when the user returns from
        // settings.
        isWaitingAfterSystemSettings = true
        // 跳到应用访问设置页面
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", activity.packageName, null)
        }
        // The result of request code 101 goes to the activity. This fragment relies on onResume
        // instead.
        activity.startActivityForResult(intent, 101)
    }

    /**开始测试*/
    private fun doTest() {
        // Runs only in states 0 and 4, so a grant arriving after the screen has moved on starts no
        // engine.
        if (testStatus == 0 || testStatus == 4) {
            AnalyticsTracker2.trackEvent(
                "sing_vocalrangetest_testing_show",
                AnalyticsTracker2.EventBuilder().put("scene", onCheckCallBack?.fromScene())
            )
            if (testStatus == 0)
                isRetry = false
            else if (testStatus == 4)
                isRetry = true
            startEngine()
        }
    }

    private fun startEngine() {
        isInitEngine = true
        // Clears the chart and endRange, so the first reading of this run is drawn without a
        // previous range.
        vb.vocalRangeView.updateVocalRangeInfo(null, null)
        endRange = null
        engine = VocalRangeEngineImpl()
        val config = RecordConfigManager.getAudioConfig()
        val param = SMAudioServerParam.build()
            .setServerType(SMAudioServerParam.ServerType.MODE_TYPE_VOCAL_RANGE)
            .setBufferSize(config.bufferSize)
            .setAudioAdaptationType(config.audioAdaptationType)
            .setRecorderChannelCount(1)
            .setInputStreamType(3)
        val playConfig = SMRecordDataUtils.getInstance().getAudioPlayConfig("record_pre_show")
        // Without a saved play config the engine runs at 44100 Hz with the record config's channel
        // count. With one, it uses that config's sample rate and channel count and passes its
        // adaptation type to setHardwareLatency.
        if (null == playConfig) {
            param.setSamplerate(44100).setChannelCount(config.channelCount)
        } else {
            param.setSamplerate(playConfig.samplerate).setChannelCount(playConfig.channelCount)
                .setHardwareLatency(playConfig.audioAdaptationType)
        }
        engine?.configure(param)
        engine?.setCallback { dispatchEngineResult(it) }
        vb.vocalRangeView.start()
        changeStatus(VocalRangeEngineState.Status.START)
    }

    private fun dispatchEngineResult(res: VocalRangeV2Info) {
        // View.post runs each reading on the main thread, whatever thread the engine calls back
        // on.
        vb.vocalRangeView.post {
            updateVocalRange(res)
        }
    }

    /**
     * Applies at most one reading per second. For example, with lastTime 10000, a reading at 10600
     * is dropped, while one at 11000 moves lastTime to 11000. That reading still stops at the next
     * check if its current, min and max MIDI all equal currentRange.
     */
    private fun updateVocalRange(res: VocalRangeV2Info) {
        // 1秒内只刷新一次
        if (System.currentTimeMillis() - lastTime < 1000L) {
            return
        }
        lastTime = System.currentTimeMillis()
        val range = currentRange
        if (range != null && range.currentMidi() == res.currentMidi() && range.maxMidi() == res.maxMidi() && range.minMidi() == res.minMidi()) {
            return
        }
        currentRange = VocalRangeV2Info(res.currentMidi(), res.minMidi(), res.maxMidi())
        // The view gets the new reading together with the previously drawn one; endRange then
        // becomes a copy of this reading for the next call.
        vb.vocalRangeView.updateVocalRangeInfo(res, endRange)
        endRange = VocalRangeV2Info(res.currentMidi(), res.minMidi(), res.maxMidi())
        // 如果三个八度,直接设置完成检验
        if (res.maxOctave() - res.minOctave() >= 3f && testStatus != 1) {
            // Three octaves or more moves to state 1 once. For example, minOctave 2 and maxOctave
            // 5 differ by 3. The testStatus != 1 check stops repeats while later readings keep
            // updating the chart.
            applyState(1)
        }
    }

    /**
     * Animates Done's start and end margins together from 20 dp to half the screen width minus 24
     * dp over 300 ms, squeezing the button toward the centre. For example, on a 1080 px screen
     * where 24 dp is 72 px, each margin ends at 540 - 72 = 468 px. ResultAnimatorListener then
     * swaps in the play animation.
     */
    private fun startPlayVoiceProgressAnimator() {
        vb.tvDone.post {
            val translateAnimator =
                ValueAnimator.ofInt(dp2px(20), ScreenUtils.getScreenWidth().div(2) - dp2px(24))
                    .setDuration(300)
            translateAnimator.interpolator = AccelerateDecelerateInterpolator()
            translateAnimator.start()
            translateAnimator.addUpdateListener {
                val layoutParams = vb.tvDone.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = (it.animatedValue as Int)
                layoutParams.marginEnd = (it.animatedValue as Int)
                vb.tvDone.layoutParams = layoutParams
            }
            translateAnimator.addListener(ResultAnimatorListener(this@VoiceRangeCheckTestingFragment))
        }
    }


    /**
     * Ignores a request equal to the current status. START and STOP need a created engine; PAUSE
     * is accepted only from START or RESUME, and RESUME only from PAUSE, so RESUME after STOP is
     * dropped. engineStatus changes only when a request is accepted.
     */
    private fun changeStatus(newStatus: VocalRangeEngineState.Status) {
        if (engineStatus == newStatus) return
        when (newStatus) {
            VocalRangeEngineState.Status.START -> {
                if (isInitEngine) {
                    engine?.changeStatus(newStatus)
                    engineStatus = newStatus
                }
            }
            VocalRangeEngineState.Status.PAUSE -> {
                if (engineStatus == VocalRangeEngineState.Status.START || engineStatus == VocalRangeEngineState.Status.RESUME) {
                    engine?.changeStatus(newStatus)
                    engineStatus = newStatus
                }
            }
            VocalRangeEngineState.Status.RESUME -> {
                if (engineStatus == VocalRangeEngineState.Status.PAUSE) {
                    engine?.changeStatus(newStatus)
                    engineStatus = newStatus
                }
            }
            VocalRangeEngineState.Status.STOP -> {
                if (isInitEngine) {
                    engine?.changeStatus(newStatus)
                    // 在子线程中释放引擎
                    Thread { releaseEngine() }.start()
                    // Recording STOP lets the next startEngine's START request pass the equality
                    // check.
                    engineStatus = newStatus
                }
            }
        }
    }

    /**
     * Walks up parentFragment and takes the nearest ancestor implementing VoiceRangeCheckCallback.
     * The host activity is tried only when no ancestor does.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        var parent: Fragment? = this.parentFragment
        while (parent != null) {
            if (parent is VoiceRangeCheckCallback) {
                onCheckCallBack = parent
                break
            }
            parent = parent.parentFragment
        }
        if (onCheckCallBack == null) {
            if (activity is VoiceRangeCheckCallback) {
                onCheckCallBack = activity as VoiceRangeCheckCallback
            }
        }
    }



    private fun closeFragment() {
        onCheckCallBack?.onCloseCurrentFragment()
    }

    /**
     * Rewinds and resumes the play animation and runs the loading one. When loading ends, both
     * hide, Done gets its label and becomes clickable, and its margins animate back from the
     * centre to 20 dp, reversing startPlayVoiceProgressAnimator.
     */
    private fun playLottie() {
        vb.viewLottiePlay.progress = 0f
        vb.viewLottiePlay.resumeAnimation()
        vb.viewLottieLoad.playAnimation()
        vb.viewLottieLoad.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                vb.viewLottiePlay.isVisible = false
                vb.viewLottieLoad.isVisible = false
                vb.tvDone.text = ResourceUtils.getString(R.string.o50)
                vb.tvDone.isClickable = true
                val translateAnimator =
                    ValueAnimator.ofInt(ScreenUtils.getScreenWidth().div(2) - dp2px(24), dp2px(20))
                        .setDuration(300)
                translateAnimator.interpolator = AccelerateDecelerateInterpolator()
                translateAnimator.start()
                translateAnimator.addUpdateListener {
                    val layoutParams = vb.tvDone.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.marginStart = (it.animatedValue as Int)
                    layoutParams.marginEnd = (it.animatedValue as Int)
                    vb.tvDone.layoutParams = layoutParams
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Hiding stops the engine; showing the fragment again does not restart it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            changeStatus(VocalRangeEngineState.Status.STOP)
        }
    }

    override fun onResume() {
        super.onResume()
        // 如果是从系统设置页返回
        if (isWaitingAfterSystemSettings) {
            // Cleared first so that only the first resume after opening settings requests again.
            isWaitingAfterSystemSettings = false
            requestPermission()
        }
    }


    /**
     * Stops the engine through changeStatus, then releases it on a new thread whatever
     * engineStatus was, before the base class tears down.
     */
    override fun onDestroy() {
        changeStatus(VocalRangeEngineState.Status.STOP)
        // 在子线程中释放引擎
        Thread { releaseEngine() }.start()
        super.onDestroy()
    }
}
