/*
 * Drives the paper-plane view through four server calls, each going through call, which subscribes
 * on the io scheduler, delivers on the main thread and sends both a failed response and a stream
 * error to onFail. requestPaperPlaneStatus reads the counts and then either fetches planes or
 * shows the countdown. loadPlanes fills a queue that paperPlane drains one plane per read, and the
 * loading flag stops a second fetch while one is running. A reply whose result asks for unlock is
 * finished by replyToPlane.
 */
package com.lorrenia.chatlib.chat.presenter

import app.chat.PaperPlanePresenter
import app.chat.PaperPlaneView
import app.session.LoginAccount
import com.lorrenia.chatlib.bean.plane.PaperPlaneBean
import com.lorrenia.chatlib.bean.plane.PaperPlaneReplayResult
import com.lorrenia.chatlib.bean.plane.PaperPlaneStatus
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.bean.BaseResponseBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.ArrayDeque

/**
 * The paper planes page: whether planes can be picked up now (else the countdown to when), the
 * planes that fill the page's free slots, a new plane thrown with its text, and a reply to a plane,
 * which the server may lock behind silver until the user unlocks it.
 */
class ChatPaperPlanesPresenter : PaperPlanePresenter() {

    interface PaperPlaneApi {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/paper-plane/status")
        fun status(@Query("first_load") firstLoad: Boolean): Observable<BaseResponseBean<PaperPlaneStatus>>

        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/chat/paper-plane/list")
        fun planes(@Query("count") count: Int): Observable<BaseResponseBean<List<PaperPlaneBean>>>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/paper-plane/throw")
        fun throwPlane(@Body body: Map<String, String>): Observable<BaseResponseBean<Any>>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/chat/paper-plane/reply")
        fun reply(@Body body: Map<String, Any>): Observable<BaseResponseBean<PaperPlaneReplayResult>>
    }

    /**
     * Built on first use, so no service is made until the first request.
     */
    private val api: PaperPlaneApi by lazy { ServiceBuilder.Builder(App).create(PaperPlaneApi::class.java) }

    private val planes = ArrayDeque<PaperPlaneBean>()
    private var loading = false
    private var sentCount = 0
    private var sendLimit = 0

    override fun getViewClass(): Class<*> = PaperPlaneView::class.java

    /**
     * A stream error gives onFail null instead of a server message.
     */
    private fun <T> call(request: Observable<BaseResponseBean<T>>, onData: (T?) -> Unit, onFail: (String?) -> Unit) {
        addDisposable(request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isSuccess) onData(it.data) else onFail(it.errorMsg) }, { onFail(null) }))
    }

    override fun requestPaperPlaneStatus(firstLoad: Boolean) {
        call(api.status(firstLoad), { status ->
            if (status == null) {
                view?.onPlaneError()
                return@call
            }
            sentCount = status.sentCount
            sendLimit = status.sendLimit
            view?.updatePlaneCount(sentCount, sendLimit)
            if (status.unlocked) {
                // Queued planes are dropped so the free slots are filled from a fresh list.
                planes.clear()
                // The page makes its plane slots when it shows the planes; the planes asked for then fill its free slots.
                view?.setPlaneVisible(firstLoad)
                // With no view attached, one plane is asked for.
                loadPlanes(view?.getPlaneCount() ?: 1) { view?.showNoPlanes() }
            } else {
                view?.showPlaneDetails(status.downTime, status.startHour ?: "", status.todayUnlock)
            }
        }, { view?.onPlaneError() })
    }

    private fun loadPlanes(count: Int, then: () -> Unit) {
        // A fetch already running or a count of zero or less does nothing, and then is not called.
        if (loading || count <= 0) return
        setPlaneLoading(true)
        call(api.planes(count), { list ->
            setPlaneLoading(false)
            planes.addAll(list.orEmpty())
            // then runs only when the queue holds planes after the fetch; an empty queue shows the
            // reply dialog instead.
            if (planes.isEmpty()) view?.showReplyDialog() else then()
        }, {
            setPlaneLoading(false)
            ToastUtils.showToast(it)
        })
    }

    override fun requestOnePaperPlane(planeCount: Int) {
        // Asks only for the shortfall: planeCount 3 with 1 queued fetches 2; with 3 or more queued
        // the count is 0 or less and loadPlanes returns at once.
        loadPlanes(planeCount - planes.size) { view?.showNoPlanes() }
        // Checked against the queue as it is now, before the fetch above has returned.
        if (planes.size >= planeCount) view?.showNoPlanes()
    }

    override fun setPlaneLoading(loading: Boolean) {
        this.loading = loading
    }

    override val paperPlane: PaperPlaneBean?
        get() = planes.poll()

    override fun setPlaneContent(content: String) {
        call(api.throwPlane(mapOf("content" to content)), {
            // The count is raised here rather than read back from the server.
            sentCount += 1
            view?.onPlaneReceived()
            view?.updatePlaneCount(sentCount, sendLimit)
            // onPlaneSent runs only while the guide flag is unset; once set, the flag stays set.
            if (!LoginAccount.isShowedPaperPlaneGuide) {
                LoginAccount.isShowedPaperPlaneGuide = true
                view?.onPlaneSent()
            }
        }, { ToastUtils.showToast(it) })
    }

    override fun sendPaperPlane(paperPlane: PaperPlaneBean, sendCount: String) {
        // sendCount is sent as the reply's content.
        call(api.reply(mapOf("plane_id" to paperPlane.planeId, "content" to sendCount)), { result ->
            if (result?.needUnlock == true) {
                view?.showReplyResult(result, paperPlane.planeId, sendCount)
            } else {
                view?.hidePlaneDialog()
            }
        }, { ToastUtils.showToast(it) })
    }

    override fun replyToPlane(planeId: Long?, content: String) {
        // The same reply sent again with unlock true; a null planeId is sent as 0.
        call(api.reply(mapOf("plane_id" to (planeId ?: 0L), "content" to content, "unlock" to true)), {
            view?.dismissUnlockDialog()
            view?.hidePlaneDialog()
        }, { ToastUtils.showToast(it) })
    }
}
