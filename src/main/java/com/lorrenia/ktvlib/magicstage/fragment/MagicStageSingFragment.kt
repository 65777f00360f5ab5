/*
 * Drives the singing screen of a magic-stage room: it shows lyrics, the pitch curve, score
 * progress, starlight bubbles and the singer controls, and turns stage notifications into
 * playback, scoring and dialog actions. Data comes in three ways: LiveData observers registered in
 * onViewCreated, the MagicStageSingerViewModel.Callback methods called on playback and pitch, and
 * room events from the EventBus. The flags waitingForLyric and intonationReady carry state between
 * the lyric and note observers and the per-tick progress callback. The record-effect dialog is
 * created here, and its listener routes panel changes into ChorusEffectViewModel. The
 * non-lifecycle notify observer is removed in onDestroyView, together with the other observers and
 * the callback.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.animation.AnimatorInflater
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ktv.event.RoomRelationEvent
import co.SingStateTracker
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.PartyBaseViewModel
import com.lorrenia.ktvlib.chorus.dialog.ChorusInviteToSingDialog
import com.lorrenia.ktvlib.chorus.dialog.CommonCountDownDialog
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusEffectViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSettingsViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.magicstage.bean.BaseMagicStageNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSentenceScore
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingCalculationNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingChangeLeaderNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingJoinNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingLeaveNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingResultNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStartNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageSingStopNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStarlightNotify
import com.lorrenia.ktvlib.magicstage.bean.MagicStageStatus
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageRoomInfoViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingViewModel
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingerViewModel
import com.lorrenia.baserecord.fragment.BaseRecordEffectDialogFragment
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMNoteInfo
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import androidx.core.animation.addListener
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.magicstage.MagicStageData
import com.lorrenia.quasato.online.utils.NotifyUtils
import recordeffect.EffectAvailabilityListener
import bus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import audio.AudioConfigProvider
import appinfo.AppInfo
import dialogs.DialogUtils
import audio.AudioEngineConfig
import intonation.IntonationData
import intonation.IntonationNote
import locator.ServiceLocator
import databinding.MagicStageSingBinding as CommonViewModel
import java.util.ArrayList
import kotlin.math.max

/**
 * Registered as the singer view model's callback in setupViews and unregistered in onDestroyView,
 * so the progress, pitch, completion and error callbacks only arrive while a view exists.
 */
class MagicStageSingFragment : PartyBaseFragment(),
    MagicStageSingerViewModel.Callback {

    private val baseViewModel: PartyBaseViewModel by lazy { ServiceLocator.get(PartyBaseViewModel::class.java) }
    /**
     * Each view model is resolved from ServiceLocator on first access rather than when the
     * fragment is built.
     */
    private val singViewModel: MagicStageSingerViewModel by lazy { ServiceLocator.get(MagicStageSingerViewModel::class.java) }
    private val magicStageViewModel: MagicStageSingViewModel by lazy { ServiceLocator.get(MagicStageSingViewModel::class.java) }
    private val countdownViewModel: MagicStageRoomInfoViewModel by lazy { ServiceLocator.get(MagicStageRoomInfoViewModel::class.java) }
    private val chorusRecordViewModel: ChorusEffectViewModel by lazy { ServiceLocator.get(ChorusEffectViewModel::class.java) }
    private val statusViewModel: MagicStageSingViewModel by lazy { ServiceLocator.get(MagicStageSingViewModel::class.java) }
    private val scoreViewModel: MagicStageCharacterViewModel by lazy { ServiceLocator.get(MagicStageCharacterViewModel::class.java) }
    private val chorusViewModel: ChorusSettingsViewModel by lazy { ServiceLocator.get(ChorusSettingsViewModel::class.java) }

    /**
     * Set in onCreateView; every use goes through a null-safe call, so callbacks that arrive
     * without a view do nothing.
     */
    private var binding: CommonViewModel? = null
    /**
     * Replaced each time showRecordEffectDialog runs; onAttachFragment reads it to bind the state
     * provider.
     */
    private var recordEffectDialog: BaseRecordEffectDialogFragment? = null
    private var countdownDialog: DialogFragment? = null

    /**
     * Frame drawables handed to animIntonation in setupViews, in this order.
     */
    private val intonationDrawableIds = arrayListOf(
        R.drawable.x2, R.drawable.y2, R.drawable.z2, R.drawable.A2,
        R.drawable.B2, R.drawable.C2, R.drawable.D2, R.drawable.E2, R.drawable.F2
    )

    /**
     * Set by onLyricInfoChanged when the first lyric line is far enough ahead; onPlayProgress
     * clears it once it has either started the countdown or shown the lyric.
     */
    private var waitingForLyric = false
    /**
     * True only between onIntonationReady and the calculation notify; while false, play-time and
     * pitch updates are not sent to the pitch view.
     */
    private var intonationReady = false
    /**
     * Time of the last start or stop of the curve animation, used by toggleCurveAnimation to
     * throttle stop requests.
     */
    private var lastCurveAnimTime = 0L

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommonViewModel.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Views are configured and this fragment is registered as callback before the observers
        // and the room-event subscription are attached.
        super.onViewCreated(view, bundle)
        setupViews()
        observeViewModels()
        subscribeRoomEvents()
        setupAnimations()
    }

    override fun onDestroyView() {
        // Releases the pitch view and stops score waves while the binding is still set.
        binding?.run {
            ivIntonation.release()
            scoreView.stopAllWaves()
        }
        // Clearing the callback keeps the view model from calling the progress and pitch hooks
        // after the view is gone.
        singViewModel.setCallback(null)
        magicStageViewModel.getStageStatus().removeObserver(statusObserver)
        // This observer was added with observeForever, so this removal is the only thing that
        // detaches it; the other two removals are for observers that are bound to the view
        // lifecycle.
        magicStageViewModel.getNotify().removeObserver(notifyObserver)
        magicStageViewModel.getStageData().removeObserver(dataObserver)
        dismissEffectDialog()
        super.onDestroyView()
    }

    // ==================== 初始化 ====================

    private fun subscribeRoomEvents() {
        // Room relation events are delivered on the main thread, and each one recomputes the
        // leader controls' visibility, but only while the fragment is added.
        compositeDisposable.add(
            EventBus.getInstance().toObservable(RoomRelationEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isAdded) {
                        updateEndButtonVisibility()
                    }
                }
        )
    }

    private fun setupViews() {
        binding?.run {
            // The lyric view starts with scroll animation on, word progress off and lyric type 1.
            lyricView.resetActiveLinePercent()
            lyricView.setIsOpenScrollAnim(true)
            lyricView.setWordProgressEnabled(false)
            lyricView.setLyricType(1)
            ivIntonation.setTransparentBg(true)
            ivIntonation.setSplineColor(ResourceUtils.getColor(R.color.P))
            scoreView.setGradeBg(R.drawable.a)
            scoreView.setGradeLightBgVisible(false)
            // The tone button opens the record-effect dialog and logs the click.
            singTone.setOnClickAction {
                showRecordEffectDialog()
                magicStageViewModel.logClick("chorus_room_sing_effects")
            }
            // When the pre-lyric countdown ends, the lyric view is put into state 1, the same
            // state onPlayProgress and resetLyricState use to show lyrics.
            countDownPoint.setOnCountDownFinishListener { lyricView.setState(1) }
            binding?.scoreView?.reset()
            animIntonation.setDrawables(intonationDrawableIds)
            animIntonation.setTiming(duration = 600L)
            endSinging.setOnClickAction { handleEndSing() }
        }
        singViewModel.setCallback(this)
    }

    private fun setupAnimations() {}

    private fun observeViewModels() {
        // Each LiveData maps to one handler. The mic state of countdownViewModel is observed
        // twice, so every value reaches both onChorusRoleChanged and onEndButtonNeedsUpdate.
        singViewModel.getLyricInfo().observe(viewLifecycleOwner) { onLyricInfoChanged(it) }
        singViewModel.getNoteInfo().observe(viewLifecycleOwner) { onIntonationChanged(it) }
        singViewModel.getSingingState().observe(viewLifecycleOwner) { onSingToneVisibility(it) }
        singViewModel.getInChorus().observe(viewLifecycleOwner) { onLeaveChorusChanged(it) }
        singViewModel.getMicState().observe(viewLifecycleOwner) { onChorusStateChanged(it) }
        countdownViewModel.getMicState().observe(viewLifecycleOwner) { onChorusRoleChanged(it) }
        countdownViewModel.getMicState().observe(viewLifecycleOwner) { onEndButtonNeedsUpdate(it) }
        chorusViewModel.getChorusSwitch().observe(viewLifecycleOwner) { onChorusAvailableChanged(it) }
        magicStageViewModel.getStageStatus().observe(viewLifecycleOwner, statusObserver)
        // Observed forever, not by the view lifecycle, so notifications reach notifyObserver even
        // when the view is stopped; it must be removed in onDestroyView.
        magicStageViewModel.getNotify().observeForever(notifyObserver)
        magicStageViewModel.getStageData().observe(viewLifecycleOwner, dataObserver)
        singViewModel.getSentenceScore().observe(viewLifecycleOwner) { onSentenceScored(it) }
        singViewModel.getUserScore().observe(viewLifecycleOwner) { onUserScoreShown(it) }
    }

    private fun onChorusStateChanged(state: Boolean?) {}

    // ==================== 歌词 & 音调 ====================

    private fun onLyricInfoChanged(info: LyricInfo?) {
        // Null lyric info is ignored, so the previous lyric and score bounds stay.
        info ?: return
        binding?.lyricView?.setLyric(info)
        val maxScore = singViewModel.getMaxScore()
        // The max score is floored at 1, so a reported 0 still gives the score view a bound of 1.
        binding?.scoreView?.setMaxScore(max(maxScore, 1))
        val currentPlayTime = singViewModel.getCurrentPosition()
        // Waits for a countdown only if the first line starts at least 4000 ms in and playback is
        // still more than 4000 ms before it. For example, start 10000 and position 3000 gives 3000
        // < 6000, so it waits; start 3000 shows the lyric after 200 ms.
        if (info.start >= 4000L && currentPlayTime < info.start - 4000L) {
            waitingForLyric = true
        } else {
            waitingForLyric = false
            binding?.lyricView?.postDelayed({ resetLyricState() }, 200L)
        }
    }

    private fun resetLyricState() {
        binding?.lyricView?.setState(1)
    }

    /**
     * Builds the pitch-curve data from the note list and starts the curve 200 ms later. An empty
     * note list changes nothing, so the previous curve stays.
     */
    private fun onIntonationChanged(data: SMNoteInfo?) {
        data ?: return
        val intonationItems = ArrayList<IntonationNote>()
        if (data.noteList.isNotEmpty()) {
            for (midiNote in data.noteList) {
                val item = IntonationNote()
                // Start and duration are divided by 1000.0, so 2500 becomes 2.5; cents are copied
                // as they are.
                item.setStartTime(midiNote.startTime / 1000.0)
                item.setDuration(midiNote.duration / 1000.0)
                item.setCents(midiNote.cents)
                intonationItems.add(item)
            }
            val intonationData = IntonationData()
            intonationData.setMaxNote(data.maxNote)
            intonationData.setMinNote(data.minNote)
            intonationData.setNotes(intonationItems)
            // The binding is checked only after the data is built, so a missing view drops the
            // result.
            val b = binding ?: return
            b.ivIntonation.setSMIntonationData(intonationData)
            // The curve time is reset to 0 before the delayed start, and intonationReady stays
            // false until then.
            b.ivIntonation.resetTime(0L)
            b.ivIntonation.postDelayed({ onIntonationReady() }, 200L)
        }
    }

    private fun onIntonationReady() {
        // Starts the pitch view and opens the gate that lets onPlayProgress and onPitchDetected
        // send it time and pitch.
        binding?.ivIntonation?.start()
        intonationReady = true
    }

    /**
     * The singing flag shows or hides the five singer views together, recomputes the end and leave
     * buttons, passes the state to the effect view model, and switches the container height
     * between two dimensions.
     */
    private fun onSingToneVisibility(singing: Boolean) {
        binding?.run {
            singTone.visibility = if (singing) View.VISIBLE else View.GONE
            ivIntonation.visibility = if (singing) View.VISIBLE else View.GONE
            intonationIndicatorView.visibility = if (singing) View.VISIBLE else View.GONE
            animIntonation.visibility = if (singing) View.VISIBLE else View.GONE
            endSinging.visibility = if (singing) View.VISIBLE else View.GONE
            updateEndButtonVisibility()
            updateLeaveChorusVisibility()
            chorusRecordViewModel.setSingingState(singing)
            val layoutParams = singContainer.layoutParams
            if (singing) {
                layoutParams.height = ResourceUtils.getDimension(R.dimen.x).toInt()
            } else {
                layoutParams.height = ResourceUtils.getDimension(R.dimen.w).toInt()
            }
            singContainer.layoutParams = layoutParams
        }
    }

    // ==================== 观察者回调 ====================

    private val statusObserver = Observer<MagicStageStatus> { status ->
        status ?: return@Observer
        // Acts only when roomStatus is 1, gameStatus is 101 and a current song status exists; it
        // restores the progress bound, avatars and singer from that status.
        if (status.roomStatus == 1 && status.gameStatus == 101) {
            val currentStatus = magicStageViewModel.getCurrentSongStatus().value
            if (currentStatus != null) {
                binding?.progressBar?.setMax(currentStatus.songDuration.toInt())
                updateChorusAvatars()
                updateSongName()
                // Passes true as the third argument, which the start notify path does not pass.
                scoreViewModel.setSinger(currentStatus.leadUserInfo, currentStatus.songId, true)
            }
        }
    }

    private val dataObserver = Observer<MagicStageData> { data ->
        data ?: return@Observer
        // Stage data sets the starlight until the first starlight notify removes this observer.
        updateStarlight(data.starlight)
    }

    private val notifyObserver = Observer<BaseMagicStageNotify> { notify ->
        when (notify) {
            is MagicStageSingStartNotify -> {
                resetSingingViews()
                binding?.progressBar?.setMax(notify.songDuration.toInt())
                scoreViewModel.setSinger(notify.leadUserInfo, notify.songId)
                checkChorusInviteOnStart(notify)
                updateChorusAvatars()
                updateSongName()
            }
            is MagicStageSingStopNotify -> {
                // On stop, playback ends and any countdown or effect dialog is closed before the
                // tracker is told.
                singViewModel.stopPlay()
                dismissCountdownAndEffect()
                SingStateTracker.onSingStop()
            }
            is MagicStageSingCalculationNotify -> {
                // Scores are read from the singer view model and reported first, then playback is
                // stopped and the score state is cleared.
                magicStageViewModel.reportSingResult(
                    singViewModel.getTotalScore(),
                    singViewModel.getScoreList(),
                    singViewModel.getMaxScore(),
                    singViewModel.isLeadSinger(),
                    singViewModel.getSingTime()
                )
                singViewModel.stopPlay()
                scoreViewModel.clearScore()
                binding?.run {
                    ivIntonation.pause()
                    // Closing the gate here keeps later ticks from moving the paused pitch view.
                    intonationReady = false
                    lyricView.setState(0)
                    lyricView.resetActiveLinePercent()
                }
                scoreViewModel.reset()
                updateChorusAvatars()
                dismissCountdownAndEffect()
                binding?.animIntonation?.stopAnim()
            }
            is MagicStageSingJoinNotify -> {
                updateChorusAvatars()
                scoreViewModel.addChorusUser(notify.userInfo)
            }
            is MagicStageSingLeaveNotify -> {
                updateChorusAvatars()
                scoreViewModel.removeChorusUser(notify.userId)
            }
            is MagicStageSingChangeLeaderNotify -> {
                // The new leader and chorus list go to the singer view model before the avatars
                // are rebuilt, so the indicator reads the updated status.
                singViewModel.changeLeader(notify.leadUid, notify.chorusUserList)
                updateChorusAvatars()
                dismissCountdownAndEffect()
            }
            is MagicStageStarlightNotify -> {
                // After the first starlight notify, stage data no longer updates starlight; only
                // notify values are used, and the bump animation runs only for a non-zero level.
                magicStageViewModel.getStageData().removeObserver(dataObserver)
                updateStarlight(notify.starlight)
                updateStarlightAnim(notify.incrStarlight, notify.starlightAnimLevel)
            }
        }
    }

    private fun onSentenceScored(score: MagicStageSentenceScore) {
        showStarlightBubble(score.sentenceScore)
    }

    /**
     * The pair is score first and user id second. The avatar is left out only when the id is the
     * current user's and the user is not singing.
     */
    private fun onUserScoreShown(score: Pair<Int, Long>) {
        val avatar = if (magicStageViewModel.isSelf(score.second) && !singViewModel.isSinging()) {
            null
        } else {
            UserInfo.getUserProfileByUID(score.second)
        }
        showStarlightBubble(score.first, avatar)
    }

    private fun onChorusAvailableChanged(available: Boolean?) {
        // The incoming value is ignored; isSingingAllowed reads the switch LiveData again and adds
        // the app and audio-engine checks.
        chorusRecordViewModel.setChorusSingEnabled(isSingingAllowed())
    }

    override fun onScoreProgress(progress: Int) {
        // Progress is dropped when the view is not ready, so neither the score view nor the score
        // view model gets it.
        if (!isViewReady()) return
        binding?.scoreView?.setProgress(progress)
        scoreViewModel.updateScoreProgress(progress)
    }

    // ==================== 录制效果弹窗 ====================

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // The state provider is bound through the recordEffectDialog field, which
        // showRecordEffectDialog sets before it shows the dialog, so the field already holds this
        // child when it attaches.
        if (childFragment is BaseRecordEffectDialogFragment) {
            bindEffectDialogCallbacks()
            childFragment.setDenoiseListener(effectListener)
        }
    }

    private fun bindEffectDialogCallbacks() {
        recordEffectDialog?.setEffectStateProvider(object :
            BaseRecordEffectDialogFragment.EffectStateProvider {
            override fun isEffectEnabled(): Boolean {
                // The effect switch follows chorus availability, and effect availability also
                // needs engine support.
                return this@MagicStageSingFragment.isChorusAvailable()
            }

            override fun isEffectAvailable(): Boolean {
                return this@MagicStageSingFragment.isSingingAllowed()
            }
        })
    }

    private fun dismissEffectDialog() {
        // The dialog is closed only if it is showing or visible; its listener is cleared first,
        // and dismissAllowingStateLoss lets this run after state has been saved, such as from
        // onDestroyView.
        if (recordEffectDialog?.dialog?.isShowing == true || recordEffectDialog?.isVisible == true) {
            recordEffectDialog?.setListener(null)
            recordEffectDialog?.dismissAllowingStateLoss()
        }
    }

    private fun showRecordEffectDialog() {
        // The dialog starts from the current effect type and the voice and effect-mix levels, with
        // guide and denoise options set by the chorus role and the availability checks.
        val songName = magicStageViewModel.getCurrentSongStatus().value?.songName
        val isChorusRole = singViewModel.isChorusRole()
        val isChorusAvailable = isChorusAvailable()
        val isSingingAllowed = isSingingAllowed()
        val effectIndex = chorusRecordViewModel.getSelectedEffect().effectType
        val voiceVolume = chorusRecordViewModel.getVoiceLevel()
        val musicVolume = chorusRecordViewModel.getEffectMix()
        recordEffectDialog = GatherRecordEffectDialogFragment.create(
            effectEnumCurr = effectIndex,
            existsGuide = isChorusRole,
            existsDenoise = isChorusAvailable,
            enableDenoise = isSingingAllowed,
            volumeVoice = voiceVolume,
            volumeMusic = musicVolume,
            from_scene = 3
        )
        // Shown through the child fragment manager only if it is neither added nor visible.
        if (!(recordEffectDialog?.isAdded == true || recordEffectDialog?.isVisible == true)) {
            recordEffectDialog?.showSafely(childFragmentManager, null)
        }
        // The dismiss listener is set on the dialog after the show call.
        recordEffectDialog?.dialog?.setOnDismissListener { dialog ->
            onEffectDialogDismissed(dialog)
        }
    }

    private fun onEffectDialogDismissed(dialog: DialogInterface?) {}

    // ==================== 播放进度 ====================

    override fun onPlayProgress(playTime: Long) {
        // Each tick updates the lyric, progress bar, time text and, once the gate is open, the
        // pitch view; then it handles the pending pre-lyric countdown.
        if (!isViewReady()) return
        binding?.let {
            it.lyricView.updateTime(playTime, playTime)
            it.progressBar.setProgress(playTime.toInt())
            if (intonationReady) {
                it.ivIntonation.updateTime(playTime)
            }
            it.timeText.text = AudioConfigProvider.formatTime(playTime)
        }
        // Before the first lyric line: count down if there is still time, else show the lyric at once
        if (waitingForLyric && playTime >= singViewModel.getCountDownTime()) {
            val firstLyricTime = singViewModel.getFirstLyricTime()
            // With a countdown time of 6000 and a first lyric at 10000, a tick at 6000 starts a
            // 4000 ms countdown; a first tick at 11000 shows the lyric at once. Either way the
            // flag is cleared, so this runs once per lyric.
            if (playTime < firstLyricTime) {
                waitingForLyric = false
                binding?.countDownPoint?.startCountDown(4000L)
            } else {
                waitingForLyric = false
                // The state is set only if it is not already 1.
                if (binding?.lyricView?.state != 1) {
                    binding?.lyricView?.setState(1)
                }
            }
        }
        onPlaybackTick(playTime)
        scoreViewModel.updatePlayTime(playTime)
    }

    private fun onPlaybackTick(playTime: Long) {}

    // Misses start the animation at most once every 400 ms
    private fun toggleCurveAnimation(show: Boolean) {
        // Start requests always run; a stop that comes within 400 ms of the last toggle is
        // dropped. With the last toggle at 1000, a stop at 1300 is skipped and one at 1450 runs.
        val now = System.currentTimeMillis()
        if (now - lastCurveAnimTime < 400 && !show) return
        if (show) {
            binding?.animIntonation?.startAnim()
        } else {
            binding?.animIntonation?.stopAnim()
        }
        lastCurveAnimTime = now
    }

    // ==================== 观察者回调详情 ====================

    private fun onChorusRoleChanged(enabled: Boolean) {
        // When enabled, the effect view model gets the current singing state; when disabled, the
        // mic is released.
        if (enabled) {
            chorusRecordViewModel.setSingingState(singViewModel.isSinging())
        } else {
            singViewModel.releaseMic()
        }
    }

    /**
     * For a chorus song the list holds the chorus avatars and then the lead's, or an empty string
     * if there is no lead. The indicator shows only for more than one entry: one chorus singer
     * plus the lead gives 2, so it shows. A non-chorus song or a missing status hides it.
     */
    private fun updateChorusAvatars() {
        val status = magicStageViewModel.getCurrentSongStatus().value
        if (status != null) {
            val avatarList = ArrayList<String>()
            if (magicStageViewModel.isChorusSong()) {
                avatarList.addAll(status.chorusList.map { it.userAvatar })
                avatarList.add(status.leadUserInfo?.userAvatar ?: "")
            }
            binding?.intonationIndicatorView?.setItemList(avatarList)
            if (avatarList.size > 1) {
                binding?.intonationIndicatorView?.showIndicator()
            } else {
                binding?.intonationIndicatorView?.hideIndicator()
            }
        } else {
            binding?.intonationIndicatorView?.hideIndicator()
        }
    }

    private fun onLeaveChorusChanged(visible: Boolean?) {
        visible ?: return
        updateLeaveChorusVisibility()
    }

    /**
     * Leave-chorus is visible only in chorus mode, while singing and when not the lead; each other
     * case hides it.
     */
    private fun updateLeaveChorusVisibility() {
        val isChorusMode = singViewModel.getInChorus().value ?: false
        val b = binding ?: return
        if (!isChorusMode) {
            b.leaveChorus.visibility = View.GONE
            return
        }
        val isSinging = singViewModel.getSingingState().value ?: false
        if (!isSinging) {
            b.leaveChorus.visibility = View.GONE
        } else {
            b.leaveChorus.visibility = if (!singViewModel.isLeadSinger()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only a true value triggers a recompute; false leaves the button as it is.
     */
    private fun onEndButtonNeedsUpdate(changed: Boolean) {
        if (changed) {
            updateEndButtonVisibility()
        }
    }

    private fun updateSongName() {
        val status = magicStageViewModel.getCurrentSongStatus().value
        status?.songName
    }

    /**
     * The leader controls show only for a lead who is singing. The end-singing button's visibility
     * is set separately, in onSingToneVisibility.
     */
    private fun updateEndButtonVisibility() {
        binding?.leaderControls?.visibility =
            if (singViewModel.isSinging() && singViewModel.isLeadSinger()) View.VISIBLE else View.GONE
    }

    private fun updateStarlightAnim(incr: Int, level: Int) {
        if (level == 0) return
        scoreViewModel.playStarlightAnim(incr, level)
    }

    private fun updateStarlight(starlight: Int) {
        // The level comes from the stage view model, and both the value and the level go to the
        // score view model.
        val starlightLevel = statusViewModel.getStarlightLevel(starlight)
        scoreViewModel.updateStarlight(starlight, starlightLevel)
    }

    private fun handleEndSing() {
        // A lead gets the switch-song countdown, a chorus singer gets the stop confirmation, and
        // anyone else gets nothing.
        if (singViewModel.isLeadSinger()) {
            showSwitchSongCountdown()
        } else if (singViewModel.isChorusSinger()) {
            showStopSingDialog()
        }
    }

    private fun showStopSingDialog() {
        val ctx = context ?: return
        // The confirm button stops singing and then dismisses; the cancel button only dismisses.
        val dlg = DialogUtils.createAlertDialog(
            ctx, null,
            ResourceUtils.getString(R.string.C4),
            ResourceUtils.getString(R.string.g7),
            DialogInterface.OnClickListener { dialog, _ ->
                magicStageViewModel.stopSing()
                dialog.dismiss()
            },
            ResourceUtils.getString(com.lorrenia.quasato.general.R.string.x),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        )
        // Shown only when the context is still valid and the dialog was created.
        if (ActivityUtils.isContextValid(ctx) && dlg != null) {
            dlg.show()
        }
    }

    private fun showSwitchSongCountdown() {
        // Passes 5 as the countdown value; confirming cuts the song and logs the click.
        countdownDialog = CommonCountDownDialog.newInstance(
            ResourceUtils.getString(R.string.v), 5L,
            onConfirmBlock = {
                magicStageViewModel.cutSong()
                magicStageViewModel.logClick("chorus_room_sing_cutsong")
            }
        )
        // Shown only for a valid context, under the tag SwitchSingDialog.
        if (ActivityUtils.isContextValid(context)) {
            countdownDialog?.showSafely(childFragmentManager, "SwitchSingDialog")
        }
    }

    private fun dismissCountdownAndEffect() {
        // Both dialogs are closed with state loss allowed, so this works from notify callbacks
        // after state is saved.
        countdownDialog?.dismissAllowingStateLoss()
        dismissEffectDialog()
    }

    private fun checkChorusInviteOnStart(notify: MagicStageSingStartNotify) {
        // The invite uses the stored last result, not the start notify itself.
        if (magicStageViewModel.shouldShowInvite(notify.leadUid)) {
            showChorusInvite(magicStageViewModel.getLastResult())
        }
    }

    private fun showChorusInvite(notify: MagicStageSingResultNotify?) {
        notify ?: return
        // The candidates are the chorus users plus the leader, minus the first entry whose uid is
        // the current user's; nothing is shown if no one is left.
        val users = ArrayList<UserInfo>()
        notify.chorusUserInfo?.let { users.addAll(it) }
        notify.leaderUserInfo?.let { users.add(it) }
        val self = users.firstOrNull { it.uid == NotifyUtils.getCurrentUid() }
        self?.let { users.remove(it) }
        if (users.isEmpty()) return
        // Accepting joins the chorus and logs true; declining logs false; the exposure is logged
        // after show is called.
        ChorusInviteToSingDialog.show(
            childFragmentManager,
            notify.songLevel,
            users,
            {
                singViewModel.joinChorus()
                magicStageViewModel.logClickResult("chorus_room_balance_invite", true)
            },
            {
                magicStageViewModel.logClickResult("chorus_room_balance_invite", false)
            }
        )
        magicStageViewModel.logExposure("chorus_room_balance_invite")
    }

    /**
     * Non-positive values show nothing. The bubble is inflated without being attached, added to
     * the root when the animator starts, and removed when it ends or is cancelled.
     */
    private fun showStarlightBubble(value: Int, avatar: String? = null) {
        if (value <= 0) return
        val b = binding ?: return
        val view = layoutInflater.inflate(R.layout.g6, b.root, false)
        view.findViewById<TextView>(R.id.Qr).text = ResourceUtils.formatString(R.string.E4, value)
        val avatarView = view.findViewById<AvatarView>(R.id.u)
        if (avatar.isNullOrEmpty()) {
            avatarView.visibility = View.INVISIBLE
        } else {
            avatarView.visibility = View.VISIBLE
            // The avatar is loaded only for a non-empty string; otherwise the view stays INVISIBLE
            // and keeps its space.
            avatarView.loadAvatar(avatar)
        }
        val anim = AnimatorInflater.loadAnimator(context, R.animator.c)
        anim.setTarget(view)
        anim.addListener(
            onStart = { attachViewWithConstraints(b, view) },
            onEnd = { removeViewAfterAnim(b, view) },
            onCancel = { removeViewOnCancel(b, view) }
        )
        anim.start()
    }

    private fun attachViewWithConstraints(bind: CommonViewModel, view: View) {
        // Constraining all four sides to the same anchor centres the wrap-content bubble on that
        // view.
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val anchorId = R.id.En
        layoutParams.startToStart = anchorId
        layoutParams.endToEnd = anchorId
        layoutParams.topToTop = anchorId
        layoutParams.bottomToBottom = anchorId
        bind.root.addView(view, layoutParams)
    }

    private fun removeViewAfterAnim(bind: CommonViewModel, view: View) {
        // Removal is posted, so it runs after the animator callback returns rather than inside it.
        bind.root.post {
            bind.root.removeView(view)
        }
    }

    private fun removeViewOnCancel(bind: CommonViewModel, view: View) {
        bind.root.post {
            bind.root.removeView(view)
        }
    }

    private fun resetSingingViews() {
        // Clears the pitch view, progress and score before a new song's data arrives.
        binding?.run {
            ivIntonation.release()
            progressBar.setProgress(0)
            scoreView.reset()
        }
    }

    companion object {}

    /** The built effect panel's listener: its calls, as this page's effect hooks hear them (volume 1: music, 2: voice). */
    private val effectListener = object : EffectAvailabilityListener {
        // An effect is allowed exactly when chorus is available, whatever effect is passed.
        override fun isEffectAllowed(effect: SMAudioEffectBean?): Boolean = isChorusAvailable()
        override fun onEffectSelected(effect: SMAudioEffectBean?) {
            effect?.let { onAudioEffectChanged(it) }
        }
        override fun onVolumeAdjusted(volumeType: Int, volume: Int) {}
        // Volume changes go to onEffectParamChanged; the adjusted and progress events are not
        // forwarded.
        override fun onVolumeChanged(volumeType: Int, volume: Int) = onEffectParamChanged(volumeType, volume)
        override fun onVolumeProgress(volumeType: Int, volumeValue: Int) {}
        override fun onSwitchChanged(isOpen: Boolean) = onGuideSingChange(isOpen)
        // Opening or closing the effect panel sets chorus singing on the effect view model.
        override fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean) = onEffectSwitchChanged(isOpen)
        override fun onMonitorChanged(isOpen: Boolean) {}
        override fun onDenoiseLevelChanged(noiseLevel: Int) = onDenoiseChanged(noiseLevel)
        override fun onPitchShift(pitch: Int) = onGuideChange(pitch)
        override fun onSessionIdChanged(id: String) = onMicrophoneSelectId(id)
    }

    fun onEffectSwitchChanged(accept: Boolean) {
        chorusRecordViewModel.setChorusSingEnabled(accept)
    }

    fun onGuideSingChange(isOpen: Boolean) {
        "onGuideSingChange isOpen=$isOpen"
        // The guide-sing switch goes to the singer view model.
        singViewModel.setGuideSing(isOpen)
    }

    fun onDenoiseChanged(denoiseLevel: Int) {
        "onDenoiseChanged denoiseLevel=$denoiseLevel"
    }

    override fun onResume() {
        super.onResume()
        magicStageViewModel.logShow("chorus_room_sing")
    }

    fun onEffectValueChanged(decibel: Int, duration: Int) {
        chorusRecordViewModel.setMix(decibel, duration)
    }

    fun onEffectTypeChanged(type: Int) {
        chorusRecordViewModel.setEffectLevel(type)
    }

    override fun onPlayCompleted() {
        // When playback completes, only the lead cuts the song; other users do nothing here.
        if (singViewModel.isLeadSinger()) {
            magicStageViewModel.cutSong()
        }
    }

    fun onGuideChange(value: Int) {
        "onGuideChange value=$value"
    }

    fun onMicrophoneSelectId(id: String) {
        "onMicrophoneSelectId id=$id"
    }

    fun onAudioEffectChanged(effect: SMAudioEffectBean) {
        chorusRecordViewModel.setAudioEffect(effect)
    }

    override fun onPitchDetected(posMs: Int, playing: Boolean) {
        // Pitch is forwarded only after the pitch view has started; the playing flag both updates
        // the curve and starts or stops the curve animation.
        if (!isViewReady()) return
        if (intonationReady) {
            binding?.ivIntonation?.updatePitch(posMs, playing)
            toggleCurveAnimation(playing)
        }
    }

    fun onEffectParamChanged(type: Int, value: Int) {
        // Type 1 replaces the first argument and keeps the voice level as the second; any other
        // type keeps the current effect mix first and replaces the second. For example, type 2
        // with 70 calls setMix(effectMix, 70).
        if (type == 1) chorusRecordViewModel.setMix(value, chorusRecordViewModel.getVoiceLevel())
        else chorusRecordViewModel.setMix(chorusRecordViewModel.getEffectMix(), value)
    }

    override fun onPlayError(pid: Int) {
        // On a play error the lead cuts the song and a chorus singer stops singing; other users do
        // nothing.
        if (singViewModel.isLeadSinger()) {
            magicStageViewModel.cutSong()
        } else if (singViewModel.isChorusSinger()) {
            magicStageViewModel.stopSing()
        }
    }

    private fun isChorusAvailable(): Boolean {
        // Needs the app-level chorus flag and a true switch value; a null switch counts as false.
        return AppInfo.isChorusEnabled() &&
            (chorusViewModel.getChorusSwitch().value ?: false)
    }

    private fun isSingingAllowed(): Boolean {
        // Adds audio-engine support to chorus availability; the effect dialog and the effect view
        // model both use this stricter check.
        return isChorusAvailable() && AudioEngineConfig.isChorusSingSupported()
    }

}
