/*
 * Drives the sing panel of a chorus room: the lyric view, pitch line, score gauge, song progress,
 * and the buttons for guide vocal, effects, song switching, the song sheet and joining or leaving
 * the chorus. State comes from view models fetched from ServiceLocator, and LiveData observers
 * registered in onViewCreated redraw the views. The sing-state view model calls back through its
 * Listener hooks for progress, score, intonation and song end, and the effect dialog reaches the
 * SingEffectListener hooks through effectListener. Room notifications drive each round: start
 * resets the UI, calculation reports the score and pauses the pitch line, and leader changes
 * refresh avatars. onDestroyView undoes the listener and both observers that onViewCreated set up.
 */
package com.lorrenia.ktvlib.chorus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ktv.event.RoomRelationEvent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.PartyBaseViewModel
import com.lorrenia.ktvlib.chorus.bean.BaseChorusRoomNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusCurrentSongStatus
import com.lorrenia.ktvlib.chorus.bean.ChorusRoomStatus
import com.lorrenia.ktvlib.chorus.bean.ChorusSingCalculationNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingChangeLeaderNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingJoinNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingLeaveNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingResultNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingStartNotify
import com.lorrenia.ktvlib.chorus.bean.ChorusSingStopNotify
import com.lorrenia.ktvlib.chorus.bean.DownloadState
import com.lorrenia.ktvlib.chorus.bean.Scene
import com.lorrenia.ktvlib.chorus.dialog.ChorusInviteToSingDialog
import com.lorrenia.ktvlib.chorus.dialog.CommonCountDownDialog
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusEffectViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusGameViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSettingsViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSingStateViewModel
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusSongQueueViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.baserecord.fragment.BaseRecordEffectDialogFragment
import com.lorrenia.baserecord.fragment.GatherRecordEffectDialogFragment
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.invisible
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.NotifyUtils
import effect.SingEffectListener
import bus.EventBus
import app.AppHolder
import audio.AudioConfigProvider
import appinfo.AppInfo
import dialogs.DialogUtils
import audio.AudioEngineConfig
import intonation.IntonationNote
import intonation.IntonationData as SMIntonationData
import recordeffect.EffectAvailabilityListener
import locator.ServiceLocator
import databinding.ChorusRoomSingBinding
import kotlin.math.max

class ChorusRoomSingFragment : PartyBaseFragment(), ChorusSingStateViewModel.Listener, SingEffectListener {

    /**
     * Inflated in onCreateView; every use goes through a safe call, so callbacks that arrive while
     * it is null change nothing.
     */
    private var binding: ChorusRoomSingBinding? = null

    /**
     * Each view model is looked up from ServiceLocator on first access rather than when the
     * fragment is constructed.
     */
    private val partyViewModel by lazy { ServiceLocator.get(PartyBaseViewModel::class.java) }

    private val singViewModel by lazy { ServiceLocator.get(ChorusSingStateViewModel::class.java) }

    private val chorusViewModel by lazy { ServiceLocator.get(ChorusRoomViewModel::class.java) }

    private val micViewModel by lazy { ServiceLocator.get(ChorusGameViewModel::class.java) }

    private val queueViewModel: ChorusSongQueueViewModel by lazy { ServiceLocator.get(ChorusSongQueueViewModel::class.java) }

    private val effectViewModel: ChorusEffectViewModel by lazy { ServiceLocator.get(ChorusEffectViewModel::class.java) }

    private val settingsViewModel: ChorusSettingsViewModel by lazy { ServiceLocator.get(ChorusSettingsViewModel::class.java) }

    /**
     * Holds the most recent effect dialog so that onAttachFragment, dismissEffectDialogs and the
     * show check can reach it.
     */
    private var recordEffectDialog: BaseRecordEffectDialogFragment? = null

    private var countDownDialog: DialogFragment? = null

    /**
     * Set by the lyric observer when the first lyric line starts 4 s or more into the song and
     * playback is more than 4 s before it. onPlaybackProgress clears it once it acts, so the
     * prelude countdown runs at most once per lyric.
     */
    private var preludeSkipPending: Boolean = false

    /**
     * True only after note data has reached the pitch view and it has started, 200 ms later. It
     * gates pitch time and pitch updates, and is cleared when a calculation notify ends the round.
     */
    private var intonationReady: Boolean = false

    /**
     * Kept as a field so onDestroyView can remove this exact observer; null room statuses are
     * ignored.
     */
    private val roomStatusObserver = Observer<ChorusRoomStatus> { roomStatus ->
        roomStatus?.let { onRoomStatusUpdate(it) }
    }

    /**
     * Registered with observeForever, so it is not bound to the view lifecycle and keeps running
     * until onDestroyView removes it. Notify types not listed in the when are ignored.
     */
    private val notifyObserver = Observer<BaseChorusRoomNotify> { notify ->

            when (notify) {
                is ChorusSingStartNotify -> {
                    // 开始演唱
                    resetSingUi()
                    binding?.apply {
                        // The progress bar's range is set to the song duration, the same unit that
                        // onPlaybackProgress later passes to setProgress.
                        pbSongProgress.max = notify.songDuration.toInt()
                        tvSongDuration.text = AudioConfigProvider.formatTime(notify.songDuration)
                    }
                    // May open an invite dialog built from the last round's result, if the room
                    // view model approves the new leader's uid.
                    checkBalanceInvite(notify)
                    refreshChorusAvatars()
                    updateSongName()
                }

                // 停止演唱
                is ChorusSingStopNotify -> {
                    singViewModel.stopSing()
                    hideEffectAndCountDown()
                }

                // 结束演唱
                is ChorusSingCalculationNotify -> {
                    // Score, detail, paragraph count and lead role are all read from the sing
                    // state before stopSing is called below.
                    chorusViewModel.reportSingResult(
                            singViewModel.getResultScore(),
                            singViewModel.getResultDetail(),
                            singViewModel.getParagraphCount(),
                            singViewModel.isLeadSinger(),
                            null
                    )
                    singViewModel.stopSing()
                    binding?.apply {
                        pitchView.pause()
                        intonationReady = false
                        // Puts the lyric view back to state 0; state 1 is set again once lyrics
                        // should run for the next song.
                        lrcView.setState(0)
                        lrcView.resetActiveLinePercent()
                    }
                    refreshChorusAvatars()
                    hideEffectAndCountDown()
                }

                // 加入或离开合唱
                is ChorusSingJoinNotify, is ChorusSingLeaveNotify -> {
                    refreshChorusAvatars()
                }

                // 更换主唱
                is ChorusSingChangeLeaderNotify -> {
                    // Cut-song and effect dialogs are closed on stop, on calculation and on a
                    // leader change alike.
                    singViewModel.changeLeader(notify.leadUid, notify.chorusUserList)
                    refreshChorusAvatars()
                    hideEffectAndCountDown()
                }
            }

    }

    /**
     * Every observer here is bound to viewLifecycleOwner except the room notify observer, which is
     * registered forever.
     */
    private fun observeViewModels() {
        singViewModel.getLyricInfo().observe(viewLifecycleOwner) { lyric ->
            if (lyric != null) {
                binding?.lrcView?.setLyric(lyric)
                val paragraphTotal = singViewModel.getParagraphCount()
                // max keeps the gauge's top score at least 1 when the lyric has no paragraphs.
                binding?.grearLayout?.setMaxScore(max(paragraphTotal, 1))
                val start = singViewModel.getCurrentPosition()
                // Example: lyric start 10000 and position 2000 gives 2000 < 6000, so the skip
                // stays pending for onPlaybackProgress. Position 7000, or a lyric start of 3000,
                // instead runs the lyrics (state 1) after 200 ms.
                if (lyric.start >= 4000L && start < lyric.start - 4000L) {
                    preludeSkipPending = true
                } else {
                    preludeSkipPending = false
                    binding?.lrcView?.postDelayed({
                        binding?.lrcView?.setState(1)
                    }, 200)
                }
            }
        }
        singViewModel.getNoteInfo().observe(viewLifecycleOwner) { midiSong ->
            if (midiSong != null) {
                val infoList = ArrayList<IntonationNote>()
                // An empty note list leaves the pitch view as it was and intonationReady false, so
                // no pitch updates reach it.
                if (midiSong.noteList.isNotEmpty()) {
                    for (midiNote in midiSong.noteList) {
                        val smNoteInfo = IntonationNote()
                        // Integer note times are divided by 1000.0 into doubles, so 1500 becomes
                        // 1.5.
                        smNoteInfo.startTime = midiNote.startTime / 1000.0
                        smNoteInfo.duration = midiNote.duration / 1000.0
                        smNoteInfo.cents = midiNote.cents
                        infoList.add(smNoteInfo)
                    }
                    val data = SMIntonationData()
                    data.maxNote = midiSong.maxNote
                    data.minNote = midiSong.minNote
                    data.notes = infoList
                    binding?.pitchView?.setSMIntonationData(data)
                    binding?.pitchView?.resetTime(0L)
                    // The pitch view starts 200 ms after its data is set, and only then does
                    // intonationReady allow time and pitch updates.
                    binding?.pitchView?.postDelayed({
                        binding?.pitchView?.start()
                        intonationReady = true
                    }, 200)
                }
            }
        }
        singViewModel.getSingingState().observe(viewLifecycleOwner) { show ->
            binding?.apply {
                btnEffect.visibility = if (show) View.VISIBLE else View.GONE
                // The guide-vocal button shows only while singing, for the lead singer, when the
                // song has a guide vocal.
                btnAccompany.visibility = if (show && singViewModel.isLeadSinger() && singViewModel.hasGuideVocal()) View.VISIBLE else View.GONE
                updateSwitchVisibility()
                updateChorusOptVisibility()
                effectViewModel.setSingingState(show)
            }
        }
        singViewModel.getChorusOptEnabled().observe(viewLifecycleOwner) { enable ->
            if (enable != null) {
                updateChorusOptVisibility()
            }
        }
        singViewModel.getGuideState().observe(viewLifecycleOwner) {
            binding?.apply {
                if (it) {
                    btnAccompany.setImageResource(R.drawable.ic_chorus_guide_on)
                } else {
                    btnAccompany.setImageResource(R.drawable.ic_chorus_guide_off)
                }
            }
        }
        // Download progress is shown on whichever button started it: the song-sheet button for the
        // queue scene or the chorus button for the join scene. Success and failure both restore
        // the button's label.
        singViewModel.getDownloadState().observe(viewLifecycleOwner) { songState ->
            when (songState.state) {
                DownloadState.SUCCESS, DownloadState.FAIL -> {
                    if (songState.scene == Scene.QUEUE) {
                        binding?.downloadingText?.visibility = View.GONE
                        binding?.directlySingTv?.visible()
                        binding?.btnSongSheet?.hideProgress()
                    } else if (songState.scene == Scene.JOIN_CHORUS) {
                        binding?.chorusDownloadingCorner?.visibility = View.GONE
                        binding?.joinChorusTv?.visible()
                        binding?.btnChorusOpt?.hideProgress()
                    }
                }

                DownloadState.DOWNLOADING -> {
                    if (songState.scene == Scene.QUEUE) {
                        binding?.btnSongSheet?.showProgress()
                        // A null progress moves the progress ring to 0; a progress of 40 shows as
                        // "40" followed by the percent string.
                        binding?.btnSongSheet?.setProgress(songState.progress ?: 0)
                        binding?.downloadingText?.visibility = View.VISIBLE
                        binding?.directlySingTv?.invisible()
                        binding?.downloadingText?.text = "${songState.progress}" + ResourceUtils.getString(R.string.percent_sign)
                    } else if (songState.scene == Scene.JOIN_CHORUS) {
                        binding?.btnChorusOpt?.showProgress()
                        binding?.btnChorusOpt?.setProgress(songState.progress ?: 0)
                        binding?.chorusDownloadingCorner?.visibility = View.VISIBLE
                        binding?.joinChorusTv?.invisible()
                        binding?.chorusDownloadingCorner?.text = "${songState.progress}" + ResourceUtils.getString(R.string.percent_sign)
                    }
                }
                else -> {
                }
            }
        }
        // The queue badge appears only for a positive count; the song name is refreshed on every
        // non-null count.
        queueViewModel.getSongCountLiveData().observe(viewLifecycleOwner) {
            if (it != null) {
                if (it > 0) {
                    binding?.songQueCountTv?.visibility = View.VISIBLE
                    binding?.songQueCountTv?.text = it.toString()
                } else {
                    binding?.songQueCountTv?.visibility = View.GONE
                }
                updateSongName()
            }
        }
        // Losing the mic stops audio; regaining it re-sends the current singing state to the
        // effect view model.
        micViewModel.getMicState().observe(viewLifecycleOwner, {
            if (it) {
                effectViewModel.setSingingState(singViewModel.isSinging())
            } else {
                singViewModel.stopAudio()
            }
        })
        partyViewModel.getOnlineEvent().observe(viewLifecycleOwner, Observer<Boolean> { isOnLine ->
            if (isOnLine) {
                updateSwitchVisibility()
            }
        })
        // Any change to the chorus switch recomputes the combined enable flag for effects.
        settingsViewModel.getChorusSwitch().observe(viewLifecycleOwner, {
            effectViewModel.setChorusSingEnabled(isChorusSingEnabled())
        })
        chorusViewModel.getRoomStatus().observe(viewLifecycleOwner, roomStatusObserver)
        chorusViewModel.getRoomNotify().observeForever(notifyObserver)
    }

    /**
     * The invite only happens when the room view model accepts the new leader's uid, and it uses
     * the previous round's result.
     */
    private fun checkBalanceInvite(startNotify: ChorusSingStartNotify) {
        if (chorusViewModel.shouldInvite(startNotify.leadUid)) {
            inviteChorusUsers(chorusViewModel.getLastSingResult())
        }
    }

    /**
     * Releases the pitch view and clears progress and score before a new song starts.
     */
    private fun resetSingUi() {
        binding?.apply {
            pitchView.release()
            pbSongProgress.setProgress(0)
            grearLayout.reset()
        }
    }

    /**
     * Only roomStatus 1 with gameStatus 101 acts here. It then reads the current song status and
     * refreshes duration, avatars and name, and does nothing if that value is not a
     * ChorusCurrentSongStatus.
     */
    private fun onRoomStatusUpdate(roomStatus: ChorusRoomStatus) {
        when (roomStatus.roomStatus) {
            1 -> {
                when (roomStatus.gameStatus) {
                    101 -> {
                        (chorusViewModel.getCurrentSongStatus().value as? ChorusCurrentSongStatus)?.let {
                            binding?.pbSongProgress?.max = it.songDuration.toInt()
                            binding?.tvSongDuration?.text = AudioConfigProvider.formatTime(it.songDuration)
                            refreshChorusAvatars()
                            updateSongName()
                        }
                    }
                }
            }
        }
    }

    private fun subscribeEvents() {
        // The subscription is held in compositeDisposable; the isAdded check skips updates that
        // arrive after the fragment is detached.
        compositeDisposable.add(EventBus.getInstance().toObservable(RoomRelationEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            if (isAdded) {
                updateSwitchVisibility()
            }
        })
    }

    private fun setupNothing(){
    }


    /**
     * Configures the lyric view to scroll with animation and ignore touches, sets up the score
     * gauge, and wires every button. It then registers this fragment as the sing-state listener,
     * which onDestroyView removes.
     */
    private fun initViews() {
        binding?.apply {
            lrcView.resetActiveLinePercent()
            lrcView.setIsOpenScrollAnim(true)
            lrcView.setTouchEnabled(false)
            lrcView.setLyricType(1)
            pitchView.setTransparentBg(true)
            grearLayout.setGradeBg(R.drawable.bg_chorus_grade)
            grearLayout.setGradeLightBgVisible(false)
            btnAccompany.setOnClick {
                singViewModel.setGuideOpen(!singViewModel.isGuideOpen())
                chorusViewModel.logClick("chorus_room_sing_accompaniment")
            }
            btnEffect.setOnClick {
                showEffectDialog()
                chorusViewModel.logClick("chorus_room_sing_effects")
            }
            btnSwitchSong.setOnClick {
                showCutSongDialog()
            }
            btnSongSheet.setOnClick {
                showKaraokeBooth()
                chorusViewModel.logClick("chorus_room_choose_sheet")
            }
            btnChorusOpt.setOnClick {
                // On the mic: a chorus singer leaves the chorus; anyone else joins if the mic is
                // ready, or applies for the mic first. Off the mic: the leave-seat confirmation
                // shows if leaving is allowed, otherwise a short message.
                if (micViewModel.isOnMic()) {
                    if (singViewModel.isChorusSinger()) {
                        // 结束合唱
                        chorusViewModel.leaveChorus()
                    } else {
                        // 加入合唱
                        if (micViewModel.isMicReady()) {
                            singViewModel.joinChorus()
                        } else {
                            micViewModel.applyMic()
                        }
                        chorusViewModel.logClick("chorus_room_sing_chrous")
                    }
                } else {
                    if (micViewModel.canLeaveSeat()) {
                        showExitConfirm()
                    } else {
                        showShortRes(R.string.chorus_opt_unavailable)
                    }
                }
            }
            btnSkip.setOnClick {
                singViewModel.skipPrelude()
            }
            // The 4 s countdown that onPlaybackProgress starts puts the lyrics into state 1 when
            // it finishes.
            countDown3.setOnCountDownFinishListener {
                lrcView.setState(1)
            }
            binding?.ivHelp?.setOnClick {
                sendMessage(860002, null)
            }
            binding?.grearLayout?.reset()
        }
        this.singViewModel.setListener(this)
    }

    /**
     * A null switch value counts as off, because only an exact true passes.
     */
    private fun isChorusAllowed(): Boolean {
        return AppInfo.isChorusEnabled() && settingsViewModel.getChorusSwitch().value == true
    }

    /**
     * Needs chorus to be allowed and also supported by the audio engine.
     */
    private fun isChorusSingEnabled(): Boolean {
        return isChorusAllowed() && AudioEngineConfig.isChorusSingSupported()
    }

    private fun showEffectDialog() {
        // A new dialog is built on every tap and replaces the field, seeded with the current
        // effect, guide, denoise and mix values.
        recordEffectDialog = GatherRecordEffectDialogFragment.create(
                effectEnumCurr = effectViewModel.getSelectedEffect().effectType,
                existsGuide = singViewModel.hasGuideVocal(),
                enableGuide = singViewModel.isGuideOpen(),
                existsDenoise = isChorusAllowed(),
                enableDenoise = effectViewModel.getDenoiseLevel() > 0,
                volumeMusic = effectViewModel.getEffectMix(),
                volumeVoice = effectViewModel.getVoiceLevel(),
                from_scene = 3)
        // A freshly created dialog is neither added nor visible, so the let yields null and the
        // elvis gives true. The result is false only when the dialog held in the field is already
        // added or visible.
        val result = recordEffectDialog?.let {
            if (it.isAdded || it.isVisible) {
                false
            } else null
        } ?: true
        if (result) {
            recordEffectDialog?.let {
                it.showSafely(childFragmentManager, null)
            }
        }
    }

    /**
     * Runs whenever a child fragment attaches. For effect dialogs it binds the state provider on
     * the dialog held in the field and the denoise listener on the attached child.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is BaseRecordEffectDialogFragment) {
            bindEffectDialogListeners()
            childFragment.setDenoiseListener(effectListener)
        }
    }

    /** The built effect panel's calls (its listener), as this page's effect hooks hear them (volume 1: music, 2: voice). */
    private val effectListener = object : EffectAvailabilityListener {
        override fun isEffectAllowed(effect: SMAudioEffectBean?): Boolean = isChorusAllowed()
        override fun onEffectSelected(effect: SMAudioEffectBean?) {
            effect?.let { onAudioEffectSelected(it) }
        }
        override fun onVolumeAdjusted(volumeType: Int, volume: Int) {}
        // Only the changed channel is replaced: type 2 with volume 60 calls onMixChanged with the
        // current music mix and 60. Progress events go through the same split to
        // onMixValuesChanged.
        override fun onVolumeChanged(volumeType: Int, volume: Int) =
            if (volumeType == 1) onMixChanged(volume, effectViewModel.getVoiceLevel()) else onMixChanged(effectViewModel.getEffectMix(), volume)
        override fun onVolumeProgress(volumeType: Int, volumeValue: Int) =
            if (volumeType == 1) onMixValuesChanged(volumeValue, effectViewModel.getVoiceLevel()) else onMixValuesChanged(effectViewModel.getEffectMix(), volumeValue)
        override fun onSwitchChanged(isOpen: Boolean) = onGuideSingChanged(isOpen)
        override fun onEffectPanelToggle(isOpen: Boolean, isPressed: Boolean) {}
        override fun onMonitorChanged(isOpen: Boolean) {}
        override fun onDenoiseLevelChanged(noiseLevel: Int) = onDenoiseChanged(noiseLevel)
        override fun onPitchShift(pitch: Int) {}
        override fun onSessionIdChanged(id: String) = onMicrophoneSelected(id)
    }

    /**
     * The dialog asks whether effects are enabled (chorus allowed) and available (chorus allowed
     * and supported by the engine).
     */
    private fun bindEffectDialogListeners() {
        recordEffectDialog?.setEffectStateProvider(object : BaseRecordEffectDialogFragment.EffectStateProvider {
            override fun isEffectEnabled(): Boolean {
                return isChorusAllowed()
            }

            override fun isEffectAvailable(): Boolean {
                return isChorusSingEnabled()
            }
        })
    }

    private fun inviteChorusUsers(result: ChorusSingResultNotify?) {
        // The invite list is the chorus users plus the leader, appended last, with the current
        // user removed. Example: the last round's leader and the user as its one chorus user
        // leave one user shown, the leader. An empty list shows nothing.
        if (result == null) return
        val userList = ArrayList<UserInfo>()
        result.chorusUserInfo?.let {
            userList.addAll(it)
        }
        result.leaderUserInfo?.let {
            userList.add(it)
        }
        // 去除自己
        userList.find {
            return@find it.uid == NotifyUtils.getCurrentUid()
        }?.run {
            userList.remove(this)
        }
        if (userList.isEmpty()) return
        // Accepting joins the chorus and logs true; declining logs false. The show itself is
        // logged after the dialog call.
        ChorusInviteToSingDialog.show(
                childFragmentManager,
                result.songLevel,
                userList,
                {
                    singViewModel.joinChorus()
                    chorusViewModel.logInviteResult("chorus_room_balance_invite", true)
                },
                {
                    chorusViewModel.logInviteResult("chorus_room_balance_invite", false)
                }
        )
        chorusViewModel.logShow("chorus_room_balance_invite")
    }

    private fun showKaraokeBooth() {
        ChorusRoomKaraokeBoothFragment.newInstance(childFragmentManager)
    }

    /**
     * The confirm dialog counts down from 5, and confirming cuts the song. It is kept in the field
     * so that hideEffectAndCountDown can dismiss it.
     */
    private fun showCutSongDialog() {
        countDownDialog = CommonCountDownDialog.newInstance(
                content = ResourceUtils.getString(R.string.chorus_cut_song_title),
                countdownTime = 5,
                onConfirmBlock = {
                    chorusViewModel.cutSong()
                    chorusViewModel.logClick("chorus_room_sing_cutsong")
                }
        )
        // The dialog is shown only while the context is valid, under the tag "SwitchSingDialog".
        if (ActivityUtils.isContextValid(this.context)) {
            countDownDialog?.showSafely(childFragmentManager, "SwitchSingDialog")
        }
    }

    private fun showExitConfirm() {
        // Without a context no dialog is built.
        val ctx = context ?: return
        val dialog = DialogUtils.createDialog(ctx, null, ResourceUtils.getString(R.string.chorus_leave_seat_confirm), ResourceUtils.getString(R.string.chorus_leave_seat), { dialog, _ ->
            if (micViewModel.isOwnerSingleOnMic()) {
                AppHolder.dispatch(720018)
            } else {
                singViewModel.setLeaving(true)
                micViewModel.leaveSeat()
            }
            dialog.dismiss()
        }, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.cancel), { dialog, _ ->
            dialog.dismiss()
        })
        if (ActivityUtils.isContextValid(ctx) && dialog != null) {
            dialog.show()
        }
    }

    /**
     * In chorus mode the list is every chorus avatar followed by the leader's, or an empty string
     * when there is no leader. Example: one chorus user plus the leader gives 2 entries and shows
     * the indicator. Outside chorus mode the list is empty. With no current song status, the list
     * is left unchanged and only the indicator is hidden.
     */
    private fun refreshChorusAvatars() {
        var avatarUrls = false
        (chorusViewModel.getCurrentSongStatus().value as? ChorusCurrentSongStatus)?.let { status ->
            val avatars = ArrayList<String>()
            if (chorusViewModel.isChorusMode()) {
                avatars.addAll(status.chorusList.map { it.userAvatar })
                avatars.add(status.leadUserInfo?.userAvatar ?: "")
            }
            val hasChorus = avatars.size > 1
            binding?.mChorusAvatarView?.setItemList(avatars)
            if (hasChorus) {
                binding?.mChorusAvatarView?.showIndicator()
            } else {
                binding?.mChorusAvatarView?.hideIndicator()
            }
            avatarUrls = true
        }
        if (!avatarUrls) {
            binding?.mChorusAvatarView?.hideIndicator()
        }
    }

    /**
     * The name is cleared both when the status is missing and when the song name is null.
     */
    private fun updateSongName() {
        (chorusViewModel.getCurrentSongStatus().value as? ChorusCurrentSongStatus)?.let {
            binding?.tvSongName?.text = it.songName ?: ""
        } ?: kotlin.run {
            binding?.tvSongName?.text = ""
        }
    }

    /**
     * Runs on every progress tick. The skip button shows only for the lead singer, past time 0,
     * when the current lyric allows skipping the prelude at that time.
     */
    private fun updateSkipPreludeVisibility(time: Long) {
        binding?.btnSkip?.apply {
            if (singViewModel.isLeadSinger()) {
                val lyric = singViewModel.getLyricInfo().value as? LyricInfo
                visibility = if (lyric != null && lyric.canSkipPrelude(time) && time > 0) View.VISIBLE else View.GONE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * The settings force flag overrides everything; otherwise only the lead singer sees the switch
     * button while singing.
     */
    private fun updateSwitchVisibility() {
        if (AppHolder.getSettings().isForceShowSwitch()) {
            binding?.btnSwitchSong?.visibility = View.VISIBLE
        } else {
            binding?.btnSwitchSong?.visibility = if (singViewModel.isSinging() && singViewModel.isLeadSinger()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Chorus option off hides the button. On, while singing, it is hidden for the lead singer and
     * labelled for singing for everyone else. On, while idle, it shows the idle label. Null
     * LiveData values count as false.
     */
    private fun updateChorusOptVisibility() {
        val show = singViewModel.getChorusOptEnabled().value ?: false
        val binding = binding ?: return
        if (show) {
            if (singViewModel.getSingingState().value ?: false) {
                if (singViewModel.isLeadSinger()) {
                    binding.btnChorusOpt.visibility = View.GONE
                } else {
                    binding.btnChorusOpt.visibility = View.VISIBLE
                    binding.joinChorusTv.text = ResourceUtils.getString(R.string.chorus_opt_singing)
                }
            } else {
                binding.btnChorusOpt.visibility = View.VISIBLE
                binding.joinChorusTv.text = ResourceUtils.getString(R.string.chorus_opt_idle)
            }
        } else {
            binding.btnChorusOpt.visibility = View.GONE
        }
    }

    private fun dismissEffectDialogs() {
        // Counts as showing if either its dialog window is showing or the fragment is visible.
        val recordEffectDialogShowing = recordEffectDialog?.dialog?.isShowing == true
                || recordEffectDialog?.isVisible == true
        if (recordEffectDialogShowing) {
            // The listener is cleared before dismissal; dismissAllowingStateLoss also works after
            // the host has saved its state.
            recordEffectDialog?.setListener(null)
            recordEffectDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Closes the cut-song countdown and any open effect dialog together.
     */
    private fun hideEffectAndCountDown() {
        countDownDialog?.dismissAllowingStateLoss()
        dismissEffectDialogs()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ChorusRoomSingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Releases the pitch view and stops the gauge waves, then unregisters the listener and both
     * room observers. The notify observer was registered forever and stays active until removed
     * here.
     */
    override fun onDestroyView() {
        binding?.apply {
            pitchView.release()
            grearLayout.stopAllWaves()
        }
        singViewModel.setListener(null)
        chorusViewModel.getRoomStatus().removeObserver(roomStatusObserver)
        chorusViewModel.getRoomNotify().removeObserver(notifyObserver)
        dismissEffectDialogs()
        super.onDestroyView()
    }

    /**
     * Views are configured and the listener set before the observers and the event subscription
     * are registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModels()
        subscribeEvents()
        setupNothing()
    }

    /**
     * Ignored until the view is ready. Each tick moves the lyrics, progress bar and position text,
     * and the pitch line only once intonation has started.
     */
    override fun onPlaybackProgress(timeMs: Long) {
        if (!isViewReady()) {
            return
        }
        binding?.lrcView?.updateTime(timeMs, timeMs)
        binding?.pbSongProgress?.setProgress(timeMs.toInt())
        if (intonationReady) {
            binding?.pitchView?.updateTime(timeMs)
        }
        binding?.tvSongPosition?.text = AudioConfigProvider.formatTime(timeMs)
        // Once playback reaches the countdown time with the skip pending: still before the lyric
        // start, a 4 s countdown runs; already past it, the lyrics switch straight to state 1. The
        // flag is cleared in both branches.
        if (preludeSkipPending && timeMs >= singViewModel.getCountDownTime()) {
            if (timeMs < singViewModel.getLyricStartTime()) {
                preludeSkipPending = false
                binding?.countDown3?.startCountDown(4000L)
            } else {
                preludeSkipPending = false
                if (binding?.lrcView?.state != 1) {
                    binding?.lrcView?.setState(1)
                }
            }
        }
        updateSkipPreludeVisibility(timeMs)
    }

    override fun onScoreUpdated(score: Int) {
        if (!isViewReady()) {
            return
        }
        // The score from the sing state drives the gauge, whose top was set from the paragraph
        // count.
        binding?.grearLayout?.setProgress(score)
    }

    override fun onSongEnded() {
        // Only the lead singer cuts the song when it ends, so a chorus finishing does not send the
        // request twice.
        if (singViewModel.isLeadSinger()) {
            chorusViewModel.cutSong()
        }
    }

    override fun onSkipRequested(timeMs: Int) {
        // The lead singer cuts the song, a chorus singer leaves the chorus, and anyone else does
        // nothing.
        if (singViewModel.isLeadSinger()) {
            chorusViewModel.cutSong()
        } else if (singViewModel.isChorusSinger()) {
            chorusViewModel.leaveChorus()
        }
    }

    override fun onMicrophoneSelected(id: String) {
        "onMicrophoneSelectId id=$id"
    }

    override fun onAudioEffectSelected(bean: SMAudioEffectBean) {
        // Effect, chorus enable, mix and level callbacks below are forwarded unchanged to the
        // effect view model.
        effectViewModel.setAudioEffect(bean)
    }

    override fun onPageShown(selected: Boolean) {
        super.onPageShown(selected)
        // Logs the page show whether or not it is selected.
        chorusViewModel.logPageShow("chorus_room_sing")
    }

    override fun onChorusSingEnabled(enable: Boolean) {
        effectViewModel.setChorusSingEnabled(enable)
    }

    override fun onGuideChanged(value: Int) {
        "onGuideChange value=$value"
    }

    override fun onGuideSingChanged(isOpen: Boolean) {
        "onGuideSingChange isOpen=$isOpen"
        // Guide changes from the effect dialog go to the same sing-state flag that the guide
        // button toggles.
        singViewModel.setGuideOpen(isOpen)
    }

    override fun onMixValuesChanged(effectMix: Int, voiceMix: Int) {
        effectViewModel.setMixValues(effectMix, voiceMix)
    }

    override fun onEffectLevelChanged(level: Int) {
        effectViewModel.setEffectLevel(level)
    }

    override fun onDenoiseChanged(level: Int) {
        "onDenoiseChanged denoiseLevel=$level"
    }

    override fun onMixChanged(effectMix: Int, voiceMix: Int) {
        effectViewModel.setMix(effectMix, voiceMix)
    }

    /**
     * Pitch marks are drawn only once the view is ready and the pitch line has started.
     */
    override fun onIntonationChanged(note: Int, show: Boolean) {
        if (!isViewReady()) {
            return
        }
        if (intonationReady) {
            binding?.pitchView?.updatePitch(note, show)
        }
    }

}
