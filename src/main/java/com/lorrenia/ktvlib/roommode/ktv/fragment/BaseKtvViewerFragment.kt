/*
 * Drives the viewer-side KTV singing area of a room fragment. It watches the presenter's singer,
 * lyric and video LiveData and picks what to show: the subclass's solo or chorus singer views, a
 * chorus invite overlay, or a video element that carries its own lyrics. Subclasses supply the
 * containers and singer views through the abstract methods, while this class owns the lifetime of
 * the video element and the overlay. Observers are set up in onViewCreated after initViews and
 * removed in onDestroyView, together with the presenter callback. Chorus-end messages arrive
 * through handleMessage, and joining a chorus posts a queue request through sendMessage.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.roommode.ktv.view.KtvChorusInitView
import com.lorrenia.ktvlib.roommode.ktv.view.KtvViewerVideoElement
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.utils.TimeFormatter
import jx.SvgaCallback
import ktvroom.KtvRoomPresenter
import lx.RoomViewModel
import ix.QueueSingRequest
import com.lorrenia.quasato.core.toolkit.ToastUtils
import prefs.KtvPreferences
import zx.ChorusQueueHelper
import zx.QueueStreamParams as StreamInfoParser

abstract class BaseKtvViewerFragment : PartyBaseFragment(), SvgaCallback, KtvChorusInitView.ChorusInitListener {

    /**
     * Created on first access rather than at construction, so getViewModel is only reached once
     * the fragment is in use; singingKingViewModel works the same way.
     */
    protected val mainViewModel: KtvRoomPresenter by lazy { createMainViewModel() }

    protected val singingKingViewModel: SingingKingViewModel by lazy { createSingingKingViewModel() }

    /**
     * Scoped to this fragment through viewModels(); it holds the follow state read by the video
     * element and receives the current singer while singing.
     */
    private val roomViewModel: RoomViewModel by viewModels()

    private var singerObserver: Observer<Singer?>? = null

    /**
     * Set only in updateVideoVisibility while video is open and the room is not locked;
     * removeVideoElement is the only place that clears it and releases the view.
     */
    private var videoElement: KtvViewerVideoElement? = null

    /**
     * Overlay placed in the chorus container while a chorus singer is in its initial state;
     * showApplied is called on it when a matching chorus-end message arrives.
     */
    private var chorusInitView: KtvChorusInitView? = null

    /**
     * Parent for the chorus overlay; returning null leaves the overlay created and referenced but
     * not attached.
     */
    abstract fun getChorusContainer(): FrameLayout?

    abstract fun getVideoContainer3(): FrameLayout?

    abstract fun setLyricInfo(lyricInfo: LyricInfo?)

    abstract fun showSoloSinger(singer: Singer)

    abstract fun showChorusSinger(singer: Singer)

    abstract fun hideAllSingerViews()

    protected open fun initViews() {
    }

    /**
     * Both message codes carry a singing id as a Long in obj; any other obj type is skipped by the
     * safe cast.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            920015,
            920017 -> {
                (msg.obj as? Long)?.let {
                    onChorusEnded(it)
                }
            }
        }
    }

    /**
     * Called once from onViewCreated; most observers are bound to viewLifecycleOwner and stop on
     * their own when the view is destroyed.
     */
    protected open fun observeViewModels() {
        roomViewModel.getFollowStateLiveData().observe(viewLifecycleOwner) { isFollowed ->
            videoElement?.setFollowBtnVisible(isFollowed)
        }

        mainViewModel.registerCallback(this)

        singerObserver = Observer { singer ->
            updateSingerView(singer)
        }
        // The singer observer is registered without viewLifecycleOwner, so the instance is kept in
        // singerObserver and the same one is handed to removeObserver in onDestroyView; otherwise it would keep
        // calling into views that are gone.
        mainViewModel.getSingerLiveData().observeForever(singerObserver!!)

        mainViewModel.getLyricInfoLiveData().observe(viewLifecycleOwner) { lyricInfo ->
            applyLyricInfo(lyricInfo)
        }

        mainViewModel.getVideoOpenLiveData().observe(viewLifecycleOwner) { isOpen ->
            updateVideoVisibility(isOpen)
        }

        // Nothing happens while no singer is set. The king badge flag is true only for a
        // singing-king challenge with the feature enabled and the singer's king id equal to the
        // room's current king id.
        mainViewModel.getVideoStateLiveData().observe(viewLifecycleOwner) {
            val singer = mainViewModel.getSingerLiveData().value
            if (singer != null) {
                val showSaj = if (singer.isSingingKingChallenge && isSingingKingEnabled) {
                    singer.queueExtra?.singingKingInfo?.gameStatus?.kingId == getCurrentKingId()
                } else {
                    false
                }
                videoElement?.bindSinger(
                    getRoomId(),
                    singer,
                    it,
                    mainViewModel.isVideoMirrored(),
                    showSaj
                )
            }
        }

        mainViewModel.getVideoReadyLiveData().observe(viewLifecycleOwner) {
            // The waiting indicator shows while the video is not ready and hides once it is.
            videoElement?.setVisibilityWaitingLoading(!it)
        }

        singingKingViewModel.getKingVideoOpenLiveData().observe(viewLifecycleOwner) {
            setVideoOpen(isOpen = it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so subclass views exist before observers, which may deliver a
        // stored value at once, touch them.
        initViews()
        observeViewModels()
    }

    override fun onDestroyView() {
        // The singer observer is removed before super.onDestroyView; afterwards the video
        // container is detached from the presenter and the callback registered in
        // observeViewModels is dropped.
        val cacheSinger = singerObserver
        cacheSinger?.let {
            mainViewModel.getSingerLiveData().removeObserver(it)
        }
        singerObserver = null

        super.onDestroyView()
        videoElement?.let {
            mainViewModel.detachVideoContainer(it.videoContainer)
        }
        mainViewModel.unregisterCallback(this)
    }

    /**
     * Only the video element receives progress here; with no video element the update is dropped.
     */
    override fun onLyricProgress(curTimeMs: Long, remainTimeMs: Long, list: List<Int?>?, songStartTime: Long) {
        videoElement?.updateLyricProgress(curTimeMs, remainTimeMs, list)
    }

    protected fun isSingingLocked(): Boolean {
        return mainViewModel.isRoomLocked()
    }

    /** The gift challenge bar stays hidden in the room's compact layout (the chorus mode), as the singer's page hides it. */
    protected fun shouldHideGiftChallenge(): Boolean = mainViewModel.isCompactMode()

    protected open fun setVideoOpen(isOpen: Boolean) {
        videoElement?.setVideoOpen(isOpen)
    }

    protected fun showUserInfoDialog(userInfo: UserInfo?,
                                     from: String = "",
                                     notInRoom: Boolean = false,
                                     msgUUID: String? = null) {
        userInfo ?: return
        val event = ShowUserDialogEvent(userInfo).apply {
            this.from = from
            this.notInTheRoom = notInRoom
        }
        sendMessage(810005, event)
    }

    /**
     * Example: cur 5000 and remain 65000 show the formatted 65000 ms and make the view visible; if
     * either value is 0 or less the text is cleared and the view is gone.
     */
    protected fun updateCountDown(countDownView: TextView?, curTimeMs: Long, remainTimeMs: Long) {
        if (countDownView == null) {
            return
        }
        if (curTimeMs > 0 && remainTimeMs > 0) {
            countDownView.text = TimeFormatter.formatDuration(remainTimeMs)
            countDownView.setVisible()
        } else {
            countDownView.text = ""
            countDownView.setGone()
        }
    }

    private fun onChorusEnded(singingId: Long) {
        val singer = mainViewModel.getSingerLiveData().value
        // A singing id that differs from the current singer's is ignored, so a late message cannot
        // mark a new singer's overlay as applied.
        if (singer != null && singingId == singer.singing_id) {
            chorusInitView?.showApplied()
        }
    }

    /**
     * In the initial state a solo singer gets the subclass solo view and loses the overlay, while
     * a chorus singer gets the overlay instead; in both cases any open video element is removed.
     */
    private fun showSingerState(singer: Singer) {
        if (singer.isSolo) {
            showSoloSinger(singer)
            removeChorusInitView()
        } else {
            hideAllSingerViews()
            addChorusInitView(singer)
        }
        removeVideoElement()
    }

    private fun addChorusInitView(singer: Singer) {
        // When shouldShowShutParty is false no overlay is created and chorusInitView keeps its
        // previous value.
        if (!shouldShowShutParty()) {
            return
        }

        val context = context ?: return
        val chorusInitView = KtvChorusInitView(context)
        chorusInitView.chorusInitListener = this
        getChorusContainer()?.addView(chorusInitView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        chorusInitView.bindSinger(singer)
        this.chorusInitView = chorusInitView
    }

    private fun removeChorusInitView() {
        chorusInitView?.dismiss()
        chorusInitView = null
    }

    /**
     * The container is detached from the presenter before the element is released and the views
     * are removed, so the presenter stops rendering into it first.
     */
    private fun removeVideoElement() {
        val videoElement = videoElement ?: return
        mainViewModel.detachVideoContainer(videoElement.videoContainer)
        videoElement.release()
        getVideoContainer3()?.removeAllViews()
        this.videoElement = null
    }

    private fun updateSingerView(singer: Singer?) {
        // A locked room or an absent singer clears every singer presentation, the same teardown
        // used for a singer that is neither initial nor singing.
        if (isSingingLocked() || singer == null) {
            hideAllSingerViews()
            removeChorusInitView()
            removeVideoElement()
            return
        }

        if (Singer.isSingerInit(singer)) {
            showSingerState(singer)
            return
        }

        // While singing, the subclass chorus view is shown and the room view model gets the
        // singer; the video element is left alone here, since updateVideoVisibility manages it.
        if (Singer.isSingerSinging(singer)) {
            showChorusSinger(singer)
            removeChorusInitView()
            roomViewModel.updateSinger(singer)
        } else {
            hideAllSingerViews()
            removeChorusInitView()
            removeVideoElement()
        }
    }

    /**
     * Repeated open signals create an element only when none exists. Lyrics are reapplied at the
     * end so they move between the video element and the subclass view.
     */
    private fun updateVideoVisibility(isOpenVideo: Boolean) {
        val context = context ?: return
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        if (isSingingLocked()) {
            return
        }

        if (isOpenVideo) {
            if (videoElement == null) {
                val element = createVideoElement()
                element?.let {
                    getVideoContainer3()?.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    val container = it.videoContainer
                    mainViewModel.attachVideoContainer(container)
                    videoElement = element
                }
            }
        } else {
            removeVideoElement()
        }

        applyLyricInfo(mainViewModel.getLyricInfoLiveData().value)
    }

    /**
     * Lyrics live in one place: on the video element when it exists, with the subclass view
     * cleared through setLyricInfo(null), otherwise on the subclass view.
     */
    private fun applyLyricInfo(lyricInfo: LyricInfo?) {
        if (isSingingLocked()) {
            return
        }
        if (videoElement != null) {
            setLyricInfo(null)
            videoElement?.setLyricInfo(lyricInfo)
        } else {
            setLyricInfo(lyricInfo)
        }
    }

    private fun createMainViewModel(): KtvRoomPresenter {
        return getViewModel(KtvRoomPresenter::class.java)
    }

    private fun createSingingKingViewModel(): SingingKingViewModel {
        return getViewModel(SingingKingViewModel::class.java)
    }

    /**
     * Returns null when the fragment has no context or the activity is not valid, and then
     * updateVideoVisibility adds nothing. The new element is primed with the current singer,
     * follow state and lyrics, because values delivered before it existed are not replayed to it.
     */
    private fun createVideoElement(): KtvViewerVideoElement? {
        val context = context ?: return null
        if (!ActivityUtils.isActivityValid(context)) {
            return null
        }
        val videoElement = KtvViewerVideoElement(context)
        videoElement.setListener(object : KtvViewerVideoElement.SingerClickListener {
            override fun onSingerClick(singerUserInfo: UserInfo) {
                showUserInfoDialog(singerUserInfo, "singing_user")
            }
        })
        mainViewModel.getSingerLiveData().value?.let {
            val isSaj = if (it.isSingingKingChallenge && isSingingKingEnabled) {
                it.queueExtra?.singingKingInfo?.gameStatus?.kingId == getCurrentKingId()
            } else {
                false
            }
            videoElement.bindSinger(
                getRoomId(),
                it,
                KtvPreferences.isShieldKtvVideo(),
                mainViewModel.isVideoMirrored(),
                isSaj
            )
        }
        roomViewModel.getFollowStateLiveData().value?.let {
            videoElement.setFollowBtnVisible(it)
        }
        videoElement.setLyricInfo(mainViewModel.getLyricInfoLiveData().value)
        return videoElement
    }

    /**
     * Null when the room extra or any link down to the game status is missing.
     */
    protected fun getCurrentKingId(): Long? {
        val roomExtra = getRoomManager().getRoomExtra()
        return roomExtra?.singingKingInfo?.gameStatus?.kingId
    }

    protected val isSingingKingEnabled: Boolean
        get() = singingKingViewModel.isSingingKingEnabled()

    override fun onJoin(singer: Singer) {
        // Returns early when the fragment has no activity or ChorusQueueHelper refuses the join.
        if (!ChorusQueueHelper.checkCanJoin(activity ?: return)) {
            return
        }
        val song = ChorusQueueHelper.toMediaBean(singer)
        val streamInfo = singer.queueExtra?.stream_info
        val params = StreamInfoParser.QueueStreamParamsBuilder.create(streamInfo, " onJoinChorusClick")
        // The toast tells the user which chorus mode the parsed stream config selected.
        if (params.streamConfig) {
            ToastUtils.showMessage("实时合唱已开启")
        } else {
            ToastUtils.showMessage("普通合唱")
        }
        // Real-time singing is requested only when the stream config enables it and the singer is
        // a chorus; for example, streamConfig true with a solo singer still sends false.
        val request = QueueSingRequest(singer.singing_id, song, params.streamConfig && singer.isChorus)
        sendMessage(920014, request)
    }
}
