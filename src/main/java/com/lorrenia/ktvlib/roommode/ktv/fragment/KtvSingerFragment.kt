/*
 * Runs the on-stage singer screen of a KTV room: lyrics, time and countdown, pitch line, scores,
 * the chorus PK bar, cool-stage and gift-challenge progress, the video preview and the
 * sound-effect dialog. When the view is created it wires the controls, observes the room view
 * models, draws the current singer once from `singerData()`, and then registers itself with
 * `KtvRoomPresenter` as the sing listener. Playback callbacks (`onLyricProgress`, `onNoteChanged`,
 * `onScoreChanged`, `onPitchShift`) then drive the views on every tick. Cool-stage, gift-challenge
 * and PK panels compete for the same area above the lyrics, and `refreshStageLayout` decides which
 * one is shown and re-anchors the lyric list. The child effect dialog calls back into this
 * fragment through the effect interfaces it implements.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.lorrenia.baserecord.fragment.BaseRecordEffectDialogFragment
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.manager.RecordConfigManager
import com.lorrenia.baserecord.view.RecordCountDownPoint
import com.lorrenia.baserecord.view.RecordScoreView
import com.lorrenia.baserecord.view.intonation.IntonationView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.chorus.viewmodel.KtvHeadPhoneStatusViewModel
import com.lorrenia.ktvlib.element.PartyGiftChallengeProgressElement
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.ktv.bean.KtvStartSingResult
import com.lorrenia.ktvlib.ktv.bean.ShowChorusPkStarBean
import com.lorrenia.ktvlib.ktv.viewmodel.KtvEffectViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.view.KtvPkProgressView
import com.lorrenia.ktvlib.roommode.ktv.view.StageSingScoreProgressBar
import com.lorrenia.ktvlib.roommode.ktv.view.StageStarlightProgressBar
import com.lorrenia.ktvlib.view.KtvCoolStageTipBanner
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.doOnAnimationEnd
import com.lorrenia.quasato.core.toolkit.ext.animateAlpha
import com.lorrenia.quasato.core.toolkit.ext.applyPressAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.collapseHeight
import com.lorrenia.quasato.core.toolkit.ext.expandHeight
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isPriorityName
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showAllowingStateLoss
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.ktv.bean.KtvCoolStageTipBannerBean
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeItem
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.utils.TimeFormatter
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R as SharedR

import dialogs.DialogUtils as DialogHelper
import intonation.IntonationData
import intonation.IntonationNote
import zx.ChorusQueueHelper
import ktvhelper.CoolStageBannerFactory
import ktvhelper.KtvRoomHelper
import zx.QueueStreamParams
import ktvmodel.ChorusPkViewModel
import ktvmodel.CoolStageViewModel
import ktvmodel.GiftChallengeViewModel
import ktvroom.KtvRoomPresenter
import ktvsing.KtvSingerListener
import partyui.CurrentUserIdProvider as KtvLog
import androidx.core.math.MathUtils
import recordeffect.EffectAvailabilityListener
import router.CommunityRouter
import sentencescore.SentenceScoreHelper
import tracking.TrackParams
import user.UserInfoCache as CurrentUserIdProvider

import java.util.concurrent.TimeUnit

/**
 * Screen for the user who is currently singing; removes itself as sing listener and closes its
 * dialogs and video preview in `onDestroyView`.
 */
class KtvSingerFragment : PartyBaseFragment(), KtvSingerListener, EffectAvailabilityListener,
    BaseRecordEffectDialogFragment.EffectStateProvider, KtvPkProgressView.PkClickListener {

    /**
     * Views bound with `bindOptionalView` are nullable because the layout may lack them, so every
     * use goes through `?.`; only `chorusTipsSpace` and `tipBanner` are bound as required views.
     */
    private val topContainer: ViewGroup? by bindOptionalView(R.id.Hw)
    private val videoContainer: FrameLayout? by bindOptionalView(R.id.sI)
    private val singScoreContainer: View? by bindOptionalView(R.id.uu)
    private val recordScoreView: RecordScoreView? by bindOptionalView(R.id.dr)
    private val intonationView: IntonationView? by bindOptionalView(R.id.Qa)
    private val singTimeProgressBar: ProgressBar? by bindOptionalView(R.id.xu)
    private val tvSingTime: TextView? by bindOptionalView(R.id.YB)
    private val tvTotalTime: TextView? by bindOptionalView(R.id.gD)
    private val imbIntonationSwitch: ImageButton? by bindOptionalView(R.id.n9)
    private val tvCountDown: TextView? by bindOptionalView(R.id.Wx)
    private val lyricViewLayout: ScrollView? by bindOptionalView(R.id.wk)
    private val recordCountDownPoint: RecordCountDownPoint? by bindOptionalView(R.id.cr)
    private val lyricView: RecordLyricView? by bindOptionalView(R.id.vk)
    private val finishSingLayout: View? by bindOptionalView(R.id.A5)
    private val singEffectLayout: View? by bindOptionalView(R.id.nu)
    private val videoSwitchLayout: View? by bindOptionalView(R.id.xI)
    private val ivVideoSwitch: ImageView? by bindOptionalView(R.id.Af)
    private val beautyLayout: View? by bindOptionalView(R.id.l0)
    private val fullScreenLayout: View? by bindOptionalView(R.id.k6)
    private val ivFullScreen: ImageView? by bindOptionalView(R.id.Cc)
    private val switchCamera: View? by bindOptionalView(R.id.Ov)
    private val singPkLayout: KtvPkProgressView? by bindOptionalView(R.id.j2)
    private val stageProgressContainer: View? by bindOptionalView(R.id.pv)
    private val singScoreProgressBar: StageSingScoreProgressBar? by bindOptionalView(R.id.Iu)
    private val starlightProgressBar: StageStarlightProgressBar? by bindOptionalView(R.id.Ju)
    private val chorusTipsViewStub: ViewStub? by bindOptionalView(R.id.fJ)
    private val chorusTipsSpace: View by bindView(R.id.go)
    private val tipBanner: KtvCoolStageTipBanner by bindView(R.id.fI)
    private val vsGiftChallengeProgressStub: ViewStub? by bindOptionalView(R.id.oJ)

    /**
     * Tips panel inflated from `chorusTipsViewStub` the first time it is shown and reused after
     * that.
     */
    private var effectPanel: View? = null
    /**
     * Current effect dialog; `updateEffectDialog` pushes headphone changes into it while it is
     * set, and `dismissEffectDialog` clears it.
     */
    private var effectDialogFragment: GatherRecordEffectDialogFragment? = null
    /**
     * Finish-sing confirmation, kept so `onDestroyView` can dismiss it.
     */
    private var alertDialog: SMAlertDialog? = null

    private val ktvViewModel: KtvRoomPresenter by lazy { obtainViewModel(KtvRoomPresenter::class.java) }
    private val effectViewModel: KtvEffectViewModel by lazy { obtainViewModel(KtvEffectViewModel::class.java) }
    private val headPhoneViewModel: KtvHeadPhoneStatusViewModel by lazy {
        obtainViewModel(
            KtvHeadPhoneStatusViewModel::class.java
        )
    }
    private val singingKingViewModel: SingingKingViewModel by lazy { obtainViewModel(SingingKingViewModel::class.java) }
    private val giftChallengeViewModel: GiftChallengeViewModel by lazy { obtainViewModel(GiftChallengeViewModel::class.java) }
    private val chorusPkViewModel: ChorusPkViewModel by lazy { obtainViewModel(ChorusPkViewModel::class.java) }
    private val coolStageViewModel: CoolStageViewModel by lazy { obtainViewModel(CoolStageViewModel::class.java) }
    /**
     * Inflates the gift-challenge stub the first time it is read and caches the result; null if
     * the stub is missing or the inflated view is not a `PartyGiftChallengeProgressElement`.
     * Reading it from `updateGiftChallengeTimer`, `bindGiftChallenge` or
     * `hideGiftChallengeElement` is enough to inflate it.
     */
    private val giftChallengeProgressElement: PartyGiftChallengeProgressElement? by lazy {
        vsGiftChallengeProgressStub?.inflate()
            ?.let { view ->
                view as? PartyGiftChallengeProgressElement
            }
            ?.apply {
                setRoomId(currentRoomId())
            }
    }
    /**
     * Shows the score of each sentence; `applyNoteInfo` attaches it to `topContainer` only when
     * the song has note data.
     */
    private val sentenceScoreHelper: SentenceScoreHelper by lazy { SentenceScoreHelper(context) }

    /**
     * Message 920002 carries a `UserInfo` to build user tip banners, and 920003 carries a ready
     * list of banners; objects of any other type are ignored by the safe casts.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            920002 -> {
                (msg.obj as? UserInfo)?.let { loadCoolStageTips(it) }
            }

            920003 -> {
                (msg.obj as? MutableList<KtvCoolStageTipBannerBean>)?.let {
                    showCoolStageBanners(
                        it
                    )
                }
            }
        }
    }

    /**
     * 显示个人信息
     */
    private fun showUserDialog(it: UserInfo?) {
        it ?: return
        ShowUserDialogEvent(it).apply {
            from = "singing_user"
            KtvRoomManager.getRoom(currentRoomId()).post(810005, this)
        }
    }

    /**
     * Shows nothing when the factory returns null for this user.
     */
    private fun loadCoolStageTips(it: UserInfo) {
        CoolStageBannerFactory.createUserBanners(it, currentRoomId())?.let { showCoolStageBanners(it) }
    }

    /**
     * Every effect dialog attached as a child, including one the system restores, gets this
     * fragment as its denoise listener and effect-state provider.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is BaseRecordEffectDialogFragment) {
            registerEffectFragment(childFragment)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        log("onCreateView")
        return inflater.inflate(R.layout.ktv_singer, container, false)
    }

    /**
     * Order matters: click handlers and view styling are set first, observers next, then the
     * singer is drawn once, and only then does the presenter start sending playback callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log("onViewCreated")
        setupViews()
        observeViewModels()
        bindSingerState()
        ktvViewModel.addSingListener(this)
    }

    /**
     * Resumes the pitch line at the current play time so it lines up with the audio after a pause.
     */
    override fun onResume() {
        super.onResume()
        intonationView?.resume(ktvViewModel.currentPlayTime())
    }

    override fun onPause() {
        super.onPause()
        intonationView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        intonationView?.release()
        setVideoOpen(false)
        ktvViewModel.removeSingListener(this)
        alertDialog?.dismiss()
        dismissEffectDialog()
    }

    /**
     * Called on each lyric tick; times appear to be measured against the start of the line or
     * section being sung.
     */
    override fun onLyricProgress(lineStartTime: Long, curTimeMs: Long, remainTimeMs: Long) {
        updateTimeDisplay(lineStartTime, curTimeMs, remainTimeMs)
        lyricView?.updateTime(curTimeMs, lineStartTime)
        intonationView?.updateTime(curTimeMs)
        updateGiftChallengeTimer(lineStartTime)
    }

    /**
     * Shows remaining time only while both current and remaining time are positive. Example:
     * lineStartTime 10000, cur 40000, remain 50000 gives elapsed 30000, total 80000 and progress
     * 30000/80000. Once 2000 or less remains, the full-screen button is disabled, and nothing in
     * this class turns it back on.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimeDisplay(lineStartTime: Long, curTimeMs: Long, remainTimeMs: Long) {
        if (curTimeMs > 0L && remainTimeMs > 0L) {
            tvCountDown?.text = TimeFormatter.formatTime(remainTimeMs)
        } else {
            tvCountDown?.text = ""
        }
        val elapsedMs = curTimeMs - lineStartTime
        val totalMs = curTimeMs + remainTimeMs - lineStartTime
        tvSingTime?.text = TimeFormatter.formatTime(elapsedMs)
        tvTotalTime?.text = "/" + TimeFormatter.formatTime(totalMs)
        singTimeProgressBar?.max = totalMs.toInt()
        singTimeProgressBar?.progress = elapsedMs.toInt()
        if (remainTimeMs <= 2000L) {
            fullScreenLayout?.isEnabled = false
        }
    }

    override fun onNoteChanged(pitch: Int, isHit: Boolean) {
        intonationView?.updatePitch(pitch, isHit)
    }

    /**
     * The overall score feeds the score ring, the cool-stage score bar (with the current
     * cool-stage item) and the score-based tip banners; the sentence score goes to its own helper.
     */
    override fun onScoreChanged(maxScore: Int, curSentenceIndex: Int, curSentenceScore: Int, allScore: Int) {
        recordScoreView?.setProgress(allScore)
        sentenceScoreHelper.showScore(curSentenceScore)
        updateScoreTips(maxScore, allScore)
        singScoreProgressBar?.updateScore(
            maxScore,
            allScore,
            coolStageViewModel.coolStageItem()?.value
        )
    }

    private fun updateScoreTips(maxScore: Int, allScore: Int) {
        val listOf = CoolStageBannerFactory.createScoreBanners(maxScore, allScore, currentRoomId())
        showCoolStageBanners(listOf)
    }

    /**
     * Converts the pitch step into the presenter's tone-shift parameter and applies it as the
     * TONESHIFT effect.
     */
    override fun onPitchShift(pitch: Int) {
        val param = effectViewModel.toneShiftParam(pitch)
        ktvViewModel.setEffectParam(AudioEffects.TONESHIFT, param)
    }

    /**
     * The positive button ends the song through `resetVoice`; the negative one only cancels the
     * dialog.
     */
    fun showFinishSingDialog() {
        alertDialog = DialogHelper.createAlertDialog(
            activity, "", ResourceUtils.getString(SharedR.string.lT), ResourceUtils.getString(SharedR.string.nT), { _, _ ->
                resetVoice()
            }, ResourceUtils.getString(SharedR.string.mT), { d, _ -> d.cancel() }
        )
        alertDialog?.show()
    }

    private fun resetVoice() {
        val enable = true
        // Passes `true` to `finishSinging`.
        ktvViewModel.finishSinging(enable)
    }

    /**
     * The vocals side opens the lead singer's card. The other side opens the chorus partner's
     * card, built from `chorus_uid` and `chorusName` when the queue extra has no user info;
     * nothing happens without a current singer or queue extra.
     */
    override fun onPkClick(isVocals: Boolean) {
        val singer = ktvViewModel.currentSinger() ?: return
        if (isVocals) {
            showUserDialog(singer.userInfo)
        } else {
            val extra = singer.queueExtra ?: return
            showUserDialog(extra.chorusUserInfo ?: CurrentUserIdProvider.getInstance().getOrCreateUserInfo(extra.chorus_uid, extra.chorusName))
        }
    }

    /**
     * Every tappable control gets press-alpha feedback and a debounced click so repeated taps do
     * not open dialogs twice.
     */
    private fun setupViews() {
        finishSingLayout?.applyPressAlpha()
        singEffectLayout?.applyPressAlpha()
        videoSwitchLayout?.applyPressAlpha()
        beautyLayout?.applyPressAlpha()
        fullScreenLayout?.applyPressAlpha()
        switchCamera?.applyPressAlpha()

        finishSingLayout?.setOnDebouncedClick {
            showFinishSingDialog()
        }
        singEffectLayout?.setOnDebouncedClick {
            showSingEffectDialog()
        }
        videoSwitchLayout?.setOnDebouncedClick {
            toggleCameraMode()
        }
        switchCamera?.setOnDebouncedClick {
            switchCameraFacing()
        }
        singScoreProgressBar?.setOnDebouncedClick {
            openCoolStageLink()
        }
        starlightProgressBar?.setOnDebouncedClick {
            openCoolStageLink()
        }
        beautyLayout?.setOnDebouncedClick {
            trackBeautyClick()
        }

        fullScreenLayout?.setOnDebouncedClick {
            handleExpandClick()
        }

        imbIntonationSwitch?.setOnDebouncedClick {
            animateIntonationView()
        }

        // 歌词得分
        recordScoreView?.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.M))
        intonationView?.setSplineColor(ResourceUtils.getColor(SharedR.color.A1))
        intonationView?.setTransparentBg(true)

        // 歌词倒计时
        recordCountDownPoint?.setOnCountDownFinishListener {
            hideCountDownAndShowLyric()
        }
    }

    /**
     * Sends the room's cool-stage H5 link under message 810008; nothing is sent if the link is
     * missing or empty.
     */
    private fun openCoolStageLink() {
        val coolStageLink = roomContext().roomExtra()?.coolStageH5Link ?: return
        if (coolStageLink.isNotEmpty()) {
            sendMessage(
                810008,
                coolStageLink
            )
        }
    }

    private fun startCountDown(point: RecordCountDownPoint) {
        point.startCountDown(COUNT_DOWN_DURATION)
    }

    private fun switchCameraFacing() {
        ktvViewModel.switchCamera()
    }

    private fun hideCountDownAndShowLyric() {
        recordCountDownPoint?.gone()
        lyricView?.setState(1)
    }

    /**
     * Every observer is bound to `viewLifecycleOwner`, so it stops when the view is destroyed. The
     * chorus-PK star stream is observed only if chorus PK was enabled when the view was created.
     */
    private fun observeViewModels() {
        headPhoneViewModel.headphoneStatus.observe(viewLifecycleOwner) {
            updateEffectDialog(it)
        }
        ktvViewModel.startSingResult().observe(viewLifecycleOwner) {
            onSingStart(it)
        }
        coolStageViewModel.coolStageItem().observe(viewLifecycleOwner) {
            setCoolStageItem(it)
        }

        giftChallengeViewModel.getChallengeProgressLiveData().observe(viewLifecycleOwner) {
            onGiftChallengeItemChanged(it)
        }
        giftChallengeViewModel.getChallengeResultLiveData().observe(viewLifecycleOwner) {
            // A new gift-challenge result can change which stage panel wins, so the whole stage
            // layout is recomputed.
            refreshStageLayout()
        }
        ktvViewModel.singerVideoOpen().observe(viewLifecycleOwner) {
            updateVideoOpen(it)
        }
        if (ktvViewModel.isChorusPkEnabled()) {
            chorusPkViewModel.getChorusPkStarLiveData().observe(viewLifecycleOwner) {
                onChorusPkStar(it)
            }
        }
        singingKingViewModel.getKingVideoOpenLiveData().observe(viewLifecycleOwner) {
            onPkStateChanged(it)
        }
    }

    private fun onGiftChallengeItemChanged(it: GiftChallengeItem?) {
        bindGiftChallenge(it)
    }

    /**
     * Adds the starlight amount to the PK bar side for `toUid`; `isInit` is passed along
     * unchanged.
     */
    private fun onChorusPkStar(it: ShowChorusPkStarBean?) {
        it ?: return
        singPkLayout?.addProgress(it.toUid, it.starlight, it.isInit)
    }

    /**
     * With video on, the beauty and camera-switch buttons show and the full-screen button hides;
     * with video off, the reverse. Turning video on also records in `UserStore` that video mode
     * has been used.
     */
    private fun updateVideoOpen(openVideo: Boolean) {
        log("onSingerVideoOpenChanged openVideo:$openVideo")

        beautyLayout?.visibility = if (openVideo) View.VISIBLE else View.GONE
        switchCamera?.visibility = if (openVideo) View.VISIBLE else View.GONE

        fullScreenLayout?.visibility = if (!openVideo) View.VISIBLE else View.GONE
        ivVideoSwitch?.isSelected = openVideo
        if (openVideo) {
            UserStore.setVideoModeOpened(true)
        }
        setVideoOpen(openVideo)
    }

    /**
     * A null start result leaves the views unchanged.
     */
    private fun onSingStart(startSingResult: KtvStartSingResult?) {
        if (startSingResult == null) return
        applyNoteInfo(startSingResult.noteInfo)
        updateScoreMax(startSingResult.maxScore)
    }

    /**
     * With note data, the score area and pitch line are shown and the plain countdown text is
     * hidden. Without it, the countdown text stays visible and the sentence score is hidden.
     */
    private fun applyNoteInfo(smNoteInfo: SMNoteInfo?) {
        val enable = smNoteInfo != null
        singScoreContainer?.visibility = if (enable) View.VISIBLE else View.GONE
        if (enable) {
            recordScoreView?.animateAlpha(0f, 1f, 300L)
            animateIntonationView()
        }
        tvCountDown?.visibility = if (!enable) View.VISIBLE else View.GONE
        if (smNoteInfo == null) {
            sentenceScoreHelper.hide()
            return
        }
        updateIntonationData(smNoteInfo)

        sentenceScoreHelper.attachTo(topContainer, 0)
        sentenceScoreHelper.show()
    }

    /**
     * A selected switch means the pitch line is collapsed: tapping expands it to 58dp and clears
     * the selection. Otherwise it collapses, turns GONE and becomes selected, both over 200 ms.
     * The selected state flips only when the animation ends.
     */
    private fun animateIntonationView() {
        if (imbIntonationSwitch?.isSelected == true) {
            intonationView?.visibility = View.VISIBLE
            intonationView?.expandHeight(ResourceUtils.dp2px(58), 200L, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    imbIntonationSwitch?.isSelected = false
                }
            })
        } else {
            intonationView?.collapseHeight(ResourceUtils.dp2px(58), 200L, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    intonationView?.visibility = View.GONE
                    imbIntonationSwitch?.isSelected = true
                }
            })
        }
    }

    /**
     * Posted to the view's queue, so the maximum is set and the score reset to 0 after the current
     * layout pass.
     */
    private fun updateScoreMax(maxScore: Int) {
        recordScoreView?.post {
            recordScoreView?.setMaxProgress(maxScore)
            recordScoreView?.setProgress(0)
        }
    }

    /**
     * Start times and durations are divided by 1000.0 for the pitch view, so a note starting at
     * 12500 becomes 12.5.
     */
    private fun updateIntonationData(smNoteInfo: SMNoteInfo) {
        val notes = arrayListOf<IntonationNote>()
        smNoteInfo.noteList.forEach {
            notes.add(IntonationNote().apply {
                setStartTime(it.startTime / 1000.0)
                setDuration(it.duration / 1000.0)
                setCents(it.cents)
            })
        }
        val smIntonationData = IntonationData().apply {
            setMaxNote(smNoteInfo.maxNote)
            setMinNote(smNoteInfo.minNote)
            setNotes(notes)
        }
        intonationView?.setSMIntonationData(smIntonationData)
    }

    /**
     * The cool-stage progress area shows only when cool stage is open and the room is not in
     * compact mode. Lyric lines are then capped at 15 characters for priority-named songs and 22
     * for others; without it the cap is 26. Returns whether the area is shown.
     */
    private fun updateLyricVisibility(): Boolean {
        val showPush = coolStageViewModel.isCoolStageOpen() && ktvViewModel.isCompactMode().not()
        stageProgressContainer?.visibility = if (showPush) View.VISIBLE else View.GONE
        if (showPush) {
            val priority = lyricView?.lyricInfo?.name?.isPriorityName() ?: false
            if (priority) {
                lyricView?.setMaxLineLength(15)
            } else {
                lyricView?.setMaxLineLength(22)
            }
        } else {
            lyricView?.setMaxLineLength(26)
        }
        return showPush
    }

    /**
     * Priority order: cool stage hides both the PK bar and the gift challenge; otherwise a shown
     * gift challenge hides the PK bar. If neither applies, the PK bar keeps its visibility and the
     * lyric anchor is not touched.
     */
    private fun refreshStageLayout() {
        if (updateLyricVisibility()) {
            singPkLayout?.visibility = View.GONE
            hideGiftChallengeElement()
            refreshPkLayout()
        } else if (showGiftChallengeIfNeeded()) {
            singPkLayout?.visibility = View.GONE
            refreshPkLayout()
        }
    }

    /**
     * Skips the work while the challenge element exists but is hidden. The countdown is the
     * smaller of singer duration and challenge time, times 1000, minus the time played since the
     * line start, clamped at 0. Example: duration 180, challengeTime 60, play time 25000 and line
     * start 5000 give 60000 − 20000 = 40000.
     */
    private fun updateGiftChallengeTimer(lineStartTime: Long) {
        val element = giftChallengeProgressElement
        if (element != null && element.visibility != View.VISIBLE) {
            return
        }
        val singer = ktvViewModel.currentSinger()
        val playTimeMs = ktvViewModel.currentPlayTime()
        val challengeTime = giftChallengeViewModel.getChallengeResultLiveData().value?.info?.challengeTime ?: 0
        val lineDuration = (1000L * (singer?.duration ?: Int.MAX_VALUE).toLong().coerceAtMost(challengeTime)).toFloat()
        val timerMs = MathUtils.clamp(lineDuration - (playTimeMs - lineStartTime), 0f, lineDuration).toLong()
        giftChallengeProgressElement?.setTimer(timerMs)
    }

    /**
     * Gift challenge takes this area only when it is open, cool stage is closed and the room is
     * not compact; it is bound to the latest progress before it is shown.
     */
    private fun showGiftChallengeIfNeeded(): Boolean {
        val open = giftChallengeViewModel.isGiftChallengeOpen() && coolStageViewModel.isCoolStageOpen().not() && ktvViewModel.isCompactMode().not()
        return if (open) {
            bindGiftChallenge(giftChallengeViewModel.getChallengeProgressLiveData().value)
            giftChallengeProgressElement?.visible()
            true
        } else {
            hideGiftChallengeElement()
            false
        }
    }

    /**
     * Does nothing until the item has challenge info; progress is the current score against the
     * challenge target.
     */
    private fun bindGiftChallenge(giftChallengeItem: GiftChallengeItem?) {
        val info = giftChallengeItem?.info ?: return
        giftChallengeProgressElement?.apply {
            setOnlyCoinsTips(giftChallengeItem.info?.isOnlyCoins())
            updateProgress(info.challengeScore, giftChallengeItem.currentScore)
        }
    }

    private fun hideGiftChallengeElement() {
        giftChallengeProgressElement?.visibility = View.GONE
    }

    /**
     * Draws the screen once for the singer already in the presenter. Only when no singer is
     * singing does it log an error through `KtvLog` and leave the views unset. The video switch
     * shows only for solo singers in rooms whose extra allows video.
     */
    private fun bindSingerState() {
        val singer = ktvViewModel.singerData().value
        if (singer != null && singer.isSinging()) {
            updateLyricForSinger(singer)
            updateScoreProgress(singer)
            updatePkLayout(singer)
            showChorusTipsIfNeeded(singer)
            refreshStageLayout()
            val extra = roomContext().roomExtra()
            val showVideoSwitch = extra != null && extra.openVideoSupport && singer.isSolo
            videoSwitchLayout?.visibility = if (showVideoSwitch) View.VISIBLE else View.GONE
            return
        }
        KtvLog.reportError("\u51fa\u95ee\u9898\u4e86\uff0c\u6f14\u5531\u754c\u9762\u6ca1\u62ff\u5230singer")
    }

    /**
     * The lyric first scrolls to the start in state 0 with touch off. A chorus gets state 1, type
     * 2 and a record entry for the split parts. A hook record limits playback to the hook range
     * with type 3 and stays in state 0 until the countdown ends. Everything else plays the full
     * range (0, 0) as type 1. The hook countdown starts whenever a hook record exists, even for a
     * chorus.
     */
    private fun updateLyricForSinger(singer: Singer) {
        lyricView?.resetPosition()
        lyricView?.setState(0)
        lyricView?.setTouchEnabled(false)
        lyricView?.setIsOpenScrollAnim(true)

        val ktvHookRecord = ktvViewModel.hookRecord(singer.singing_id)
        val ktvLyricInfo = ktvViewModel.lyricInfo(singer.song_id)
        when {
            singer.isChorus -> {
                lyricView?.setState(1)
                lyricView?.setLyricType(2)
                lyricView?.setSMRecordEntry(
                    ChorusQueueHelper.createRecordEntry(singer, ktvLyricInfo)
                )
            }

            ktvHookRecord != null -> {
                lyricView?.setPlayRange(ktvHookRecord.hookStartTime, ktvHookRecord.hookEndTime)
                lyricView?.setLyricType(3)
            }

            else -> {
                lyricView?.setState(1)
                lyricView?.setPlayRange(0L, 0L)
                lyricView?.setLyricType(1)
            }
        }

        lyricView?.setLyric(ktvLyricInfo)

        ktvHookRecord?.let {
            showCountDown()
        }
    }

    /**
     * Only chorus songs use the PK bar; it is visible only when cool stage, gift challenge and
     * singing-king mode are all off.
     */
    private fun updatePkLayout(singer: Singer) {
        if (singer.isChorus) {
            singPkLayout?.apply {
                val isGiftChallenge = giftChallengeViewModel.isGiftChallengeOpen()
                bindSinger(singer)
                pkClickListener = this@KtvSingerFragment
                visibility = if (coolStageViewModel.isCoolStageOpen().not() && isGiftChallenge.not() && isSingingKingMode().not()) View.VISIBLE else View.GONE
                refreshPkLayout()
            }
        }
    }

    private fun isSingingKingMode(): Boolean {
        return singingKingViewModel.isSingingKingEnabled()
    }

    /**
     * Anchors the top of the lyric list below the PK bar (`k2`) while the bar is visible,
     * otherwise below `hg`.
     */
    private fun refreshPkLayout() {
        val type = if (singPkLayout?.visibility == View.VISIBLE) R.id.k2 else R.id.hg
        setPkLayoutConstraint(type)
    }

    private fun setPkLayoutConstraint(subject: Int) {
        val lp = lyricViewLayout?.layoutParams as? ConstraintLayout.LayoutParams
        if (lp != null) {
            lp.topToBottom = subject
            lyricViewLayout?.layoutParams = lp
        }
    }

    /**
     * The score bar shows only for solo singers whose points info says a score is possible; both
     * bars restart from zero for each song.
     */
    private fun updateScoreProgress(singer: Singer) {
        val showScoreProgress =
            singer.queueExtra?.pointsInfo != null && singer.queueExtra?.pointsInfo?.maybeHaveScore == true
        singScoreProgressBar?.visibility = if (showScoreProgress && singer.isSolo) View.VISIBLE else View.GONE
        singScoreProgressBar?.resetProgress()
        starlightProgressBar?.resetProgress()
    }

    /**
     * Starting is posted so it runs after the dots have become visible.
     */
    private fun showCountDown() {
        recordCountDownPoint?.run {
            visibility = View.VISIBLE
            post {
                startCountDown(this)
            }
        }
    }

    private fun registerEffectFragment(effectFragment: BaseRecordEffectDialogFragment) {
        effectFragment.setDenoiseListener(this)
        effectFragment.setEffectStateProvider(this)
    }

    override fun onSessionIdChanged(id: String) {
    }

    /**
     * Without a video container this does nothing. Opening starts the preview and publishes video;
     * closing stops the preview. Either way full screen is reset and the stage layout is
     * recomputed, since the video changes which panels fit.
     */
    private fun setVideoOpen(isOpen: Boolean) {
        val container = videoContainer ?: return

        log("switchVideoStatus isOpen:$isOpen")
        videoContainer?.visibility = if (isOpen) View.VISIBLE else View.GONE
        if (isOpen) {
            ktvViewModel.startVideoPreview(container)
            ktvViewModel.publishVideo()
        } else {
            ktvViewModel.stopVideoPreview(container)
        }
        toggleHeadPhone(true)
        refreshStageLayout()
    }

    /**
     * Only one banner run plays at a time. Banners are dropped while a run is showing, while the
     * fragment is not resumed, in compact mode, or when cool stage is closed. The banner's
     * callbacks set its own visibility, which is what later calls check.
     */
    private fun showCoolStageBanners(listOf: List<KtvCoolStageTipBannerBean>) {
        if (tipBanner.visibility == View.VISIBLE || isResumed.not() || ktvViewModel.isCompactMode() || coolStageViewModel.isCoolStageOpen().not()) {
            return
        }
        if (tipBanner.visibility == View.VISIBLE) {
            return
        }
        tipBanner.showBanners(listOf.toMutableList(), object : KtvCoolStageTipBanner.BannerCallback {
            override fun onFinished() {
                tipBanner.visibility = View.GONE
            }

            override fun onShown() {
                tipBanner.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Triggered when the singing-king video stream changes. Once it closes during a chorus, the PK
     * bar returns unless cool stage or gift challenge is taking the area.
     */
    private fun onPkStateChanged(isOpen: Boolean) {
        val singer = ktvViewModel.singerData().value
        if (isOpen.not() && singer != null && singer.isSinging()) {
            if (singer.isChorus) {
                val challenge = giftChallengeViewModel.isGiftChallengeOpen()
                singPkLayout?.visibility = if (coolStageViewModel.isCoolStageOpen() || challenge) View.GONE else View.VISIBLE
                refreshPkLayout()
            }
        }
    }

    /**
     * Opening the panel restores volume type 3 from the saved record data; closing sets it to 0.
     * The open state is persisted either way.
     */
    override fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean) {
        if (isOpen) {
            val audioEffectStatus = SMRecordDataUtils.getInstance()
                .getVolume(3)
            ktvViewModel.setVolume(3, audioEffectStatus)
        } else {
            ktvViewModel.setVolume(3, 0)
        }
        effectViewModel.saveVolumeOpen(isOpen)
    }

    /**
     * Needs video to be available. Turning video off goes straight to the presenter; turning it on
     * is sent as message 920019 with argument 1. The analytics value is "turnon" when video was
     * off before the tap.
     */
    private fun toggleCameraMode() {
        if (KtvRoomHelper.checkVideoAvailable(context).not()) return
        val enable = ktvViewModel.singerVideoOpen().value ?: false
        if (enable) {
            ktvViewModel.changeVideoState(false)
        } else {
            sendMessage(920019, 1)
        }
        AnalyticsTracker2.track(
            "voice_voiceroom_videomode_click",
            TrackParams.getCommonParams().putValue("cameramode", if (enable.not()) "turnon" else "turnoff")
        )
    }

    /**
     * In-ear monitoring (ear back) is on only when the feature is enabled and headphones are
     * connected. On disconnect the open dialog's voice controls are disabled. The presenter always
     * gets the new ear-back and headphone state.
     */
    private fun updateEffectDialog(isOpen: Boolean) {
        val earBackOpen = ktvViewModel.isEarBackEnabled() && isOpen
        effectDialogFragment?.let {
            if (isOpen) {
                it.updateVoiceControls(isEffectEnabled(), earBackOpen, true)
            } else {
                it.updateVoiceControls(false, false, true)
            }
        }
        ktvViewModel.setEarBackOpen(earBackOpen)
        ktvViewModel.setHeadPhoneConnected(isOpen)
    }

    /**
     * The vocal effect is offered only when the song has a local vocal path and the user started
     * the song or the stream config is on. Any earlier dialog is dismissed first, and the new one
     * is shown allowing state loss so a late tap after save-state does not throw.
     */
    private fun showSingEffectDialog() {
        val activity = activity ?: return
        if (ActivityUtils.isAlive(activity).not()) return
        val singer = ktvViewModel.singerData().value ?: return
        val userSong = ktvViewModel.userSong(singer.song_id)
        val vocalPath = userSong?.getVocalPath(AppContextHolder.appContext())
        val meStartSinger = singer.isMeStartSinger
        val builder = QueueStreamParams.QueueStreamParamsBuilder.create(singer.queueExtra?.stream_info, "showSingEffectDialog")
        val streamEnabled = builder != null && builder.streamConfig
        val useEffect = vocalPath.isNullOrEmpty().not() && (meStartSinger || streamEnabled)
        dismissEffectDialog()
        val fragment = GatherRecordEffectDialogFragment.create(
            null,
            effectViewModel.currentEffect(streamEnabled).effectType,
            useEffect,
            effectViewModel.earBackState().value ?: false,
            existsVoice = ktvViewModel.isEarBackEnabled(),
            enableVoice = ktvViewModel.isEarBackEnabled() && isEffectEnabled(),
            volumeVoice = effectViewModel.vocalVolume(),
            volumeMusic = effectViewModel.musicVolume(),
            adjustPitch = effectViewModel.pitchShift(),
            from_scene = 3,
        )
        effectDialogFragment = fragment
        if (fragment != null && !fragment.isAdded && !fragment.isVisible) {
            fragment.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    override fun isEffectEnabled(): Boolean {
        return SMRecordDataUtils.getInstance().isFeatureEarback()
    }

    /**
     * Availability follows the headphone status; false until a status arrives.
     */
    override fun isEffectAvailable(): Boolean {
        return headPhoneViewModel.headphoneStatus.value ?: false
    }

    override fun onSwitchChanged(isOpen: Boolean) {
        ktvViewModel.setEarBackOpen(isOpen)
        effectViewModel.saveEarBackOpen(isOpen)
    }

    /**
     * The stream-limited effect is allowed only when the singer's stream info has no push-stream
     * config; every other effect falls back to the interface's default check.
     */
    override fun isEffectAvailable(effect: SMAudioEffectBean?): Boolean {
        val singer = ktvViewModel.singerData().value
        val builder = QueueStreamParams.QueueStreamParamsBuilder.create(singer?.queueExtra?.stream_info, "checkEffectAvailability")
        val hasPushStream = builder != null && builder.streamConfig
        return if (effect?.effectType == AudioEffectManager.STREAM_LIMITED_EFFECT) {
            !hasPushStream
        } else {
            super<EffectAvailabilityListener>.isEffectAvailable(effect)
        }
    }

    /**
     * Unsupported effect types show a toast and are refused before the default check runs.
     */
    override fun isEffectTypeAllowed(effectType: String?): Boolean {
        if (RecordConfigManager.isEffectSupported(effectType).not()) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.bg0))
            return false
        }
        return super<EffectAvailabilityListener>.isEffectTypeAllowed(effectType)
    }

    override fun onVolumeChanged(volumeType: Int, volume: Int) {
    }

    /**
     * User-set volumes are applied to the presenter and persisted; `onVolumeProgress` below only
     * applies the value and saves nothing.
     */
    override fun onVolumeAdjusted(volumeType: Int, volume: Int) {
        ktvViewModel.setVolume(volumeType, volume)
        effectViewModel.saveVolume(volumeType, volume)
    }

    /**
     * Effects are open to VIP users only; others are sent to the VIP page and the selection is
     * refused.
     */
    override fun isEffectAllowed(effect: SMAudioEffectBean?): Boolean {
        if (UserManager.isVip()) return true
        CommunityRouter.openVipPage(context, "ktv_effect", "effect", isNewTask = false)
        return false
    }

    /**
     * A chosen effect is applied, saved and reflected in the dialog. The toast fires when the type
     * is unsupported, headphones are connected and the presenter restricts effects, including when
     * the effect is null.
     */
    override fun onEffectSelected(effect: SMAudioEffectBean?) {
        val ear = headPhoneViewModel.headphoneStatus.value ?: false
        if (effect != null) {
            ktvViewModel.applyAudioEffect(effect)
            effectViewModel.saveEffect(effect)
            updateEffectDialog(ear)
        }
        if (RecordConfigManager.isEffectSupported(effect?.effectType).not() && ear && ktvViewModel.isEffectRestricted()) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.bg0))
        }
    }

    override fun onVolumeProgress(volumeType: Int, volumeValue: Int) {
        ktvViewModel.setEffectProgress(volumeType, volumeValue)
    }

    override fun onMonitorChanged(isOpen: Boolean) {
        // 监听开关
    }

    override fun onDenoiseLevelChanged(noiseLevel: Int) {
        // 降噪
    }

    /**
     * Applies when the singer is not solo, the user started the song, and it is not a chorus with
     * stream config on. The tips panel is shown after EFFECT_TIP_DELAY seconds and hidden after
     * the same delay again, with both steps run on the main scheduler; the subscription is handed
     * to `addDisposable`.
     */
    private fun showChorusTipsIfNeeded(singer: Singer) {
        val queueExtra = singer.queueExtra
        val builder = QueueStreamParams.QueueStreamParamsBuilder.create(queueExtra?.stream_info, "showSingerChorusTipsIfNeed")
        val showTips = builder?.streamConfig == true && singer.isChorus

        if (singer.isSolo.not() && singer.isMeStartSinger && showTips.not()) {
            // Show the tips panel after a delay and hide it again after the same delay
            addDisposable(
                n71.o_2.just(Unit)
                    .delay(EFFECT_TIP_DELAY, TimeUnit.SECONDS)
                    .subscribeOn(z71.a_2.b())
                    .observeOn(q71.a_2.a())
                    .doOnNext { showEffectPanel() }
                    .delay(EFFECT_TIP_DELAY, TimeUnit.SECONDS)
                    .subscribeOn(z71.a_2.b())
                    .observeOn(q71.a_2.a())
                    .subscribe {
                        hideEffectPanel()
                    }
            )
        }
    }

    /**
     * The panel's close button hides it early. The spacer shows only when cool stage is closed,
     * and the panel's bottom margin also depends on whether cool stage is open.
     */
    private fun showEffectPanel() {
        if (effectPanel == null) {
            effectPanel = chorusTipsViewStub?.inflate()
            effectPanel?.findViewById<View>(R.id.bd)?.setOnDebouncedClick {
                hideEffectPanel()
            }
        }
        chorusTipsSpace.visibility = if (coolStageViewModel.isCoolStageOpen().not()) View.VISIBLE else View.GONE
        val panel = effectPanel ?: return
        panel.setBottomMarginPx(
            if (coolStageViewModel.isCoolStageOpen()) ResourceUtils.getDimensionPixelSize(R.dimen.x)
            else ResourceUtils.getDimensionPixelSize(R.dimen.w)
        )
        panel.visibility = View.VISIBLE
        panel.startAnimation(AnimationUtils.loadAnimation(panel.context, OnlineR.anim.f))
    }

    /**
     * Ignored when the panel was never inflated or is already hidden; it turns GONE only after the
     * exit animation ends.
     */
    private fun hideEffectPanel() {
        val panel = effectPanel ?: return
        if (panel.visibility != View.VISIBLE) return
        val loadAnimation = AnimationUtils.loadAnimation(panel.context, OnlineR.anim.g)
        loadAnimation.doOnAnimationEnd {
            panel.visibility = View.GONE
        }
        panel.startAnimation(loadAnimation)
    }

    /**
     * Dismisses allowing state loss and drops the reference, so headphone updates no longer reach
     * a closed dialog.
     */
    private fun dismissEffectDialog() {
        effectDialogFragment ?: kotlin.run {
            effectDialogFragment = null
            return
        }
        effectDialogFragment?.dismissAllowingStateLoss()
        effectDialogFragment = null
    }

    /**
     * Full screen cannot change while video is open. The tap flips full-screen state, and the
     * expand event is tracked only if the state reads true after the flip.
     */
    private fun handleExpandClick() {
        if (ktvViewModel.singerVideoOpen().value == true) {
            ToastUtils.showMessage(ResourceUtils.getString(SharedR.string.nt))
            return
        }
        toggleHeadPhone()
        if (ktvViewModel.fullScreenState().value == true) {
            val builder = AnalyticsTracker2.EventBuilder()
                .put("room_mode", roomContext().roomMode())
                .put("sub_room_mode", roomContext().subRoomMode())
            AnalyticsTracker2.track("voice_voiceroom_expand_click", builder)
        }
    }

    /**
     * With `reset == true`, full screen is reset and the icon goes to `t4`. Otherwise the state
     * flips and the icon is `s4` when it becomes true, `t4` when false.
     */
    private fun toggleHeadPhone(reset: Boolean? = false) {
        var flag = false
        if (reset == true) {
            ktvViewModel.resetFullScreen()
        } else {
            val value = ktvViewModel.fullScreenState().value ?: false
            flag = !value
            ktvViewModel.setFullScreen(flag)
        }
        ivFullScreen?.setImageResource(if (flag) R.drawable.s4 else R.drawable.t4)
    }

    private fun setCoolStageItem(item: KtvCoolStageItem?) {
        item ?: return
        starlightProgressBar?.setCoolStageItem(item)
    }

    companion object {
        /**
         * Hook countdown length passed to the countdown dots, in the same units as
         * `startCountDown` expects.
         */
        private const val COUNT_DOWN_DURATION = 4_000L
        /**
         * Seconds before the chorus tips panel appears, and again before it is hidden.
         */
        private const val EFFECT_TIP_DELAY = 5L
    }

    /**
     * Every log line is prefixed with the class name and room id so logs from several rooms can be
     * told apart.
     */
    private fun log(msg: String) {
        KtvRoomHelper.log("KtvSingerFragment#roomId:${currentRoomId()} msg:$msg")
    }

    /**
     * The beauty panel itself is requested through message 920019 with argument 2; this fragment
     * only tracks the click.
     */
    private fun trackBeautyClick() {
        sendMessage(920019, 2)
        AnalyticsTracker2.track("voice_voiceroom_beauty_click", TrackParams.getCommonParams())
    }
}
