package ktvroom

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.AppHolder
import api.ApiClient
import app.error.RequestException
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.ktv.bean.KtvSingRecord
import com.lorrenia.ktvlib.ktv.bean.KtvStartSingResult
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvDownloadSongStatus
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvHookRecord
import com.lorrenia.ktvlib.roommode.ktv.bean.req.KtvGetQueueReq
import com.lorrenia.ktvlib.roommode.ktv.bean.req.QuitQueueReq
import com.lorrenia.ktvlib.roommode.ktv.bean.req.UpdateSingerStatusReq
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.basic.AudioEffects
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.proto.SingerStatus
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvJoinQueueReq
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes
import com.lorrenia.quasato.online.smgateway.bean.response.JoinQueueRes
import com.lorrenia.quasato.online.smgateway.bean.response.QuitQueueRes
import com.lorrenia.quasato.online.smgateway.bean.response.UpdateSingerStatusRes
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel
import com.lorrenia.quasato.shared.models.UserAlbum
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.user.UserManager
import com.quasato.app.model.GetUserSongResponse
import chorusevent.ChorusConfirmResult
import singevent.StartSingEvent
import events.KtvSingEvent
import ktvevent.QueueSingRequest
import roomlistener.RoomJoinListener
import eventbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The KTV room's singing presenter, one per room (KtvRoomManager.getViewModel): the song queue and its singer
 * (over the room's gateway: join, get, quit, singer status), a song ordered in the room (its data fetched, then the
 * sing mode picker, then the queue), the singing clock that drives the lyric and queue pages, and the singer's own
 * settings (video, full screen, ear-back, effects) that its pages read back.
 */
class KtvRoomPresenter(roomId: Long) : KtvBaseViewModel(roomId) {

    private val disposables = CompositeDisposable()
    private val mainHandler = Handler(Looper.getMainLooper())

    // ---- queue and singer ----
    private var queue: List<QueueItem> = emptyList()
    private val queueCount = MutableLiveData(0)
    private val singer = MutableLiveData<Singer?>()
    private val newQueueItem = MutableLiveData<QueueItem?>()
    private val loading = MutableLiveData(false)
    private val singOpen = MutableLiveData<Boolean>()
    private val roomAlbum = MutableLiveData<Pair<Long, UserAlbum?>?>()
    private val lyricInfoData = MutableLiveData<LyricInfo?>()
    private val singScore = MutableLiveData<Any?>()
    private val startSing = MutableLiveData<KtvStartSingResult>()

    // ---- ordering ----
    private val downloadStatus = MutableLiveData<KtvDownloadSongStatus?>()
    private val userSongs = HashMap<Long, GetUserSongResponse>()
    private val mediaBeans = HashMap<Long, SMMediaBean>()
    private val hookRecords = HashMap<Long, KtvHookRecord>()
    private val lyricInfos = HashMap<Long, LyricInfo>()
    private val lyricDownloader = LyricDownloader()
    private var singModeSelectShowing = false
    private var singingKingOpen = false

    // ---- chorus ----
    private val chorusMode = MutableLiveData(false)
    private val chorusOpenState = MutableLiveData(false)

    // ---- the singer's settings ----
    private var videoEnabled = true
    private val singerVideoOpen = MutableLiveData(false)
    private val videoOpen = MutableLiveData(false)
    private val videoState = MutableLiveData(false)
    private val videoReady = MutableLiveData(false)
    private val videoMode = MutableLiveData(false)
    private val fullScreen = MutableLiveData(false)
    private var videoMirrored = true
    private var frontCamera = true
    private var previewContainer: ViewGroup? = null
    private var earBackOpen = false
    private var headPhoneConnected = false
    private val volumes = HashMap<Int, Int>()
    private val effectLevels = HashMap<Int, Int>()
    private var pitch = SMRecordDataUtils.getInstance().recordTempPitch
    private val effectParams = HashMap<AudioEffects, Any?>()
    private var audioEffect: SMAudioEffectBean? = null
    private val filters = ArrayList<FilterParamModel>()

    // ---- the singing clock's listeners ----
    private val singListeners = CopyOnWriteArrayList<ktvsing.KtvSingerListener>()
    private val roomCallbacks = CopyOnWriteArrayList<roomcallback.KtvRoomCallback>()
    private val viewerCallbacks = CopyOnWriteArrayList<jx.SvgaCallback>()
    private var singStartedAt = 0L
    private var clockSingingId = 0L
    private val tick = object : Runnable {
        override fun run() {
            dispatchProgress()
            if (isClockRunning()) mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private val controller = KtvRoomManager.getRoomController(roomId)

    /** The download sheet's cancel (920018, to the room): the song being fetched is dropped and its picker not asked for. */
    private val cancelListener = object : RoomJoinListener {
        override fun handleMessage(message: Message) {
            val status = downloadStatus.value
            if (message.what != 920018 || status?.status != KtvDownloadSongStatus.STATUS_DOWNLOADING) return
            status.reset()
            downloadStatus.value = status
        }

        override fun handleMessageAsync(message: Message) {}
    }

    init {
        controller.addListener(cancelListener)
        // The sing mode picker's choice (KtvSingModeSelectFragment) puts the picked song in the queue.
        disposables.add(RxBus.getInstance().toObservable(KtvSingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { joinQueue(it) })
        // The chorus confirm page's end (KtvChorusConfirmFragment): the song starts, with the picked partner or
        // alone, or is given up.
        disposables.add(RxBus.getInstance().toObservable(ChorusConfirmResult::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startChorus(it) })
        // The sing count-down's answer (SingCountDownDialogFragment, SingingKingCountDownDialog): the song starts, or is
        // given up.
        disposables.add(RxBus.getInstance().toObservable(StartSingEvent::class.java)
            .filter { it.roomId == roomId }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startChorus(ChorusConfirmResult(if (it.start) 0L else -1L, it.singingId, 0L)) })
    }

    // ==================== queue ====================

    /** The room card shows the room before it is entered: its queue is loaded ahead. */
    fun preload() = refreshQueue()

    /** Reads the room's queue and singer from the gateway. */
    fun refreshQueue() {
        disposables.add(AppHolder.request<GetQueueRes>(KtvGetQueueReq(false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ applyQueue(it) }, { }))
    }

    private fun applyQueue(res: GetQueueRes) {
        val old = queue
        queue = res.queueItems ?: emptyList()
        queueCount.value = queue.size
        queue.lastOrNull { item -> old.none { it.singing_id == item.singing_id } }?.let { newQueueItem.value = it }
        if (old.size != queue.size && queue.size < old.size) newQueueItem.value = null
        val current = res.singer
        val open = isMeInQueue() || isMe(current)
        if (singOpen.value != open) singOpen.value = open
        if (current?.singing_id != singer.value?.singing_id || current?.status != singer.value?.status) {
            singer.value = current
            onSingerChanged(current)
        }
    }

    fun getQueueCountLiveData(): LiveData<Int> = queueCount

    fun getNewQueueItemLiveData(): LiveData<QueueItem?> = newQueueItem

    fun getSingerLiveData(): LiveData<Singer?> = singer

    fun singerData(): LiveData<Singer?> = singer

    fun getCurrentSinger(): Singer? = singer.value

    fun currentSinger(): Singer? = singer.value

    fun isMeInQueue(): Boolean {
        val me = UserManager.currentUserIdLong()
        return me != 0L && queue.any { it.uid == me }
    }

    fun getLoadingLiveData(): LiveData<Boolean> = loading

    /** Whether the user has a song in the room's queue or at the mic (the multi-voice sing page closes its panels when not). */
    val singOpenData: LiveData<Boolean> get() = singOpen

    /** The user sings now. */
    fun isSinging(): Boolean = isMe(singer.value) && singer.value?.isSinging() == true

    /** The host's album the room shows while no one sings: (host uid, album). */
    fun getRoomAlbumLiveData(): LiveData<Pair<Long, UserAlbum?>?> = roomAlbum

    // ==================== ordering a song ====================

    fun getDownloadStatusLiveData(): LiveData<KtvDownloadSongStatus?> = downloadStatus

    fun downloadSongStatus(): LiveData<KtvDownloadSongStatus?> = downloadStatus

    fun isDownloading(): Boolean = downloadStatus.value?.status == KtvDownloadSongStatus.STATUS_DOWNLOADING

    /** A song picked in the booth: its data is fetched, then the room shows the sing mode picker (920009). */
    fun orderSong(mediaBean: SMMediaBean) = fetchSong(mediaBean, 0) { songId ->
        postRoomMessage(920009, songId)
    }

    /** A chorus started by the user on [part] of the lyrics: the song is fetched and joins the queue as a chorus. */
    fun sendCollabInvite(mediaBean: SMMediaBean, part: Int) = fetchSong(mediaBean, part) { songId ->
        joinQueue(KtvSingEvent(songId, true))
    }

    /** Joining the chorus [singingId] with [mediaBean]'s song. */
    fun joinCollab(singingId: Long, mediaBean: SMMediaBean) = fetchSong(mediaBean, 2) { }

    /** A chorus asked for from a song page: the room opens the lyric part picker for it (920014), which loads the song. */
    fun requestCollabSing(mediaBean: SMMediaBean?, activity: Activity?) {
        val media = mediaBean ?: return
        postRoomMessage(920014, QueueSingRequest(0L, media))
    }

    private fun fetchSong(mediaBean: SMMediaBean, singPart: Int, then: (Long) -> Unit) {
        val songId = mediaBean.songId?.toLongOrNull() ?: return
        mediaBeans[songId] = mediaBean
        val status = KtvDownloadSongStatus().also {
            it.status = KtvDownloadSongStatus.STATUS_DOWNLOADING
            it.mediaBean = mediaBean
            it.singPart = singPart
        }
        downloadStatus.value = status
        val api = ApiClient.getInstance().getApiService()
        disposables.add(api.getSongs(AppContext.getLanguage(), AppContext.getDensity(), songId.toString(), 1,
            mediaBean.getMedia_type(), "", 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ song: GetUserSongResponse ->
                putUserSong(songId, song)
                downloadLyric(songId, song, status, then)
            }, {
                // The download failed (920008): the room's pages tell the user and close the download sheet.
                status.reset()
                downloadStatus.value = status
                postRoomMessage(920008, null)
            }))
    }

    /** The song's lyric is downloaded (a song without a lyric link has none to wait for) before [then]. */
    private fun downloadLyric(songId: Long, song: GetUserSongResponse, status: KtvDownloadSongStatus, then: (Long) -> Unit) {
        fun downloaded() {
            if (status.status != KtvDownloadSongStatus.STATUS_DOWNLOADING) return
            status.downloadProgress = 100
            status.status = KtvDownloadSongStatus.STATUS_DOWNLOADED
            downloadStatus.value = status
            then(songId)
        }
        if (song.lyrics.isNullOrEmpty()) return downloaded()
        lyricDownloader.fetchLyric(song.lyrics!!, songId.toString(), object : LyricDownloader.LyricDownloadListener {
            override fun onLyricDownload(lyric: LyricInfo) {
                lyricInfos[songId] = lyric
                downloaded()
            }

            override fun onLyricDownloadFailed(errno: Int, message: String) {
                status.reset()
                downloadStatus.value = status
                postRoomMessage(920008, null)
            }
        })
    }

    fun putUserSong(songId: Long, song: GetUserSongResponse) {
        userSongs[songId] = song
    }

    fun userSong(songId: Long): GetUserSongResponse? = userSongs[songId]

    fun getSongInfo(songId: Long): GetUserSongResponse? = userSongs[songId]

    /** The data of the song being sung (if this device fetched it). */
    fun getUserSongResponse(): GetUserSongResponse? = singer.value?.let { userSongs[it.song_id] }

    fun getSongExtra(songId: Long): SMMediaBean? = mediaBeans[songId]

    fun setSingModeSelectShowing(showing: Boolean) {
        singModeSelectShowing = showing
    }

    fun setSingingKingOpen(open: Boolean) {
        singingKingOpen = open
    }

    /** The picked song joins the queue (a clip from [KtvSingEvent.startTime] to its end time, or the whole song). */
    private fun joinQueue(event: KtvSingEvent) {
        val media = mediaBeans[event.songId]
        val request = KtvJoinQueueReq().also {
            it.songId = event.songId
            it.songName = media?.getSongName()
            it.songCover = media?.getCoverImgUrl() ?: ""
            it.duration = media?.song?.duration ?: 0
            it.singWay = 4
            it.singPart = if (event.isChorus) 2 else 1
            it.openVideo = videoEnabled && singerVideoOpen.value == true
            it.streamParams = ""
            it.songStartTime = event.startTime
            it.hookStartTime = event.startTime
            it.hookEndTime = event.endTime
        }
        if (event.endTime > event.startTime) hookRecords[event.songId] = KtvHookRecord(event.startTime, event.endTime)
        loading.value = true
        disposables.add(AppHolder.request<JoinQueueRes>(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e ->
                loading.value = false
                postRoomMessage(920011, errorCode(e))
            }, {
                loading.value = false
                refreshQueue()
            }))
    }

    /** The user's own song leaves the queue. */
    fun quitQueue(item: QueueItem) {
        disposables.add(AppHolder.request<QuitQueueRes>(QuitQueueReq(item))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e -> postRoomMessage(920011, errorCode(e)) }, { refreshQueue() }))
    }

    // ==================== singing ====================

    /** The singer ends the song: its status goes to the gateway as finished (given up when [finished] is false). */
    fun finishSinging(finished: Boolean) {
        val current = singer.value ?: return
        val status = if (finished) SingerStatus.FINISH_VALUE else SingerStatus.GIVEUP_VALUE
        disposables.add(AppHolder.request<UpdateSingerStatusRes>(UpdateSingerStatusReq(current.singing_id, status))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e -> postRoomMessage(920011, errorCode(e)) }, { refreshQueue() }))
    }

    private fun startChorus(result: ChorusConfirmResult) {
        val status = if (result.result < 0) SingerStatus.GIVEUP_VALUE else SingerStatus.SINGING_VALUE
        val request = UpdateSingerStatusReq(result.singingId, status).also {
            if (result.result == 1L) it.chorusUid = result.chorusUid
        }
        disposables.add(AppHolder.request<UpdateSingerStatusRes>(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { e -> postRoomMessage(920011, errorCode(e)) }, { refreshQueue() }))
    }

    private fun onSingerChanged(current: Singer?) {
        RxBus.getInstance().post(roomevents.BucketViewModel(roomId, current?.takeIf { it.isSinging() }?.song_name))
        if (current != null && current.isSinging()) {
            if (clockSingingId != current.singing_id) {
                clockSingingId = current.singing_id
                singStartedAt = if (current.songStartTime > 0) current.songStartTime else currentServerTime()
            }
            lyricInfoData.value = lyricInfos[current.song_id]
            if (isMe(current)) {
                recordSinging(current)
                startSing.value = KtvStartSingResult(true)
            }
            startClock()
        } else {
            // The user's own song is next: the room's sing page asks whether to start it (the sing count-down).
            if (current != null && current.isMeStartSinger && current.status == Singer.SingCommand.INIT) {
                postRoomMessage(920010, current)
            }
            singRecords[clockSingingId]?.singTimeMs = currentPlayTime()
            clockSingingId = 0
            singStartedAt = 0
            mainHandler.removeCallbacks(tick)
        }
    }

    private fun isMe(item: QueueItem?) = item != null && item.uid != 0L && item.uid == UserManager.currentUserIdLong()

    fun startSingResult(): LiveData<KtvStartSingResult> = startSing

    fun currentServerTime(): Long = System.currentTimeMillis()

    /** How far into the song the singer is, in ms (0 while no one sings). */
    fun currentPlayTime(): Long = if (singStartedAt == 0L) 0L else (currentServerTime() - singStartedAt).coerceAtLeast(0L)

    private fun isClockRunning() = clockSingingId != 0L &&
        (singListeners.isNotEmpty() || roomCallbacks.isNotEmpty() || viewerCallbacks.isNotEmpty() ||
            recordListeners.isNotEmpty() || playListeners.isNotEmpty())

    private fun startClock() {
        mainHandler.removeCallbacks(tick)
        if (isClockRunning()) mainHandler.post(tick)
    }

    private fun dispatchProgress() {
        val current = singer.value ?: return
        val cur = currentPlayTime()
        val remain = (current.duration * 1000L - cur).coerceAtLeast(0L)
        val start = hookRecords[current.song_id]?.hookStartTime ?: 0L
        singListeners.forEach { it.onLyricProgress(start, cur + start, remain) }
        roomCallbacks.forEach { it.onPlaybackProgress(cur, remain, null, singStartedAt) }
        viewerCallbacks.forEach { it.onLyricProgress(cur, remain, null, singStartedAt) }
        recordListeners.forEach { it.onLineProgress(start, cur + start, remain) }
        playListeners.forEach { it.onSongProgress(cur, remain, null, singStartedAt) }
    }

    fun addSingListener(listener: ktvsing.KtvSingerListener) {
        singListeners.addIfAbsent(listener)
        startClock()
    }

    fun removeSingListener(listener: ktvsing.KtvSingerListener) {
        singListeners.remove(listener)
    }

    fun addListener(callback: roomcallback.KtvRoomCallback) {
        roomCallbacks.addIfAbsent(callback)
        startClock()
    }

    fun removeListener(callback: roomcallback.KtvRoomCallback) {
        roomCallbacks.remove(callback)
    }

    fun registerCallback(callback: jx.SvgaCallback) {
        viewerCallbacks.addIfAbsent(callback)
        startClock()
    }

    fun unregisterCallback(callback: jx.SvgaCallback) {
        viewerCallbacks.remove(callback)
    }

    fun hookRecord(singingId: Long): KtvHookRecord? =
        queue.firstOrNull { it.singing_id == singingId }?.let { hookRecords[it.song_id] }
            ?: singer.value?.takeIf { it.singing_id == singingId }?.let { hookRecords[it.song_id] }

    fun lyricInfo(songId: Long): LyricInfo? = lyricInfos[songId]

    // ---- the chat room's sing float (MultiVoiceDraggableFloatFragment) ----
    private val recordListeners = CopyOnWriteArrayList<sing.SingRecordListener>()
    private val playListeners = CopyOnWriteArrayList<sing.SingPlayListener>()

    /** The user's own song's singing clock. */
    fun addRecordListener(listener: sing.SingRecordListener) {
        recordListeners.addIfAbsent(listener)
        startClock()
    }

    fun removeRecordListener(listener: sing.SingRecordListener) {
        recordListeners.remove(listener)
    }

    /** Another member's song's singing clock. */
    fun addPlayListener(listener: sing.SingPlayListener) {
        playListeners.addIfAbsent(listener)
        startClock()
    }

    fun removePlayListener(listener: sing.SingPlayListener) {
        playListeners.remove(listener)
    }

    fun getQueueItemLiveData(): LiveData<QueueItem?> = newQueueItem

    fun getSongDownloadStatusLiveData(): LiveData<KtvDownloadSongStatus?> = downloadStatus

    /** The sung song's lyric: 2 and the lyric when the app holds it, else 0 (none to show). */
    fun getLyricDownloadLiveData(): LiveData<Pair<Int, LyricInfo?>> = Transformations.map(singer) { current ->
        val lyric = current?.takeIf { it.isSinging() }?.let { lyricInfos[it.song_id] }
        if (lyric != null) 2 to lyric else 0 to null
    }

    /** The room's chat sing switch (its extras' isOpenChatSing), each time the extras change. */
    fun getChatSingOpenLiveData(): LiveData<Boolean> =
        Transformations.map(KtvRoomManager.getBucketViewModel(roomId).roomExtraLiveData()) { it.isOpenChatSing }

    /** The user's song is being fetched for the queue. */
    fun isSongPreparing(): Boolean = isDownloading()

    /** The user's own song is being sung: [isSinging] under the float page's name. */
    fun isMeSinging(): Boolean = isSinging()

    fun getHookRecord(singingId: Long): KtvHookRecord? = hookRecord(singingId)

    fun getLyricInfo(songId: Long): LyricInfo? = lyricInfo(songId)

    fun getLyricInfoLiveData(): LiveData<LyricInfo?> = lyricInfoData

    fun singScoreLiveData(): LiveData<Any?> = singScore

    /** The user's own songs sung in this room, by singing id: what the end tip and the result page may keep. */
    private val singRecords = HashMap<Long, KtvSingRecord>()

    /** The user's own song, sung with its data on this device, may be kept as a draft. */
    fun canSaveDraft(current: Singer?): Boolean = current != null && singRecords[current.singing_id]?.canSave == true

    fun saveDraft(singingId: Long) {
        singRecords[singingId]?.takeIf { it.canSave }?.saveDraft = true
    }

    /** The end tip's Record keeps the song as a draft. */
    fun saveRecording(singingId: Long) = saveDraft(singingId)

    private fun recordSinging(current: Singer) {
        singRecords.getOrPut(current.singing_id) { KtvSingRecord.newInstance(current.singing_id) }.also {
            it.singer = current
            it.canSave = userSongs.containsKey(current.song_id)
        }
    }

    /** The room is left: singing stops here. */
    fun releaseSinging() {
        mainHandler.removeCallbacks(tick)
        singListeners.clear()
        roomCallbacks.clear()
        viewerCallbacks.clear()
        previewContainer?.removeAllViews()
        previewContainer = null
        fullScreen.value = false
        downloadStatus.value = null
        lyricDownloader.cancelRequests()
    }

    // ==================== chorus ====================

    fun getChorusModeLiveData(): LiveData<Boolean> = chorusMode

    fun getChorusOpenState(): MutableLiveData<Boolean> = chorusOpenState

    /** The room's page is smaller while the chorus pendant shows. */
    fun isCompactMode(): Boolean = chorusOpenState.value == true

    fun isChorusPkEnabled(): Boolean = singer.value?.isChorus == true

    // ==================== video ====================

    fun setVideoEnabled(enabled: Boolean) {
        videoEnabled = enabled
        if (!enabled) changeVideoState(false)
    }

    fun singerVideoOpen(): LiveData<Boolean> = singerVideoOpen

    fun changeVideoState(open: Boolean) {
        singerVideoOpen.value = open && videoEnabled
        videoOpen.value = singerVideoOpen.value
    }

    fun getVideoOpenLiveData(): LiveData<Boolean> = videoOpen

    fun getVideoStateLiveData(): LiveData<Boolean> = videoState

    fun getVideoReadyLiveData(): LiveData<Boolean> = videoReady

    fun videoModeLiveData(): LiveData<Boolean> = videoMode

    fun setVideoModeEnabled(enabled: Boolean) {
        videoMode.value = enabled
    }

    fun isVideoMirrored(): Boolean = videoMirrored && frontCamera

    fun switchCamera() {
        frontCamera = !frontCamera
    }

    fun startVideoPreview(container: ViewGroup) = attachPreview(container)

    fun stopVideoPreview(container: ViewGroup) = detachPreview(container)

    fun attachPreview(container: ViewGroup) {
        previewContainer = container
        videoReady.value = false
    }

    fun detachPreview(container: ViewGroup) {
        if (previewContainer === container) previewContainer = null
        videoReady.value = false
    }

    fun startPreview() {
        videoReady.value = previewContainer != null
    }

    fun attachVideoContainer(container: ViewGroup) = attachPreview(container)

    fun detachVideoContainer(container: ViewGroup?) {
        if (container != null) detachPreview(container)
    }

    /** The singer's camera goes out to the room. */
    fun publishVideo() {
        videoState.value = true
        RoomController.startPublishing()
    }

    /** The preview page's confirm: the song is sung with the camera on. */
    fun confirmVideoPreview(open: Boolean) = changeVideoState(open)

    /** The preview page's confirm for a seat: the seat's camera goes on. */
    fun confirmSeatVideoPreview(open: Boolean) {
        videoState.value = open
        if (open) RoomController.startPublishing()
    }

    fun applyFilter(filter: FilterParamModel) {
        filters.removeAll { it.javaClass == filter.javaClass && it.toString() == filter.toString() }
        filters.add(filter)
    }

    fun fullScreenState(): LiveData<Boolean> = fullScreen

    fun setFullScreen(full: Boolean) {
        fullScreen.value = full
    }

    fun resetFullScreen() {
        fullScreen.value = false
    }

    // ==================== audio ====================

    /** Ear-back needs a headset. */
    fun isEarBackEnabled(): Boolean = headPhoneConnected

    fun setEarBackOpen(open: Boolean) {
        earBackOpen = open && headPhoneConnected
    }

    fun setHeadPhoneConnected(connected: Boolean) {
        headPhoneConnected = connected
        if (!connected) earBackOpen = false
    }

    /** Effects are limited while the song's stream is pushed by the singer (a stream type is set). */
    fun isEffectRestricted(): Boolean = singer.value?.queueExtra?.stream_info.isNullOrEmpty().not()

    fun setVolume(type: Int, volume: Int) {
        volumes[type] = volume
    }

    /** A custom effect's level (0 reverb, 1 room size). */
    fun setEffectProgress(type: Int, value: Int) {
        effectLevels[type] = value
    }

    fun setPitch(pitch: Int) {
        this.pitch = pitch
    }

    fun getPitchLevel(): Int = pitch

    /** The effect panel opens with the effect, custom levels and music volume (1) set last, else the recorder's. */
    val currentEffect: SMAudioEffectBean get() = audioEffect ?: AudioEffectManager.getInstance().getDefaultEffect()

    val reverbLevel: Int get() = effectLevels[0] ?: SMRecordDataUtils.getInstance().customReverb

    val vacuumLevel: Int get() = effectLevels[1] ?: SMRecordDataUtils.getInstance().customRoomsize

    val musicVolumeLevel: Int get() = volumes[1] ?: com.lorrenia.baserecord.utils.AudioSettingsUtils.getMusicVolume()

    fun setEffectParam(effect: AudioEffects, param: Any?) {
        effectParams[effect] = param
    }

    fun applyAudioEffect(effect: SMAudioEffectBean) {
        audioEffect = effect
    }

    // ==================== room ====================

    fun isRoomOwner(): Boolean = roleIds().contains(KTVMemberRole.Founder.id)

    fun isRoomAdmin(): Boolean = roleIds().let { KTVMemberRole.Admin.id in it || KTVMemberRole.CoFounder.id in it }

    /** Whether singing is locked in the room: neither the room nor its extras hold a lock, so it never is. */
    fun isRoomLocked(): Boolean = false

    private fun roleIds(): List<Int> = KtvRoomManager.getRoomController(roomId).getUserRoles(UserManager.currentUserIdLong())

    private fun postRoomMessage(what: Int, obj: Any?) = KtvRoomManager.getRoomController(roomId).sendMessage(what, obj)

    private fun errorCode(e: Throwable): String = (e as? RequestException)?.errCode?.toString() ?: (e.message ?: "")

    override fun onCleared() {
        super.onCleared()
        controller.removeListener(cancelListener)
        releaseSinging()
        disposables.dispose()
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 200L
    }
}
