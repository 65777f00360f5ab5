/*
 * Presenter for the playlist comment page. It relies on PagePresenter and the comment data source
 * for paging, and adds reply paging, delete and resend. Each request is subscribed with
 * RxSchedulers.ioToMain, and its disposable is handed to addDisposable. Delete and resend report
 * their results through EventHub events rather than directly to the view, and they log an
 * analytics event in onFinish tagged with pageName and sourceName. Reply pages go both to the
 * caller's callback and to the view's onCommentsLoaded.
 */
package com.lorrenia.quasato.playlist.comment.contract

import analytics.AnalyticsTracker
import app.core.MelodiApplication as QuasaToApplication
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.playlist.comment.model.PlayListAddCommentRequest
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import common.EventHub
import common.RxSchedulers
import event.CommentDeleteEvent
import event.CommentStatusEvent
import app.api.ApiClient
import request.RequestHandle
import response.ContestResponse

class PlayListCommentPresenter(
    dataReceiver: PlayListCommentDataReceiver,
    var playlistId: Long,
    source: PlayListCommentDataSource = PlayListCommentDataSource(playlistId, dataReceiver),
    var sourceName: String,
    var pageName: String
) : PagePresenter<Any, PlayListCommentView>(source, { it }, null) {

    val httpClient: ApiClient by lazy {
        QuasaToApplication.applicationComponent.httpClient
    }


    // When offline, the method shows a toast and returns before notifyUiCallback is called at all,
    // so the caller gets no onFailure or onFinish.
    fun loadMoreLevelTwo(
        callBackUrl: String,
        notifyUiCallback: ResponseCallback<PagedResponse<PlayListComment>>
    ) {
        if (!NetworkUtils.isConnected(QuasaToApplication.appContext)) {
            showShortRes(R.string.no_network_toast)
            return
        }
        val notifyCallback =
            object : ResponseCallback<PagedResponse<PlayListComment>>() {
                override fun onFailure(httpCode: Int, msg: String?) {
                    notifyUiCallback.onFailure(httpCode, msg)
                    showShort(msg ?: ResourceUtils.getString(R.string.network_error))
                }

                override fun onFinish() {
                    notifyUiCallback.onFinish()
                }

                override fun onException(tr: Throwable) {
                    notifyUiCallback.onException(tr)
                    showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(pagedResponse: PagedResponse<PlayListComment>?) {
                    // A null page is dropped: neither the caller's onSuccess nor the view is told
                    // about it.
                    if (pagedResponse == null) {
                        return
                    }
                    notifyUiCallback.onSuccess(pagedResponse)
                    // view may be null when nothing is attached, and the safe call then skips the
                    // update.
                    view?.onCommentsLoaded(pagedResponse)
                }
            }
        httpClient.getApiService().getLevelTwoCommentListNext(callBackUrl)
            .compose(RxSchedulers.ioToMain())
            .subscribe(notifyCallback)
        addDisposable(notifyCallback.disposable)
    }


    // There is no connectivity check here, unlike the other requests. position is passed unchanged
    // into CommentDeleteEvent.
    fun deleteComment(commentItemBean: PlayListComment, position: Int) {
        val notifyCallback = object : ResponseCallback<ContestResponse?>() {
            override fun onSuccess(response: ContestResponse?) {
                EventHub.getDefault().post(
                    CommentDeleteEvent(
                        commentItemBean.playListId,
                        position
                    )
                )
                showShort(ResourceUtils.getString(R.string.delete_comment_success))
            }

            override fun onFailure(httpCode: Int, msg: String?) {
                showShortRes(R.string.failed_to_delete_recording)
            }

            override fun onException(tr: Throwable) {
                showShortRes(R.string.no_network_toast)
            }

            // Runs after both success and failure, so the delete result is logged whichever branch
            // ran. hasSucceeded comes from ResponseCallback.
            override fun onFinish() {
                val params = HashMap<String, Any?>()
                params["playlist_id"] = commentItemBean.playListId
                // A null commentId is logged as the text "null".
                params["comment_id"] = commentItemBean.commentId.toString()
                if (hasSucceeded) {
                    params["result"] = "success"
                } else {
                    params["result"] = "failed"
                }
                AnalyticsTracker.getInstance().trackEvent(
                    pageName,
                    "comments_manage_delete",
                    sourceName,
                    params
                )
            }
        }
        // A null or non-numeric commentId is sent as 0L; for example, "abc".toLongOrNull() gives
        // null, so 0L is sent.
        httpClient.getApiService().playListDeleteComment(commentItemBean.playListId, commentItemBean.commentId?.toLongOrNull() ?: 0L)
            .compose(RxSchedulers.ioToMain())
            .subscribe(notifyCallback)
        addDisposable(notifyCallback.disposable)
    }

    fun resendComment(localModel: PlayListComment) {
        if (!NetworkUtils.isConnected(QuasaToApplication.appContext)) {
            showShortRes(R.string.no_network_toast)
            return
        }
        // The old error is cleared before status 3 is posted, so listeners never see a stale
        // message alongside the new status.
        localModel.errorMessage = null
        EventHub.getDefault().post(
            CommentStatusEvent(
                localModel,
                3,
                null
            )
        )
        val notifyCallback = object : ResponseCallback<PlayListComment?>() {
            override fun onSuccess(bean: PlayListComment?) {
                // If the body is null, no event is posted, and listeners keep the status-3 state
                // posted before the request.
                if (bean == null) return
                // The server's comment is posted together with localModel, so listeners get both
                // the new and the local comment.
                EventHub.getDefault().post(
                    CommentStatusEvent(
                        bean,
                        0,
                        localModel
                    )
                )
            }

            override fun onFailure(httpCode: Int, msg: String?) {
                // errorMessage is set before the event is posted, so listeners that read it from
                // localModel see the current message.
                localModel.errorMessage = msg
                EventHub.getDefault().post(
                    CommentStatusEvent(
                        localModel,
                        1,
                        null
                    )
                )
                showShort(msg ?: ResourceUtils.getString(R.string.network_error))
            }

            override fun onException(tr: Throwable) {
                localModel.errorMessage = ResourceUtils.getString(R.string.network_error)
                EventHub.getDefault().post(
                    CommentStatusEvent(
                        localModel,
                        1,
                        null
                    )
                )
                showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
                val params = HashMap<String, Any?>()
                // Here the presenter's playlistId is logged, whereas deleteComment logs the
                // comment's own playListId.
                params["playlist_id"] = playlistId
                params["comment_id"] = localModel.commentId.toString()
                if (hasSucceeded) {
                    params["result"] = "success"
                } else {
                    params["result"] = "failed"
                }
                AnalyticsTracker.getInstance().trackEvent(
                    pageName,
                    "resend_comments_btn",
                    sourceName,
                    params
                )
            }
        }
        val api = httpClient.getApiService()
        // Each id field that is null or non-numeric is sent as 0L.
        val requestBody = PlayListAddCommentRequest(localModel.playListId, localModel.comment, localModel.replyUserId?.toLongOrNull() ?: 0L, localModel.replyId?.toLongOrNull() ?: 0L, localModel.rootCommentId?.toLongOrNull() ?: 0L)
        api.playListAddComment(requestBody)
            .compose(RxSchedulers.ioToMain())
            .subscribe(notifyCallback)
        addDisposable(notifyCallback.disposable)
    }

    private var disposable: RequestHandle? = null

    // After disposing, the field is cleared, so a second call finds null and does nothing.
    fun cancelRequest() {
        disposable?.dispose()
        disposable = null
    }

    override fun getViewClass(): Class<*> {
        return PlayListCommentView::class.java
    }

}
