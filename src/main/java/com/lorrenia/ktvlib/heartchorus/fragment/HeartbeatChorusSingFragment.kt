/*
 * Runs the singing screen of a heartbeat chorus: scrolling lyrics, an intonation (pitch) strip, a
 * lyric countdown, the play-time text, an audio effect panel and an exit confirmation. Lyric and
 * note data arrive through HeartbeatChorusViewModel2's LiveData. Playback progress, pitch, line
 * and end events come back through its ChorusCallback. pendingCountdown and intonationReady are
 * set when that data arrives, and later progress and pitch callbacks read them. Effect panel
 * events are forwarded to KtvRoomPresenter (imported as KtvChorusViewModel), and volume and effect
 * choices are saved in KtvEffectViewModel. Both dialogs are dismissed when the view is destroyed,
 * and the exit dialog also closes on ChorusStopEvent.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bus.RxEventBus
import com.lorrenia.baserecord.fragment.BaseRecordEffectDialogFragment
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.manager.RecordConfigManager
import com.lorrenia.baserecord.view.RecordCountDownPoint
import com.lorrenia.baserecord.view.intonation.IntonationView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.ktv.viewmodel.KtvEffectViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.KtvHeadPhoneStatusViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatLyricInfo
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel as HeartbeatChorusViewModel2
import ktvroom.KtvRoomPresenter as KtvChorusViewModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMNote
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.audio.parms.SMRecordEntry
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.utils.TimeFormatter
import dialogs.DialogHelper
import events.ChorusStopEvent
import intonation.IntonationData
import intonation.IntonationNote
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import recordeffect.EffectAvailabilityListener as RecordEventCallback
import router.CommunityRouter

class HeartbeatChorusSingFragment : PartyBaseFragment(), HeartbeatChorusViewModel2.ChorusCallback,
    RecordLyricView.LineChangeListener, RecordEventCallback {

    /** 当前进度距歌词开始还有 4s 以上时置 true，等进度到达倒计时起点时触发倒计时 */
    private var pendingCountdown = false

    /** 旋律已就绪：setSMIntonationData 已调用且已启动，进度与音高推送可用。 */
    private var intonationReady = false

    /** 录制特效面板 */
    private var recordEffectDialog: GatherRecordEffectDialogFragment? = null

    /** 退出确认弹窗 */
    private var exitConfirmDialog: SMAlertDialog? = null

    // region Views
    private val intonationView: IntonationView by bindView(R.id.Rc)

    private val rcdpLyricCountdown: RecordCountDownPoint by bindView(R.id.Pq)

    private val lyricView: RecordLyricView by bindView(R.id.vk)

    private val tvSingPlayTime: TextView by bindView(R.id.WB)

    private val ivSingEffect: View by bindView(R.id.mu)

    private val ivSingNext: View by bindView(R.id.ru)

    /**
     * Receives every volume, ear-back, effect and pitch change coming from the effect panel
     * callbacks below; resolved lazily on first use.
     */
    private val chorusRecordVm: KtvChorusViewModel by lazy {
        getViewModel(KtvChorusViewModel::class.java)
    }

    private val effectViewModel: KtvEffectViewModel by lazy {
        getViewModel(KtvEffectViewModel::class.java)
    }

    private val headphoneStatusViewModel: KtvHeadPhoneStatusViewModel by lazy {
        getViewModel(KtvHeadPhoneStatusViewModel::class.java)
    }

    // region ViewModel
    private val heartbeatViewModel2: HeartbeatChorusViewModel2 by lazy {
        getViewModel(HeartbeatChorusViewModel2::class.java)
    }

    private val heartbeatNotifyViewModel: HeartbeatChorusViewModel by lazy {
        getViewModel(HeartbeatChorusViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.heartbeat_chorus_sing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the chorus callback are configured before the observers are attached, so lyric
        // or note data delivered by the observers finds a prepared lyric view.
        setupViews()
        initViewModel()
        observeDismissEvent()
    }

    // region UI 设定

    private fun setupViews() {
        lyricView.resetPosition()
        lyricView.setWordProgressEnabled(true)
        lyricView.setTouchEnabled(false)
        // applyLyricInfo reapplies these same settings after resetPosition each time new lyric
        // data arrives.
        lyricView.setLyricType(2)
        lyricView.setLineChangeListener(this)
        lyricView.setIsOpenScrollAnim(true)
        intonationView.setTransparentBg(true)
        // Lyric state 1 is reached by one of three routes: this countdown finishing, the 200ms
        // delay in applyLyricInfo, or onPlayProgress when the countdown start is passed too late.
        rcdpLyricCountdown.setOnCountDownFinishListener {
            lyricView.state = 1
        }
        // Without this registration, progress, pitch, line and play-end events would never reach
        // this fragment.
        heartbeatViewModel2.setChorusCallback(this)

        ivSingEffect.setOnClickListener { onEffectClick() }
        ivSingNext.setOnClickListener { showExitConfirmDialog() }
    }

    // region 数据观察

    private fun initViewModel() {
        // Collected in lifecycleScope while the fragment is at least CREATED. Only
        // HeartbeatChorusPickDoneNotify is acted on: it re-reads the latest lyric info so the
        // avatar blur matches the pick result. Nothing happens if no lyric info has arrived yet.
        heartbeatNotifyViewModel
            .notifyFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { notify ->
                if (notify is HeartbeatChorusPickDoneNotify) {
                    // 选人完成后刷新一次头像模糊状态
                    val lyricInfo = heartbeatViewModel2.lyricInfoData.value
                    if (lyricInfo != null) {
                        lyricView.setBlurAvatars(lyricInfo.isBlurA(), lyricInfo.isBlurB())
                    }
                }
            }
            .launchIn(lifecycleScope)
        // These three observers use viewLifecycleOwner, so they stop with the view, unlike the
        // notify flow above.
        heartbeatViewModel2.lyricInfoData.observe(viewLifecycleOwner) { lyricWithBlur ->
            applyLyricInfo(lyricWithBlur)
        }
        heartbeatViewModel2.noteInfoData.observe(viewLifecycleOwner) { noteInfo ->
            updateIntonation(noteInfo)
        }
        headphoneStatusViewModel.headphoneStatus.observe(viewLifecycleOwner) { isHeadphoneConnected ->
            updateHeadphoneState(isHeadphoneConnected)
        }
    }

    private fun applyLyricInfo(lyricWithBlur: HeartbeatLyricInfo?) {
        // A null value leaves the current lyric and countdown state untouched.
        lyricWithBlur ?: return
        val lyricInfo = lyricWithBlur.lyricInfo
        lyricView.resetPosition()
        // State 0 holds until the countdown or the delayed switch below sets state 1.
        lyricView.state = 0
        lyricView.setTouchEnabled(false)
        lyricView.setIsOpenScrollAnim(true)
        lyricView.setLyricType(2)
        // 检查当前进度距歌词开始是否还有 4s 以上
        val nowPos = heartbeatViewModel2.getCurrentPosition()
        val lyricStart = lyricInfo.start
        // Example: lyric start 10000 and position 3000 gives 3000 < 6000, so the countdown waits
        // for onPlayProgress. At position 7000, or with a lyric start below 4000, the view
        // switches to state 1 after 200ms instead.
        if (lyricStart >= 4000 && nowPos < lyricStart - 4000) {
            // 还够 4s，标记等待倒计时
            pendingCountdown = true
        } else {
            // 马上要开唱或者已经过了，延迟 200ms 切换歌词状态
            pendingCountdown = false
            lyricView.postDelayed({
                lyricView.state = 1
            }, 200L)
        }
        // Carries both singers' URLs and blur flags into the lyric view, and is set before
        // setLyric below.
        val entry =
            SMRecordEntry().apply {
                setPlayerAUrl(lyricWithBlur.getPlayerAUrl())
                setPlayerBUrl(lyricWithBlur.getPlayerBUrl())
                isBlurPlayAAvatar = lyricWithBlur.isBlurA()
                isBlurPlayBAvatar = lyricWithBlur.isBlurB()
            }
        lyricView.setSMRecordEntry(entry)

        lyricView.setLyric(lyricInfo)
    }

    /**
     * 按需更新旋律：有 note 时构造 IntonationData 喂给 setSMIntonationData，延迟启动后置就绪；
     * 无 note 时 setVisibility(GONE) 并置 intonationReady=false。
     */
    private fun updateIntonation(noteInfo: SMNoteInfo?) {
        // With a null or empty note list the strip is hidden and the countdown and time text use
        // the other top margins. intonationReady is cleared, so onPlayProgress and onPitchUpdate
        // stop pushing to the hidden view.
        if (noteInfo == null || noteInfo.getNoteList().isNullOrEmpty()) {
            intonationView.visibility = View.GONE
            rcdpLyricCountdown.setTopMarginPx(ResourceUtils.getDimensionPixelSize(R.dimen.e))
            tvSingPlayTime.setTopMarginPx(5.dp)
            intonationReady = false
            return
        }
        intonationView.visibility = View.VISIBLE
        rcdpLyricCountdown.setTopMarginPx(ResourceUtils.getDimensionPixelSize(R.dimen.d))
        tvSingPlayTime.setTopMarginPx(0.dp)
        // MIDI note → IntonationNote
        val bufferNotes = mutableListOf<IntonationNote>()
        if (noteInfo.getNoteList().isNotEmpty()) {
            for (note: SMNote in noteInfo.getNoteList()) {
                // Note times are divided by 1000.0 while cents pass through unchanged; for
                // example, a start of 1500 becomes 1.5.
                bufferNotes.add(
                    IntonationNote()
                        .apply { setStartTime(note.getStartTime() / 1000.0) }
                        .apply { setDuration(note.getDuration() / 1000.0) }
                        .apply { setCents(note.getCents()) }
                )
            }
            intonationView.setSMIntonationData(
                IntonationData()
                    .apply { setMaxNote(noteInfo.getMaxNote()) }
                    .apply { setMinNote(noteInfo.getMinNote()) }
                    .apply { setNotes(bufferNotes) }
            )
            // The strip restarts from time 0 before the delayed start.
            intonationView.resetTime(0L)
            // 延迟 200ms 启动旋律，再置就绪
            intonationView.postDelayed({
                intonationView.start()
                intonationReady = true
            }, 200L)
        }
    }

    // endregion

    // region 录音特效 Dialog

    /** 特效面板 attach 时绑定 listener、stateProvider 与回调。 */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // This runs when the panel created in showEffectDialog attaches. recordEffectDialog was
        // already assigned by then, so bindEffectDialog configures the new instance. The fragment
        // also registers itself with the panel as its denoise listener.
        if (childFragment is BaseRecordEffectDialogFragment) {
            bindEffectDialog()
            childFragment.setDenoiseListener(this)
        }
    }

    /** 给特效面板绑定 listener 与 stateProvider。 */
    private fun bindEffectDialog() {
        recordEffectDialog?.setListener(NoopEffectDialogListener())
        recordEffectDialog?.setEffectStateProvider(
            object : BaseRecordEffectDialogFragment.EffectStateProvider {
                override fun isEffectEnabled(): Boolean {
                    // "Enabled" follows the ear-back feature flag, and "available" follows the
                    // headphone LiveData; a missing headphone value counts as unplugged.
                    return SMRecordDataUtils.getInstance().isFeatureEarback()
                }

                override fun isEffectAvailable(): Boolean {
                    return headphoneStatusViewModel.headphoneStatus.value ?: false
                }
            }
        )
    }

    private fun updateHeadphoneState(isHeadphonePlugin: Boolean) {
        // Ear-back is opened only when isRecordWithHeadphone holds, which needs ear-back, a
        // plugged headphone and high-end effect support. Inside this observer the LiveData already
        // holds the new status.
        onMonitorChanged(isRecordWithHeadphone())
        recordEffectDialog?.let {
            val isEffectDialogHeadphone = isRecordWithHeadphone() && isHeadphonePlugin
            // Unplugging forces both voice controls off whatever the ear-back flag says. Plugged
            // in, the second flag also requires high-end effect support.
            if (isHeadphonePlugin) {
                it.updateVoiceControls(
                    SMRecordDataUtils.getInstance().isFeatureEarback(),
                    isEffectDialogHeadphone,
                    true
                )
            } else {
                it.updateVoiceControls(false, false, true)
            }
        }
    }

    /** 创建并展示录制特效面板。 */
    private fun showEffectDialog() {
        // Each click builds a new panel from the current effect, volumes and pitch, and replaces
        // the previous reference.
        recordEffectDialog =
            GatherRecordEffectDialogFragment.create(
                microphoneCurr = null,
                effectEnumCurr = effectViewModel.currentEffect(false).effectType,
                existsVoice = isHeadphoneReady(),
                enableVoice = isRecordWithHeadphone(),
                volumeVoice = effectViewModel.vocalVolume(),
                volumeMusic = effectViewModel.musicVolume(),
                adjustPitch = effectViewModel.pitchShift(),
                from_scene = 3
            )

        recordEffectDialog?.let {
            // Showing is skipped when this instance is already added or visible.
            if (!it.isAdded && !it.isVisible) {
                it.showSafely(childFragmentManager, null)
            }
        }

        recordEffectDialog?.dialog?.setOnDismissListener { onEffectDialogDismissed(it) }
    }

    private fun onEffectDialogDismissed(dialog: DialogInterface) {
        // 面板关闭时无需处理
    }

    /** 空实现的面板显示/关闭监听。 */
    private class NoopEffectDialogListener :
        BaseRecordEffectDialogFragment.DialogShowDismissListener {
        override fun onShow() {
            // no-op
        }

        override fun onDismiss2() {
            // no-op
        }
    }

    /** 点击「音效」按钮 → 打开录音特效面板。 */
    private fun onEffectClick() {
        showEffectDialog()
    }

    // endregion

    // region 退出确认

    /** 点击「下一首」按钮 → 弹出退出确认弹窗，确定后退出演唱。 */
    private fun showExitConfirmDialog() {
        // The positive button dismisses and calls exitSing(true); the negative button only
        // dismisses.
        exitConfirmDialog =
            DialogHelper.createAlertDialog(
                context,
                null,
                ResourceUtils.getString(ResourceR.string.yn),
                ResourceUtils.getString(ResourceR.string.tx),
                { dialog, _ ->
                    dialog.dismiss()
                    heartbeatViewModel2.exitSing(true)
                },
                ResourceUtils.getString(ResourceR.string.h2),
                { dialog, _ -> dialog.dismiss() },
                true
            )
        // Showing is skipped when the context is not valid.
        if (exitConfirmDialog != null && ActivityUtils.isContextValid(context)) {
            exitConfirmDialog?.show()
        }
    }

    // endregion

    // region 工具

    /** 耳返开启且插着耳机 */
    private fun isHeadphoneReady(): Boolean {
        // True only when ear-back is on and the headphone status is true; a null status counts as
        // false.
        val headphoneStatus =
            SMRecordDataUtils.getInstance().isFeatureEarback() &&
                (headphoneStatusViewModel.headphoneStatus.value ?: false)
        return headphoneStatus
    }

    private fun isRecordWithHeadphone(): Boolean {
        // Adds high-end effect support to the isHeadphoneReady conditions, and feeds both the
        // panel's enableVoice and the ear-back switch.
        return isHeadphoneReady() && RecordConfigManager.isEffectSupported(AudioEffectManager.HIGH_END_EFFECT)
    }

    // endregion

    /** 收到 [ChorusStopEvent] 时关闭退出确认弹窗。 */
    private fun observeDismissEvent() {
        // Each ChorusStopEvent closes the exit dialog if it is showing. The subscription is handed
        // to addDisposable.
        addDisposable(
            RxEventBus.getInstance()
                .toObservable(ChorusStopEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { dismissExitConfirmDialog() }
        )
    }

    // region dismiss

    private fun dismissRecordEffectDialog() {
        // 面板未显示时直接返回
        if (recordEffectDialog?.dialog?.isShowing != true &&
            recordEffectDialog?.isVisible != true) return

        // The listener is cleared before dismissing. dismissAllowingStateLoss also works after the
        // host state has been saved, as happens in onDestroyView.
        recordEffectDialog?.setListener(null)
        recordEffectDialog?.dismissAllowingStateLoss()
    }

    private fun dismissExitConfirmDialog() {
        if (exitConfirmDialog?.isShowing == true) {
            exitConfirmDialog?.dismiss()
        }
    }

    // endregion

    // region ChorusCallback / LineChangeListener

    override fun onPlayError(code: Int) {
        // Errors and normal completion both end through finishSing; the error code is not used.
        heartbeatViewModel2.finishSing()
    }

    override fun onPlayComplete() {
        heartbeatViewModel2.finishSing()
    }

    /** 歌词行变化时通知 ViewModel。 */
    override fun onLineChanged(currentLineIndex: Int) {
        // Forwards each lyric line change from the lyric view to the ViewModel.
        heartbeatViewModel2.reportLineIndex(currentLineIndex)
    }

    override fun onSessionIdChanged(id: String) {
    }

    /** 播放进度回调 */
    override fun onPlayProgress(time: Long) {
        // Progress is ignored while isPageActive returns false.
        if (!isPageActive()) {
            return
        }
        // The same time value is passed for both arguments.
        lyricView.updateTime(time, time)
        // 只有旋律已就绪才推进度
        if (intonationReady) {
            intonationView.updateTime(time)
        }
        tvSingPlayTime.text = TimeFormatter.formatDuration(time)
        // 倒计时触发：到达倒计时起点时播 4s 倒计时，已过歌词开始则直接切换状态
        if (pendingCountdown && time >= heartbeatViewModel2.getCountDownStartTime()) {
            val endPos = heartbeatViewModel2.getLyricStartTime()
            if (time < endPos) {
                pendingCountdown = false
                rcdpLyricCountdown.startCountDown(4_000L)
            } else {
                pendingCountdown = false
                if (lyricView.state != 1) {
                    lyricView.state = 1
                }
            }
        }
    }

    override fun onScoreUpdate(allScore: Int) {
    }

    override fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean) {
    }

    override fun onVolumeProgress(type: Int, progress: Int) {
        // Progress changes are only applied to the room presenter. Final volume changes below are
        // also saved.
        chorusRecordVm.setEffectProgress(type, progress)
    }

    override fun onVolumeChanged(volumeType: Int, volume: Int) {
        // Applies the volume live and saves it, so the next panel opens with it through
        // vocalVolume and musicVolume.
        chorusRecordVm.setVolume(volumeType, volume)
        effectViewModel.saveVolume(volumeType, volume)
    }

    override fun onDenoiseLevelChanged(denoiseLevel: Int) {
    }

    override fun onMonitorChanged(isOpen: Boolean) {
        chorusRecordVm.setEarBackOpen(isOpen)
    }

    override fun onEffectSelected(effectBean: SMAudioEffectBean?) {
        effectBean ?: return
        // A null effect is ignored; otherwise it is applied and saved, and currentEffect reads it
        // back when the next panel is created.
        chorusRecordVm.applyAudioEffect(effectBean)
        effectViewModel.saveEffect(effectBean)
    }

    override fun onSwitchChanged(isOpen: Boolean) {
    }

    override fun onVolumeAdjusted(type: Int, volume: Int) {
    }

    override fun isEffectAvailable(effectBean: SMAudioEffectBean?): Boolean {
        // An effect the device can't run is never selectable, whatever the default rule says.
        if (!RecordConfigManager.isEffectSupported(effectBean?.effectType)) {
            return false
        }
        // Supported effects fall back to the interface's default rule.
        return super<RecordEventCallback>.isEffectAvailable(effectBean)
    }

    override fun onPitchShift(pitch: Int) {
        // The panel's pitch value is converted by toneShiftParam before it becomes the TONESHIFT
        // parameter.
        chorusRecordVm.setEffectParam(AudioEffects.TONESHIFT, effectViewModel.toneShiftParam(pitch))
    }

    override fun onPitchUpdate(pitch: Int, isHint: Boolean) {
        if (!isPageActive()) {
            return
        }
        // Pitch is dropped while the page is inactive or the intonation strip has not started.
        if (intonationReady) intonationView.updatePitch(pitch, isHint)
    }

    override fun isEffectAllowed(effectBean: SMAudioEffectBean?): Boolean {
        // VIP users may use any effect. Other users are sent to the VIP page (autoClose false),
        // and the selection is refused.
        if (UserManager.isVip()) {
            return true
        }
        CommunityRouter.openVipPage(
            context,
            "ktv_effect",
            "effect",
            autoClose = false
        )
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the intonation view, then closes both dialogs, so neither outlives the view.
        intonationView.release()
        dismissRecordEffectDialog()
        dismissExitConfirmDialog()
    }

    // endregion
}
