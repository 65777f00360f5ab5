/*
 * Shows a karaoke room's song queue as a list: the current singer on top, an optional host-queue
 * entry next, the queued songs after that, and a countdown of the wait above them. The fragment
 * asks its presenter to load the queue, and the view methods it implements (showQueue, showEmpty,
 * showNetworkError, updateCountdownFromSinger) render the results. LiveData from the view models
 * drives the host-queue toggle, the video-mode switch and whether that switch is shown. Playback
 * progress callbacks refresh the countdown and the singer row at most once every 500 ms. Views are
 * bound in onViewCreated before the queue is requested, and the two listener registrations made
 * there are removed in onDestroyView.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.callback.QueuedSongListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.BaseMvpFragment
import com.lorrenia.ktvlib.ktv.view.KtvVideoModeSwitchView
import com.lorrenia.ktvlib.ktv.viewmodel.KtvQueueViewModel
import com.lorrenia.ktvlib.ktv.viewmodel.KtvSeatViewModel
import com.lorrenia.ktvlib.manage.KtvRoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.bean.HostQueueItem
import com.lorrenia.ktvlib.roommode.ktv.component.KtvHostQueueComponent
import com.lorrenia.ktvlib.roommode.ktv.component.KtvQueueItemComponent
import com.lorrenia.ktvlib.roommode.ktv.component.KtvSingerComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.replaceHighlighted
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.utils.TimeFormatter
import decoration.DividerDecoration
import joinroom.JoinRoomListener
import queuehost.KtvQueueListHost
import queuelist.KtvQueueListPresenter
import queuelist.KtvQueueListView
import queuelistpresenter.KtvQueueListPresenterImpl
import roomcallback.KtvRoomCallback
import ktvroom.KtvRoomPresenter
import tracking.TrackParams

/**
 * Acts as the MVP view for its presenter, listens for video/voice changes from the mode switch,
 * and takes room and playback callbacks once registered with the room controller and the room
 * presenter.
 */
class NewKtvQueueListFragment :
    BaseMvpFragment<KtvQueueListPresenter, KtvQueueListView>(),
    KtvQueueListView,
    KtvVideoModeSwitchView.ModeChangeListener,
    JoinRoomListener,
    KtvRoomCallback {

    companion object {

    }

    /**
     * The three view models are created lazily through createViewModel; songViewModel is first
     * touched in setupRecyclerView, so its role checks run when the view is built.
     */
    private val queueViewModel: KtvQueueViewModel by lazy { provideQueueViewModel() }
    private val songViewModel: KtvRoomPresenter by lazy { provideSongViewModel() }
    private val seatViewModel: KtvSeatViewModel by lazy { provideSeatViewModel() }

    /**
     * Room controller for this fragment's roomId, used here only to add and remove this fragment
     * as a listener.
     */
    private val manager: KtvRoomController by lazy { provideManager() }

    private val adapter = LegoAdapter()
    /**
     * Reused backing list, cleared and refilled on each showQueue so its order is always singer,
     * host item, then queued songs.
     */
    private val items = mutableListOf<Any>()
    /**
     * Set in onAttach; stays null if neither the activity nor any parent fragment implements
     * KtvQueueListHost, and then every listener?. call does nothing.
     */
    private var listener: KtvQueueListHost? = null
    private var queueListener: QueuedSongListener? = null

    private var countdownView: View? = null
    private var countdownText: TextView? = null
    private var queueRecyclerView: RecyclerView? = null
    private var contentContainer: ContentContainer? = null
    private var tipsText: TextView? = null
    private var emptyActionView: TextView? = null
    private var queueToggleView: TextView? = null
    private var videoSwitchContainer: View? = null
    private var videoModeSwitchView: KtvVideoModeSwitchView? = null

    /**
     * Checks the activity first, then walks up the parent-fragment chain and keeps the nearest
     * ancestor that implements KtvQueueListHost.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is KtvQueueListHost) {
            listener = context
        } else {
            var parent = parentFragment
            while (parent != null) {
                if (parent is KtvQueueListHost) {
                    listener = parent
                    break
                }
                parent = parent.parentFragment
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.p1, container, false)

    /**
     * Views are bound and the adapter set up before the queue is requested, so results arrive to a
     * ready list; both registrations are undone in onDestroyView, so a re-created view does not
     * register twice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        requestQueue()
        observeLiveData()
        manager.addListener(this)
        songViewModel.addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        manager.removeListener(this)
        songViewModel.removeListener(this)
    }

    private fun setupRecyclerView(view: View) {
        // True only for a user who is neither room owner nor admin; handed to the queue-item
        // component.
        val position = !songViewModel.isRoomOwner() && !songViewModel.isRoomAdmin()
        // The singer component receives the server time as it is when the view is built, not a
        // live clock.
        adapter.x(
            KtvSingerComponent(this.roomId, seatViewModel, songViewModel.currentServerTime())
        )
        adapter.x(
            KtvQueueItemComponent(
                this.roomId, seatViewModel, position
            )
        )
        adapter.x(
            KtvHostQueueComponent(this.roomId, seatViewModel)
        )
        queueRecyclerView?.adapter = adapter
        // Vertical list, not reversed.
        queueRecyclerView?.layoutManager = LinearLayoutManager(view.context, 1, false)
        val divider = DividerDecoration(
            1,
            ResourceUtils.getDrawable(R.drawable.L1)
        )
        // No divider is drawn after the final row.
        divider.setShowLastDivider(false)
        queueRecyclerView?.addItemDecoration(divider)
    }

    private fun bindViews(view: View) {
        countdownView = view.findViewById(R.id.y0)
        countdownText = view.findViewById(R.id.x0)
        queueRecyclerView = view.findViewById(R.id.fr)
        contentContainer = view.findViewById(R.id.M3)
        tipsText = view.findViewById(R.id.uq)
        queueToggleView = view.findViewById(R.id.P0)
        videoSwitchContainer = view.findViewById(R.id.s3)
        videoModeSwitchView = view.findViewById(R.id.oI)
        emptyActionView = view.findViewById(R.id.UB)
        setupRecyclerView(view)
        configureContentContainer()
        queueToggleView?.setOnDebouncedClick {
            toggleMode()
        }
        // Sets the toggle's first state before any LiveData observer delivers a value.
        refreshToggleButton()
        videoModeSwitchView?.setModeChangeListener(this)
    }

    private fun requestQueue() {
        presenter().start()
        presenter().loadQueue()
    }

    private fun observeLiveData() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again with the next view.
        queueViewModel.queueStateLiveData().observe(viewLifecycleOwner) {
            onQueueStateChanged(it)
        }
        queueViewModel.hostQueueLiveData().observe(viewLifecycleOwner) {
            onHostStateChanged(it)
        }
        room.roomExtraLiveData().observe(viewLifecycleOwner) {
            onRoomExtraChanged(it)
        }
        songViewModel.videoModeLiveData().observe(viewLifecycleOwner) {
            applyVideoModeSwitch(it)
        }
    }

    private fun applyVideoModeSwitch(enabled: Boolean) {
        videoModeSwitchView?.setVideoMode(enabled)
    }

    /**
     * The emitted value is ignored here and in onHostStateChanged; refreshToggleButton re-reads
     * the view model state itself.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onQueueStateChanged(enabled: Boolean) {
        refreshToggleButton()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onHostStateChanged(active: Boolean) {
        refreshToggleButton()
    }

    private fun onRoomExtraChanged(extra: RoomExtraBean?) {
        updateVideoSupport(extra)
    }

    private fun updateVideoSupport(extra: RoomExtraBean?) {
        // Only an explicit true shows the switch; a null extra or a null flag hides it.
        videoSwitchContainer?.visibility =
            if (extra?.openVideoSupport == true) View.VISIBLE else View.GONE
    }

    private fun toggleMode() {
        // A null LiveData value counts as not joined, so a tap before any value arrives joins the
        // host queue.
        if (queueViewModel.hostQueueLiveData().value == true) {
            queueViewModel.leaveHostQueue()
        } else {
            queueViewModel.joinHostQueue()
        }
    }

    private fun configureContentContainer() {
        contentContainer?.setBackgroundColor(-1)
        contentContainer?.setWarmingBackground(-1)
        contentContainer?.setEmptyBackground(-1)
        contentContainer?.setEmptyViewMsg(
            ResourceUtils.getString(
                SharedR.string.Dt
            )
        )
        contentContainer?.setEmptyDrawable(com.lorrenia.quasato.shared.view.R.drawable.n2)
        contentContainer?.setWarningClickListener(View.OnClickListener { onWarningClick(it) })
        emptyActionView?.setOnClickListener { onEmptyActionClick(it) }
    }

    /**
     * Moves only the inner child of the empty view; the container itself stays in place.
     */
    private fun setEmptyViewOffset(container: ContentContainer, offset: Float) {
        container.emptyView.findViewById<View>(com.lorrenia.quasato.shared.view.R.id.R1)
            .translationY = offset
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onWarningClick(view: View) {
        // Tells the outer listener to refresh before this list reloads, so a tap on the warning
        // refreshes both.
        queueListener?.onRefresh()
        presenter().loadQueue()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEmptyActionClick(view: View) {
        listener?.onQueueEmptyActionClick()
    }

    private fun refreshToggleButton() {
        // Visibility follows the view model's rule, while the label follows membership: iQ when
        // already in the host queue, hQ otherwise, with null treated as not joined.
        queueToggleView?.visibility =
            if (queueViewModel.isHostQueueToggleVisible()) View.VISIBLE else View.GONE
        queueToggleView?.text = ResourceUtils.getString(
            if (queueViewModel.hostQueueLiveData().value == true) {
                SharedR.string.iQ
            } else {
                SharedR.string.hQ
            }
        )
    }

    override fun showQueue(singer: Singer?, queueItems: List<QueueItem>?, queueHostItem: QueueItem?) {
        // Queued songs plus one for an active singer; the host-queue item is not counted. Example:
        // 3 queued songs and a singer mid-song report 4.
        val size = (queueItems?.size ?: 0) + if (Singer.isSingerActive(singer)) 1 else 0
        listener?.onQueueCountChanged(size)
        updateAdapterItems(singer, queueItems, queueHostItem)
    }

    private fun updateAdapterItems(
        singer: Singer?,
        queueItems: List<QueueItem>?,
        queueHostItem: QueueItem?
    ) {
        items.clear()
        // The singer goes first, so it sits at adapter position 0, which onPlaybackProgress relies
        // on when it looks up the singer row.
        if (singer != null && Singer.isSingerActive(
                singer
            )
        ) {
            items.add(singer)
        }
        if (queueHostItem != null) {
            // Wrapped in HostQueueItem, a different type from the plain QueueItem rows that
            // follow.
            items.add(HostQueueItem(queueHostItem))
        }
        queueItems?.let { items.addAll(it) }
        adapter.q(items)
    }

    override fun updateCountdownFromSinger(singer: Singer?, estimateTime: Long) {
        // Time left in the current song in milliseconds, with duration multiplied by 1000 to match
        // the millisecond timestamps. Example: duration 240 and a song started 60000 ms ago by
        // server time gives 240000 - 60000 = 180000. A singer in INIT counts the whole song, any
        // other status counts 0, and estimateTime is added on top.
        val duration = if (singer != null) {
            when {
                singer.isSinging() -> singer.duration * 1000L - (songViewModel.currentServerTime() - singer.songStartTime)

                singer.status == Singer.SingCommand.INIT -> singer.duration * 1000L

                else -> 0L
            }
        } else {
            0L
        }
        updateCountdown(duration + estimateTime, presenter().isMeInQueue())
    }

    private fun updateCountdown(time: Long, isMeInQueueItem: Boolean) {
        // Picks the template by whether the user is queued, fills it with a placeholder token,
        // then swaps that token for the formatted time drawn in color A1.
        val timeString = TimeFormatter.formatDuration(time)
        countdownText?.text = (
            if (isMeInQueueItem) {
                ResourceUtils.getFormattedString(
                    SharedR.string.Et,
                    "{placeHolder}"
                )
            } else {
                ResourceUtils.getFormattedString(
                    SharedR.string.Ct,
                    "{placeHolder}"
                )
            }
            ).replaceHighlighted(
            "{placeHolder}",
            timeString,
            ResourceUtils.getColor(
                SharedR.color.A1
            ),
            true
        )
        // Hidden when no wait remains, including a negative total from a song past its end, or
        // when the presenter reports the countdown as hidden.
        if (time > 0 && !presenter().isCountdownHidden()) {
            countdownView?.visibility = View.VISIBLE
        } else {
            countdownView?.visibility = View.GONE
        }
    }

    override fun onPlaybackProgress(
        curTimeMs: Long,
        remainTimeMs: Long,
        lyricPlayerList: List<Int>?,
        songStartTime: Long
    ) {
        // The device clock is enough here because the value is only compared with the previous
        // refresh.
        val currentTimeMillis = System.currentTimeMillis()
        // Throttle refreshes to at most one every 500 ms
        if (currentTimeMillis - lastRefreshTime < 500) {
            return
        }
        // lastRefreshTime starts at 0, so the first progress callback always gets through.
        lastRefreshTime = currentTimeMillis

        val viewHolder = if (queueRecyclerView != null) {
            // The safe cast yields null when position 0 is not a singer row, for example when a
            // host or queue row leads, and then no row is updated.
            queueRecyclerView!!.findViewHolderForAdapterPosition(0) as? KtvSingerComponent.ViewHolder
        } else {
            null
        }
        viewHolder?.updateRemainTime(remainTimeMs)
        // Same countdown as updateCountdownFromSinger, but built from the player's remaining time
        // instead of the singer's fields.
        updateCountdown(remainTimeMs + presenter().estimateWaitTime(), presenter().isMeInQueue())
    }

    override fun showTips(message: String?) {
        tipsText?.text = message
    }

    override fun showEmpty() {
        emptyActionView?.visibility = View.VISIBLE
        contentContainer?.showEmptyState()
        // Sets the empty-state child 30 dp up; the offset is assigned, not added, so repeated
        // calls do not move it further.
        contentContainer?.let { setEmptyViewOffset(it, -dpToPx(30).toFloat()) }
    }

    override fun showNetworkError(errorMessage: String) {
        contentContainer?.showWarningMessage(errorMessage)
    }

    override fun showLoading() {
        contentContainer?.showLoadingIfHidden()
    }

    override fun showContent() {
        // Hides the action view that showEmpty made visible.
        emptyActionView?.visibility = View.GONE
        contentContainer?.showContentState()
    }

    /**
     * Reads the adapter's item count rather than the items list.
     */
    override fun isEmpty(): Boolean = adapter.itemCount == 0

    /**
     * Each join-room callback only forwards to the JoinRoomListener default.
     */
    override fun onRoomResultReceived(res: JoinRoomRes) {
        super<JoinRoomListener>.onRoomResultReceived(res)
    }

    override fun onJoinRoomFailed(res: JoinRoomRes) {
        super<JoinRoomListener>.onJoinRoomFailed(res)
    }

    override fun onRoomJoined(res: JoinRoomRes) {
        super<JoinRoomListener>.onRoomJoined(res)
    }

    /**
     * Presenter bound to this fragment's roomId.
     */
    override fun createPresenter(): KtvQueueListPresenterImpl =
        KtvQueueListPresenterImpl(this.roomId)

    override fun onModeChanged(isVideo: Boolean) {
        // The queue listener gets play type 1 for video and 0 for voice.
        queueListener?.onPlayTypeChanged(if (isVideo) 1 else 0)
        // Entering video mode sends a command through the room controller, while leaving it only
        // disables video mode on the room presenter.
        if (isVideo) {
            KtvRoomManager.getRoomController(this.roomId)
                .sendCommand(920019, 0)
        } else {
            songViewModel.setVideoModeEnabled(false)
        }
        // Logged for both directions, with setmode set to video or voice.
        AnalyticsTracker2.logEvent(
            "voice_voiceroom_seatmode_click",
            TrackParams.create().put(
                "setmode",
                if (isVideo) "video" else "voice"
            )
        )
    }

    override fun handleMessageAsync(msg: Message) {
    }

    override fun handleMessage(msg: Message) {
        // Drops messages once the fragment is detached or its view is gone, so the presenter is
        // not asked to update views that no longer exist.
        if (isAdded && view != null) {
            presenter().handleMessage(msg)
        }
    }

    /**
     * Device time in milliseconds of the last countdown refresh that onPlaybackProgress accepted.
     */
    private var lastRefreshTime = 0L

    /** The booth that holds this page as its queue tab. */
    fun setQueueListener(listener: QueuedSongListener?) {
        queueListener = listener
    }

    private fun provideQueueViewModel(): KtvQueueViewModel =
        createViewModel(KtvQueueViewModel::class.java)

    private fun provideSongViewModel(): KtvRoomPresenter =
        createViewModel(KtvRoomPresenter::class.java)

    private fun provideSeatViewModel(): KtvSeatViewModel =
        createViewModel(KtvSeatViewModel::class.java)

    /**
     * Looks up the controller by roomId; through the lazy manager property this runs once per
     * fragment.
     */
    private fun provideManager(): KtvRoomController =
        KtvRoomManager.getRoomController(this.roomId)
}
