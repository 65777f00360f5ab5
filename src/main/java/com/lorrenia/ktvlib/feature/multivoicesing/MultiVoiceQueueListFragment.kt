/*
 * Shows a multi-voice room's song queue: the active singer, an optional host entry and the waiting
 * items, together with a countdown built from the remaining song time plus an estimated wait. A
 * presenter created for the room id loads the queue and calls back through the QueueView methods,
 * which rebuild the adapter rows and switch the content container between loading, content, empty
 * and warning states. Listeners registered on the room controller and service in onViewCreated are
 * removed in onDestroyView. Playback progress refreshes the singer row and countdown at most once
 * per 500 ms window. Queue counts and empty-state clicks go up to a MultiChatListener found when
 * the fragment is attached.
 */
package com.lorrenia.ktvlib.feature.multivoicesing

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.BaseMvpFragment
import com.lorrenia.ktvlib.ktv.viewmodel.KtvSeatViewModel as QueueViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomController as QueueManager
import com.lorrenia.ktvlib.roommode.ktv.bean.HostQueueItem
import com.lorrenia.ktvlib.roommode.ktv.component.KtvHostQueueComponent
import com.lorrenia.ktvlib.roommode.ktv.component.KtvQueueItemComponent
import com.lorrenia.ktvlib.roommode.ktv.component.KtvSingerComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.replaceHighlighted
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.utils.TimeFormatter
import roomcallback.KtvRoomCallback as ListContract
import decoration.DividerDecoration as ListDivider
import queuehost.KtvQueueListHost as MultiChatListener
import queuelist.KtvQueueListPresenter as QueuePresenter
import queuelist.KtvQueueListView as QueueView
import queuelistpresenter.KtvQueueListPresenterImpl as QueuePresenterImpl
import roomlistener.RoomJoinListener as JoinRoomCallback
import ktvroom.KtvRoomPresenter as KtvService

class MultiVoiceQueueListFragment : BaseMvpFragment<QueuePresenter, QueueView>(), QueueView, JoinRoomCallback, ListContract {

    /**
     * The view references stay null until bindViews runs in onViewCreated, so every use goes
     * through ?. and is skipped before that.
     */
    private var countdownView: View? = null
    private var countdownText: TextView? = null
    private var queueList: RecyclerView? = null
    private var contentContainer: ContentContainer? = null
    private val service: KtvService by lazy { createViewModel(KtvService::class.java) }
    private val viewModel: QueueViewModel by lazy { createViewModel(QueueViewModel::class.java) }
    private val manager: QueueManager by lazy { KtvRoomManager.getRoomController(roomId) }
    private var tipsText: TextView? = null
    private var actionButton: TextView? = null

    /**
     * A click on the warning state retries by reloading the queue. The empty-state button is
     * forwarded to the host listener and does nothing if no listener was found.
     */
    private fun setupContainer() {
        contentContainer?.run {
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyViewMsg(ResourceUtils.getString(ResR.string.Dt))
            setEmptyDrawable(ViewR.drawable.n2)
            setWarningClickListener {
                presenter().loadQueue()
            }
        }
        actionButton?.setOnClickListener {
            listener?.onQueueEmptyActionClick()
        }
    }

    private fun refreshQueue() {
        // start runs before loadQueue, so the presenter is started before the first load.
        presenter().start()
        presenter().loadQueue()
    }

    /**
     * The adapter is shared by setupRecyclerView, updateItems and isEmpty.
     */
    private val adapter = LegoAdapter()

    private fun setupRecyclerView(view: View) {
        // Computed only once, when the list is built, so queue rows keep the singing and lock
        // state from view creation.
        val canDrag = !service.isSinging() && !service.isRoomLocked()
        // The singer row gets the server time as read at setup.
        adapter.x(KtvSingerComponent(roomId, viewModel, service.currentServerTime()))
        adapter.x(KtvQueueItemComponent(roomId, viewModel, canDrag))
        adapter.x(KtvHostQueueComponent(roomId, viewModel))
        queueList?.adapter = adapter
        queueList?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // A 1-unit divider goes between rows, with none after the last row.
        queueList?.addItemDecoration(ListDivider(1, ResourceUtils.getDrawable(R.drawable.L1)).apply {
            setShowLastDivider(false)
        })
    }

    /**
     * Views are found before setupRecyclerView and setupContainer run, because both work on
     * queueList, contentContainer and actionButton.
     */
    private fun bindViews(view: View) {
        countdownView = view.findViewById(R.id.y0)
        countdownText = view.findViewById(R.id.x0)
        queueList = view.findViewById(R.id.fr)
        contentContainer = view.findViewById(R.id.M3)
        tipsText = view.findViewById(R.id.uq)
        actionButton = view.findViewById(R.id.UB)
        setupRecyclerView(view)
        setupContainer()
    }

    private fun initState() {}

    private var listener: MultiChatListener? = null

    /**
     * The host Activity is used if it implements MultiChatListener. Otherwise the parent chain is
     * walked and the nearest parent fragment that implements it is used. If neither is found,
     * listener stays null and all listener calls are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is MultiChatListener) {
            // 如果自己的父级里有 MultiChatListener 也可以
            var p = parentFragment
            while (p != null) {
                if (p is MultiChatListener) {
                    listener = p
                    return
                }
                p = p.parentFragment
            }
        } else {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.r1, container, false)
    }

    override fun createPresenter(): QueuePresenterImpl {
        return QueuePresenterImpl(roomId)
    }


    override fun handleMessageAsync(msg: Message) {}

    /**
     * Messages are forwarded only while the fragment is added and has a view, so the presenter
     * never updates a missing view.
     */
    override fun handleMessage(msg: Message) {
        if (isAdded && view != null) {
            presenter().handleMessage(msg)
        }
    }

    /**
     * This undoes the two addListener calls made in onViewCreated, so callbacks stop with the
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        manager.removeListener(this)
        service.removeListener(this)
    }

    /**
     * The time of the last processed playback tick, used to limit UI refreshes.
     */
    private var lastRefreshTime = 0L

    /**
     * Views are bound before refreshQueue so presenter callbacks find them. Listeners are added
     * last, once the list exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        refreshQueue()
        initState()
        manager.addListener(this)
        service.addListener(this)
    }

    override fun onPlaybackProgress(curTimeMs: Long, remainTimeMs: Long, lyricPlayerList: List<Int>?, songStartTime: Long) {
        // Refresh at most once every 500 ms
        val now = System.currentTimeMillis()
        // Example: ticks at 0, 200 and 600 ms. The tick at 0 is processed, 200 is dropped because
        // it is under 500 ms later, and 600 is processed.
        if (now - lastRefreshTime < 500L) {
            return
        }
        lastRefreshTime = now
        // Position 0 holds the singer only when an active singer was added first in updateItems.
        // Otherwise the cast yields null and only the countdown is updated.
        val holder = queueList?.findViewHolderForAdapterPosition(0) as? KtvSingerComponent.ViewHolder
        holder?.updateRemainTime(remainTimeMs)
        updateCountdown(remainTimeMs + presenter().estimateWaitTime(), presenter().isMeInQueue())
    }

    private fun updateCountdown(millisUntilFinished: Long, isMeInQueueItem: Boolean) {
        // The text template depends on whether the user is in the queue. The placeholder is
        // replaced by the formatted duration in a highlight color.
        val tips = TimeFormatter.formatDuration(millisUntilFinished)
        countdownText?.text = if (isMeInQueueItem) {
            ResourceUtils.getFormattedString(ResR.string.Et, "{placeHolder}")
        } else {
            ResourceUtils.getFormattedString(ResR.string.Ct, "{placeHolder}")
        }.replaceHighlighted("{placeHolder}", tips, ResourceUtils.getColor(ResR.color.A1), true)
        // The countdown shows only when time remains and the presenter does not hide it. Zero or
        // negative totals hide it.
        if (millisUntilFinished > 0 && !presenter().isCountdownHidden()) {
            countdownView?.visibility = View.VISIBLE
        } else {
            countdownView?.visibility = View.GONE
        }
    }

    override fun showQueue(singer: Singer?, queueItems: List<QueueItem>?, host: QueueItem?) {
        // The host entry is not counted. Example: 3 queue items with an active singer gives 4, and
        // with no singer gives 3.
        val queueSize = (queueItems?.size ?: 0) + if (Singer.isSingerActive(singer)) 1 else 0
        listener?.onQueueCountChanged(queueSize)
        updateItems(singer, queueItems, host)
    }

    override fun updateCountdownFromSinger(singer: Singer?, estimateTime: Long) {
        // Example: a singing singer with duration 180 s who started 60 000 ms ago on the server
        // clock gives 180 000 − 60 000 = 120 000 ms. A singer still in INIT gives the full 180
        // 000. Any other status, or no singer, gives 0.
        val remainTime = if (singer == null) {
            0L
        } else {
            if (singer.isSinging()) {
                singer.duration * 1000L - (service.currentServerTime() - singer.songStartTime)
            } else if (singer.status == Singer.SingCommand.INIT) {
                singer.duration * 1000L
            } else {
                0L
            }
        }
        updateCountdown(remainTime + estimateTime, presenter().isMeInQueue())
    }

    override fun showTips(tips: String?) {
        tipsText?.text = tips
    }

    override fun showContent() {
        // The empty-state button is visible only in the empty state, and showEmpty shows it again.
        actionButton?.visibility = View.GONE
        contentContainer?.showContentState()
    }

    override fun showNetworkError(msg: String) {
        contentContainer?.showWarningMessage(msg)
    }

    override fun showEmpty() {
        actionButton?.visibility = View.VISIBLE
        contentContainer?.showEmptyState()
        // Moves the empty message up by 30 dp.
        contentContainer?.setEmptyOffset(-30.dp.toFloat())
    }

    /**
     * Changes only translationY, so the layout stays the same and only the drawn position moves.
     */
    private fun ContentContainer.setEmptyOffset(verticalOffset: Float) {
        emptyView.findViewById<View>(ViewR.id.R1).translationY = verticalOffset
    }

    override fun showLoading() {
        contentContainer?.showLoadingIfHidden()
    }

    override fun isEmpty(): Boolean {
        return adapter.itemCount == 0
    }

    /**
     * One list is reused, so each update replaces the rows instead of adding to them.
     */
    private val items = mutableListOf<Any>()

    /**
     * The order is the active singer, then the host, then the waiting items. This puts the singer
     * at position 0, which onPlaybackProgress depends on.
     */
    private fun updateItems(singer: Singer?, queueItems: List<QueueItem>?, host: QueueItem?) {
        items.clear()
        if (singer != null && Singer.isSingerActive(singer)) {
            items.add(singer)
        }
        host?.let {
            items.add(HostQueueItem(it))
        }
        queueItems?.let {
            items.addAll(it)
        }
        adapter.q(items)
    }

    companion object
}
