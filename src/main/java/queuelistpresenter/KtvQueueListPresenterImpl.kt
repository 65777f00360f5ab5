package queuelistpresenter

import android.os.Message
import androidx.lifecycle.Observer
import app.AppHolder
import app.error.RequestException
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.roommode.ktv.bean.req.KtvGetQueueReq
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes
import com.lorrenia.quasato.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ktvroom.KtvRoomPresenter
import queuelist.KtvQueueListPresenter

/**
 * The queue page's presenter for room [roomId]: reads the room's queue and singer from the gateway (the page's own
 * read, so a failure shows on the page), and reads it again whenever the room's singing presenter sees the queue or
 * the singer change (a song joined, quit, started or ended).
 */
class KtvQueueListPresenterImpl(private val roomId: Long) : KtvQueueListPresenter() {

    private var singer: Singer? = null
    private var queue: List<QueueItem> = emptyList()
    private var following = false
    private val roomPresenter: KtvRoomPresenter by lazy { KtvRoomManager.getViewModel(roomId, KtvRoomPresenter::class.java) }
    private val queueChanged = Observer<Any?> { if (isViewAttached) loadQueue() }

    override fun start() {
        if (following) return
        following = true
        // observeForever calls back at once with the current value; the page's first read is its own loadQueue.
        roomPresenter.getQueueCountLiveData().observeForever(queueChanged)
        roomPresenter.getSingerLiveData().observeForever(queueChanged)
    }

    override fun loadQueue() {
        view?.let { if (it.isEmpty()) it.showLoading() }
        addDisposable(AppHolder.request<GetQueueRes>(KtvGetQueueReq(false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showQueue(it) }, { e ->
                val message = (e as? RequestException)?.message ?: e.message ?: ""
                view?.let { if (it.isEmpty()) it.showNetworkError(message) }
            }))
    }

    private fun showQueue(res: GetQueueRes) {
        singer = res.singer
        queue = res.queueItems ?: emptyList()
        val view = view ?: return
        view.showQueue(singer, queue, null)
        if (view.isEmpty()) view.showEmpty() else view.showContent()
        view.updateCountdownFromSinger(singer, estimateWaitTime())
    }

    /** The page follows the queue through the singing presenter; the room's messages change nothing here. */
    override fun handleMessage(msg: Message) {}

    override fun isMeInQueue(): Boolean {
        val me = UserManager.currentUserIdLong()
        return me != 0L && queue.any { it.uid == me }
    }

    override fun isCountdownHidden(): Boolean {
        val me = UserManager.currentUserIdLong()
        return me != 0L && singer?.uid == me && Singer.isSingerActive(singer)
    }

    /**
     * The songs queued before the user's first one (all of them when the user has none queued): their lengths
     * (seconds) in ms.
     */
    override fun estimateWaitTime(): Long {
        val me = UserManager.currentUserIdLong()
        val mine = queue.indexOfFirst { me != 0L && it.uid == me }
        val ahead = if (mine >= 0) queue.subList(0, mine) else queue
        return ahead.sumOf { it.duration * 1000L }
    }

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        if (following) {
            roomPresenter.getQueueCountLiveData().removeObserver(queueChanged)
            roomPresenter.getSingerLiveData().removeObserver(queueChanged)
            following = false
        }
        super.destroy(isOnSaveViewHierarchy)
    }
}
