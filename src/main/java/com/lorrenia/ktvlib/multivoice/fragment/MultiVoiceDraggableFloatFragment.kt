/*
 * Drives two draggable floating views for in-room singing: an entrance button and a lyric panel
 * with sing, effect, finish and fold actions. LiveData from the sing presenter and the seat
 * controller, plus handler messages, feed a few refresh paths. Those paths read the current
 * singer, seat and queue state and either show, update or hide the views. Each view's drag helper
 * is built on its first show and reused after that. While a song runs, the fragment registers
 * itself as a record listener (own song) or a play listener (someone else's) so progress reaches
 * the lyric panel.
 */
package com.lorrenia.ktvlib.multivoice.fragment

import android.os.Message
import android.view.View
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseDraggableFloatFragment
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.ktvlib.view.RoomSingEntranceView
import com.lorrenia.ktvlib.view.RoomSingFloatLyricView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import drag.DragHelperBuilder
import drag.DragListener
import drag.DragHelper
import seat.MicSeatController as TeamFightViewModel
import service.ServiceLocator
import sing.SingPlayListener
import sing.SingRecordListener
import user.CurrentUserIdProvider
import viewmodel.FloatViewModel
import ktvroom.KtvRoomPresenter as SingViewModel

/**
 * Acts as the lyric panel's action callback and as the record and play listener for the sing
 * presenter, which registers and unregisters it as the singer state changes.
 */
class MultiVoiceDraggableFloatFragment : BaseDraggableFloatFragment(),
    RoomSingFloatLyricView.SingActionCallback, SingRecordListener, SingPlayListener {

    private val singVm by lazy {
        getViewModel(SingViewModel::class.java)
    }

    /**
     * Unlike the other two view models, this one comes from the service locator, not from
     * getViewModel.
     */
    private val seatVm by lazy {
        ServiceLocator.get(TeamFightViewModel::class.java)
    }

    private val floatVm by lazy {
        getViewModel(FloatViewModel::class.java)
    }

    private val singEntranceView: RoomSingEntranceView by bindView(R.id.Hs)

    private val singFloatLyricView: RoomSingFloatLyricView by bindView(R.id.Is)

    /**
     * Stays null until showEntrance first runs; after that, a non-null view makes showEntrance
     * only update data instead of rebinding the click and drag setup.
     */
    private var entranceFloatRef: DragHelper<RoomSingEntranceView>? = null

    /**
     * Null until showLyric first builds the panel; updateLyricTime, onLyricDownloaded and the
     * non-forced updateLyricStatus do nothing while it is null.
     */
    private var lyricFloatRef: DragHelper<RoomSingFloatLyricView>? = null

    /**
     * Set by folding the panel and cleared only in onSingButtonClick; while true, showLyric
     * returns early, so even forced shows leave the panel hidden.
     */
    private var lyricDismissed: Boolean = false

    override fun onViewInit() {
        super.onViewInit()
    }

    /**
     * The seat, queue-count, lyric-download and chat-sing-open observers use !!, so a null value
     * posted to any of them throws.
     */
    override fun observeViewModels() {
        super.observeViewModels()
        with(seatVm) {
            getInSeatLiveData().observe(viewLifecycleOwner) {
                onSeatStateChanged(it!!)
            }
        }
        with(singVm) {
            getQueueCountLiveData().observe(viewLifecycleOwner) {
                onQueueCountChange(it!!)
            }
            getQueueItemLiveData().observe(viewLifecycleOwner) {
                refreshOnQueue(it)
            }
            getSingerLiveData().observe(viewLifecycleOwner) {
                onSingerChanged(it)
            }
            getLyricDownloadLiveData().observe(viewLifecycleOwner) {
                onLyricDownloaded(it!!)
            }
            getSongDownloadStatusLiveData().observe(viewLifecycleOwner) {
                onSongStatusChanged(it)
            }
            getChatSingOpenLiveData().observe(viewLifecycleOwner) {
                onChatSingOpenChanged(it!!)
            }
        }
    }

    /**
     * The entrance depends on the room extra's chat-sing flag, so it is refreshed once room info
     * arrives.
     */
    override fun onRoomInfoReady() {
        super.onRoomInfoReady()
        refreshEntranceView()
    }

    /**
     * Checks run in order: a preparing song sends 930003; being queued calls trySing with tab
     * anchor 1 and no tracking; being seated tracks the result; otherwise a toast shows and
     * "Failure_inseat" is tracked.
     */
    override fun onSingActionClick() {
        if (singVm.isSongPreparing()) {
            sendMessage(930003, null)
        } else if (singVm.isMeInQueue()) {
            trySing(1)
        } else {
            if (seatVm.isMeInSeat()) {
                trySing(triggerBySingBtn = true)
            } else {
                val msg = ResourceUtils.getString(SharedR.string.rs)
                ToastUtils.showText(msg)
                trackSingResult("Failure_inseat")
            }
        }
    }

    override fun onEffectClick() {
        sendMessage(930007, null)
    }

    override fun onFinishClick() {
        sendMessage(930002, null)
    }

    override fun onLyricFailClick() {
        sendMessage(930004, null)
    }

    /**
     * Only this panel is hidden; the entrance stays, and tapping it while a song runs or prepares
     * clears the flag.
     */
    override fun onFoldClick() {
        singFloatLyricView.gone()
        lyricDismissed = true
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            850018 -> {
                hideFloatViews()
            }
            850022 -> {
                // A non-Boolean or null payload ends handling of 850022 without any change.
                val isSelect = msg.obj as? Boolean ?: return
                onSelectedChanged(isSelect)
            }
            920008 -> {
                hideFloatViews()
            }
            920018 -> {
                hideFloatViews()
            }
            930008 -> {
                hideFloatViews()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.f3

    /**
     * Score and note updates are received but not shown.
     */
    override fun onScoreChanged(maxScore: Int, curSentenceIndex: Int, curSentenceScore: Int, allScore: Int) {

    }

    override fun onNoteChanged(pitch: Int, isHit: Boolean) {

    }

    /**
     * Line and song progress both go through updateLyricTime, which skips the update unless the
     * lyric panel is visible.
     */
    override fun onLineProgress(lineStartTime: Long, curTimeMs: Long, remainTimeMs: Long) {
        updateLyricTime(curTimeMs, lineStartTime)
    }

    override fun onSongProgress(
        curTimeMs: Long, remainTimeMs: Long, lyricPlayerList: MutableList<Int>?, songStartTime: Long
    ) {
        updateLyricTime(curTimeMs, songStartTime)
    }

    /**
     * The queue item itself is unused; the status is recomputed from the presenter.
     */
    private fun refreshOnQueue(queueItem: QueueItem?) {
        updateLyricStatus()
    }

    private fun onSeatStateChanged(inSeat: Boolean) {
        refreshEntranceView()
        if (!inSeat) {
            hideFloatViews()
        }
    }

    /**
     * With no singer singing and no song preparing, this opens singing via trySing with the
     * default anchor 4. Otherwise it clears the fold flag and forces the lyric panel open. The
     * click is tracked either way.
     */
    private fun onSingButtonClick() {
        if (!Singer.isSingerSinging(singVm.getCurrentSinger()) && !singVm.isSongPreparing()) {
            trySing()
        } else {
            lyricDismissed = false
            updateLyricStatus(true)
        }
        AnalyticsTracker2.track(
            "voice_voiceroom_chatroomsing_click", AnalyticsTracker2.EventBuilder()
                .put("roomType", getRoomType().toString())
        )
    }

    private fun onChatSingOpenChanged(open: Boolean) {
        // The flag is written before refreshing, because refreshEntranceView, showEntrance and
        // showLyric all read it back through isChatSingOpen.
        getRoomController().getRoomExtra()?.isOpenChatSing = open
        if (open) {
            refreshEntranceView()
            refreshSingerIfEntranceVisible()
        } else {
            singEntranceView.apply {
                showTitle()
                gone()
            }
            singFloatLyricView.apply {
                reset()
                gone()
            }
            // Closing chat sing unregisters both listeners, so no further progress callbacks reach
            // the panel.
            singVm.removeRecordListener(this)
            singVm.removePlayListener(this)
        }
    }

    private fun onSelectedChanged(isSelected: Boolean?) {
        // Only an explicit false hides; true and null are ignored.
        if (isSelected == false) {
            hideFloatViews()
        }
    }

    /**
     * The parameter is only null-checked. The nested helpers read the presenter's current singer
     * again, and for that singer exactly one of runIfMeSinger and runIfNotMeSinger runs.
     */
    private fun onSingerChanged(singer: Singer?) {
        singer ?: return
        runIfMeSinger {
            runIfSingerInitOnly {
                lyricFloatRef?.view?.reset()
            }
            runIfSinging {
                singVm.addRecordListener(this@MultiVoiceDraggableFloatFragment)
                // Starting one's own song adds a record listener and marks the float view model as
                // singing; finishing or giving up reverses both and hides the panel.
                floatVm.setMeSinging(true)
            }
            runIfSingerFinished {
                singVm.removeRecordListener(this@MultiVoiceDraggableFloatFragment)
                floatVm.setMeSinging(false)
                singFloatLyricView.apply {
                    reset()
                    gone()
                }
            }
        }
        runIfNotMeSinger {
            runIfSingerInitOnly {
                lyricFloatRef?.view?.reset()
            }
            runIfSinging {
                singVm.addPlayListener(this@MultiVoiceDraggableFloatFragment)
            }
            runIfSingerFinished {
                singVm.removePlayListener(this@MultiVoiceDraggableFloatFragment)
                singFloatLyricView.apply {
                    reset()
                    // For another user's song the panel is reset but kept visible when a song is
                    // already preparing, so the prepare status stays shown.
                    if (!singVm.isSongPreparing()) {
                        gone()
                    }
                }
            }
        }
        refreshEntranceView()
        refreshSingerIfEntranceVisible()
    }

    /**
     * Does nothing unless the entrance is visible and a current singer exists; singer details are
     * then applied only in INIT or SINGING state.
     */
    private fun refreshSingerIfEntranceVisible() {
        if (singEntranceView.visibility != View.VISIBLE) {
            return
        }
        val singer = singVm.getCurrentSinger() ?: return
        runIfSingerInit {
            runIfMeSinger {
                // Forces the panel open with status 1 for one's own song, even in INIT, before any
                // lyric is loaded.
                updateLyricStatus(true, 1)
                runIfSinging {
                    val record = singVm.getHookRecord(singer.singing_id)
                    val info = singVm.getLyricInfo(singer.song_id)
                    lyricFloatRef?.view?.apply {
                        showLyric(info)
                        lyricView?.apply {
                            resetPosition()
                            // A hook record plays only its hook range with lyric type 3 and a
                            // countdown point; without one, the panel plays from 0 to 0 with type
                            // 1 and state 1.
                            if (record != null) {
                                setState(0)
                                setPlayRange(record.hookStartTime, record.hookEndTime)
                                setLyricType(3)
                            } else {
                                setState(1)
                                setPlayRange(0L, 0L)
                                setLyricType(1)
                            }
                        }
                        if (record != null) {
                            showCountDownPoint()
                        }
                    }
                }
            }
            runIfNotMeSinger {
                runIfSinging {
                    updateLyricStatus(true)
                }
            }
        }
    }

    /**
     * The show event is tracked before the activity check, so it can be recorded even when the
     * view is not shown.
     */
    private fun showEntrance(songName: String?) {
        if (!isChatSingOpen()) return
        if (singEntranceView.visibility != View.VISIBLE) {
            AnalyticsTracker2.track(
                "voice_voiceroom_chatroomsing_show", AnalyticsTracker2.EventBuilder()
                    .put("roomType", getRoomType().toString())
            )
        }
        if (activity == null) {
            return
        }
        // The first call makes the view visible, sets its data and binds the click, then attaches
        // a helper that sticks to the horizontal edges; later calls only update visibility and
        // data.
        val float = entranceFloatRef?.view
        if (float == null) {
            singEntranceView.apply {
                visible()
                setData(songName)
                onClick {
                    this@MultiVoiceDraggableFloatFragment.onSingButtonClick()
                }
            }
            entranceFloatRef = (DragHelperBuilder.attach(singEntranceView).mode(DragHelper.Mode.STICKY_X)
                .listener(object : DragListener {
                    override fun onDrag(view: View) {
                        // The side is chosen by the drag position: on a 1080-pixel-wide screen, x
                        // = 500 is below 540, so the view is left aligned.
                        singEntranceView
                            .setLeftAligned(view.x < ScreenUtils.getScreenWidth() / 2)
                        onFloatViewDragged(singEntranceView)
                    }
                })
                .build())
        } else {
            entranceFloatRef?.view?.apply {
                visible()
                setData(songName)
            }
        }
    }

    /**
     * Guarded by the chat-sing flag and the fold flag. The first call binds this fragment as the
     * action callback through bindActions; later calls pass only the new status through
     * updateSingStatus.
     */
    private fun showLyric(status: Int, downLoadStatus: KtvDownloadSongStatus?) {
        if (!isChatSingOpen()) return
        if (lyricDismissed) {
            return
        }
        if (singFloatLyricView.visibility != View.VISIBLE) {
            AnalyticsTracker2.track(
                "voice_voiceroom_lyricspanel_show", AnalyticsTracker2.EventBuilder()
                    .put("roomType", getRoomType().toString())
            )
        }
        if (activity == null) {
            return
        }
        val float = lyricFloatRef?.view
        if (float == null) {
            singFloatLyricView.apply {
                visible()
                bindActions(status, downLoadStatus, this@MultiVoiceDraggableFloatFragment)
            }
            lyricFloatRef = (DragHelperBuilder.attach(singFloatLyricView).mode(DragHelper.Mode.STICKY_X)
                .listener(object : DragListener {
                    override fun onDrag(view: View) {
                        onFloatViewDragged(singFloatLyricView)
                    }
                })
                .build())
        } else {
            lyricFloatRef?.view?.apply {
                visible()
                updateSingStatus(status, downLoadStatus)
            }
        }
    }

    /**
     * Runs on INIT or SINGING; a null singer has a null status, which matches neither, so the
     * block is skipped.
     */
    private fun runIfSingerInit(block: () -> Unit) {
        val singer = singVm.getCurrentSinger()
        if (singer?.status != Singer.SingCommand.INIT && singer?.status != Singer.SingCommand.SINGING) return
        block.invoke()
    }

    /**
     * Runs only on FINISH or GIVEUP; a null singer is skipped.
     */
    private fun runIfSingerFinished(block: () -> Unit) {
        val singer = singVm.getCurrentSinger()
        if (singer?.status != Singer.SingCommand.FINISH && singer?.status != Singer.SingCommand.GIVEUP) return
        block.invoke()
    }

    private fun runIfSingerInitOnly(block: () -> Unit) {
        val singer = singVm.getCurrentSinger()
        if (singer?.status != Singer.SingCommand.INIT) return
        block.invoke()
    }

    private fun runIfSinging(block: () -> Unit) {
        if (!Singer.isSingerSinging(singVm.getCurrentSinger())) {
            return
        }
        block.invoke()
    }

    private fun runIfMeSinger(function: () -> Unit) {
        val singer = singVm.getCurrentSinger()
        if (singer != null) {
            if (singer.isMeStartSinger()) {
                function.invoke()
            }
        }
    }

    /**
     * Unlike the other helpers, this one runs when there is no current singer.
     */
    private fun runIfNotMeSinger(function: () -> Unit) {
        val singer = singVm.getCurrentSinger()
        if (singer == null || !singer.isMeStartSinger()) {
            function.invoke()
        }
    }

    /**
     * Priority matters: own singing (1) beats a preparing song (3), which beats being queued (2);
     * otherwise 0.
     */
    private fun currentStatusCode(): Int {
        return when {
            singVm.isMeSinging() -> 1
            singVm.isSongPreparing() -> 3
            singVm.isMeInQueue() -> 2
            else -> 0
        }
    }

    /**
     * In seat mode, a muted own seat blocks singing with a toast and tracks "Failure_others".
     * Otherwise 930001 is sent with the tab anchor. Results are tracked only when the sing button
     * triggered the call.
     */
    private fun trySing(tabAnchor: Int? = 4, triggerBySingBtn: Boolean? = false) {
        if (seatVm.isSeatMode()) {
            val meSeat = seatVm.getSeatItem(CurrentUserIdProvider.getCurrentUser().uid)
            if (meSeat != null && meSeat.isMuteState()) {
                ToastUtils.show(SharedR.string.ns)
                if (triggerBySingBtn == true) {
                    trackSingResult("Failure_others")
                }
                return
            }
        }
        sendMessage(930001, tabAnchor)
        if (triggerBySingBtn == true) {
            trackSingResult("success")
        }
    }

    /**
     * Falls back to 9 when the controller has no room yet.
     */
    private fun getRoomType(): Int {
        if (getRoomController().getRoom() != null) {
            return getRoomController().getRoomType()
        }
        return 9
    }

    private fun isChatSingOpen(): Boolean {
        return getRoomController().getRoomExtra()?.isOpenChatSing == true
    }

    private fun trackSingResult(result: String) {
        AnalyticsTracker2.track(
            "voice_voiceroom_lyricspanel_sing_click", AnalyticsTracker2.EventBuilder()
                .put("roomType", getRoomType().toString()).put("result", result)
        )
    }

    /**
     * Skipped while the user sings, so the panel for their own song keeps what
     * refreshSingerIfEntranceVisible set. Status 2 also loads the lyric and sets state 1.
     */
    private fun onLyricDownloaded(info: Pair<Int, LyricInfo?>) {
        if (singVm.isMeSinging()) {
            return
        }
        val status = info.first
        val lyricInfo = info.second
        lyricFloatRef?.view?.apply {
            setLyricDownloadStatus(status)
            if (status == 2) {
                showLyric(lyricInfo)
                lyricView?.apply {
                    resetPosition()
                    setState(1)
                }
            }
        }
    }

    /**
     * The posted status is ignored; the presenter is asked directly. Outside preparation the
     * explicit 0 overrides currentStatusCode, and the panel is only updated if already visible.
     */
    private fun onSongStatusChanged(it: KtvDownloadSongStatus?) {
        if (singVm.isSongPreparing()) {
            updateLyricStatus(true, 3)
        } else {
            updateLyricStatus(false, 0)
        }
    }

    /**
     * While a singer is singing, the panel is kept and only its status refreshed; the entrance is
     * never hidden here.
     */
    private fun hideFloatViews() {
        if (Singer.isSingerSinging(singVm.getCurrentSinger())) {
            updateLyricStatus()
        } else {
            singFloatLyricView.apply {
                reset()
                gone()
            }
        }
    }

    private fun updateLyricTime(time: Long, lineStarTime: Long) {
        lyricFloatRef?.view?.takeIf {
            it.visibility == View.VISIBLE
        }?.apply {
            updateLyricProgress(time, lineStarTime)
        }
    }

    private fun onQueueCountChange(queueCount: Int) {
        // The panel does not react to queue count changes.
    }

    /**
     * A forced show goes through showLyric, so it can create the panel; otherwise only an already
     * visible panel gets the new status.
     */
    private fun updateLyricStatus(isForceShow: Boolean? = false, targetStatus: Int? = null) {
        val status = targetStatus ?: currentStatusCode()
        val downLoadStatus = singVm.getSongDownloadStatusLiveData().value
        if (isForceShow == true) {
            showLyric(status, downLoadStatus)
        } else {
            lyricFloatRef?.view?.takeIf {
                it.visibility == View.VISIBLE
            }?.apply {
                updateSingStatus(status, downLoadStatus)
            }
        }
    }

    /**
     * The entrance shows the song name while someone sings, shows without a name when the user is
     * seated, and is hidden with its title restored in every other case.
     */
    private fun refreshEntranceView() {
        if (!isChatSingOpen()) {
            singEntranceView.apply {
                showTitle()
                gone()
            }
            return
        }
        if (Singer.isSingerSinging(singVm.getCurrentSinger())) {
            showEntrance(singVm.getCurrentSinger()?.song_name)
        } else if (seatVm.isMeInSeat()) {
            showEntrance(null)
        } else {
            singEntranceView.apply {
                showTitle()
                gone()
            }
        }
    }

    companion object
}
