/*
 * Presenter for the comment list on a detail page, paging mixed items through a BaseTrendAdapter
 * and handling comment actions. On attach it subscribes to TweetPostedEvent and may reload the
 * list. Loading replies, sending and deleting go through the API client and are observed on the
 * main thread. Their outcomes mostly reach listeners as CommentEvent, CommentUpdateEvent and
 * CommentDeleteEvent posts on the shared EventBus rather than as direct view calls. Sending and
 * deleting also record analytics under pageName and sourceName with the current smType, and a
 * native ad loader is created by loadNativeAd and released by releaseNativeAd.
 */
package com.lorrenia.quasato.newdetail.contract

import account.UserManager
import ads.NativeAdLoader
import ads.NativeAdSdkType
import feed.TrendFeedType
import analytics.AnalyticsTracker
import android.os.Parcelable
import app.App
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.detail.bean.CommentBean
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.newdetail.BaseTrendAdapter
import com.lorrenia.quasato.newdetail.NewDetailCommentHost
import com.lorrenia.quasato.newdetail.model.AddCommentRequest
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.UserModel
import events.CommentDeleteEvent
import events.CommentEvent
import events.CommentUpdateEvent
import app.api.ApiClient
import posting.TweetPostedEvent
import response.ContestResponse
import rx.EventBus
import rx.RxSchedulers

/**
 * The default source is built from smId, the host, activitySource and topCommentId, so passing an
 * explicit source bypasses all of those for paging. The { it } mapper hands items on unchanged.
 */
open class NewDetailCommentPresenter(
    dataReceiver: NewDetailCommentHost,
    val smId: String,
    private val activitySource: Int? = 0,
    topCommentId: String? = null,
    source: BaseTrendAdapter = BaseTrendAdapter(smId, dataReceiver, activitySource, topCommentId),
    val sourceName: String,
    val pageName: String
) : PagePresenter<Any, NewDetailCommentView>(source, { it }) {

    // Created on first use from the app's work configuration and reused for every request this
    // presenter makes.
    val httpClient: ApiClient
            by lazy { App.getWorkConfiguration().getApiClient() }

    // Set from outside; sent as the sm_type analytics property, or as an empty string while null.
    var smType: String? = null

    // Read from the presenter's intent on first access; the safe cast yields null when the extra
    // is absent or of another type.
    val tweetTrendLog by lazy { (intent.getParcelableExtra<Parcelable>("key_tweet_log_params") as? TweetTrendLogBean) }

    // Null when there is no intent or no extras, which onCommentEvent treats the same as false.
    private val refreshOnRepost by lazy { intent?.extras?.getBoolean("is_refresh_on_repost") }

    // Builds a local CommentBean for the CommentEvent posted after a successful send. It is
    // stamped with the current time, starts unliked with zero likes, is authored by the current
    // user and replies to the given user ID and name.
    private fun buildCommentBean(smId: String?, comment: String?, replyUserId: String?, replyUserName: String?): CommentBean {
        val newComment = CommentBean().apply {
            this.tweetId = smId
            this.commentText = comment
            this.replyUser = UserModel().apply {
                userID = replyUserId
                stageName = replyUserName
            }
            this.createTime = System.currentTimeMillis()
            this.isLiked = false
            this.likeNum = 0

            user = UserManager.getCurrentUser()
        }
        return newComment
    }

    override fun attachView(view: NewDetailCommentView?) {
        super.attachView(view)
        // Each attach subscribes to tweet-post events; the subscription is kept through
        // addDisposable.
        subscribeToEvents()
    }

    override fun getViewClass(): Class<*> {
        return NewDetailCommentView::class.java
    }

    // Reloads from the first page only when the posted tweet belongs to this smId, has type 1, and
    // the intent set the refresh flag; any other event is ignored.
    private fun onCommentEvent(event: TweetPostedEvent) {
        if (smId == event.tweet?.getTweet()?.getTweetId()) {
            if (event.tweet?.getTweet()?.getType() == 1) {
                if (refreshOnRepost == true) {
                    loadData(true)
                }
            }
        }
    }

    fun subscribeToEvents() {
        addDisposable(EventBus.getDefault().observe(TweetPostedEvent::class.java).observeOn(RxSchedulers.mainThread())
            .subscribe {
                onCommentEvent(it)
            })
    }

    private var nativeAdLoader: NativeAdLoader? = null
    fun loadNativeAd() {
        // The view is captured now and cleared after the first non-null ad, so a later onAdLoaded
        // delivers nothing. A null ad leaves the reference in place for a later callback.
        var viewRef = view
        nativeAdLoader = NativeAdLoader(TrendFeedType.PLAY_DETAIL_PAGE.key)
        nativeAdLoader?.loadAd(object : NativeAdLoader.Callback {
            override fun onAdLoaded(detailAdBean: NativeAdBean?) {
                if (detailAdBean != null) {
                    viewRef?.onNativeAdLoaded(detailAdBean)
                    viewRef = null
                }
            }

            // Ad errors are ignored, so the view simply receives no ad.
            override fun onAdError(errCode: Int, adSdkType: NativeAdSdkType) {

            }

        })
    }

    /**
     * 异步加载评论数据
     */
    fun loadCommentReplies(callBackUrl: String, notifyUiCallback: ResponseCallback<PagedResponse<UniComment>>) {
        // Without a network only a toast is shown, and notifyUiCallback receives no call at all,
        // not even onFinish.
        if (!NetworkUtils.isNetworkAvailable(App.getAppContext())) {
            ToastUtils.showShortRes(R.string.no_network_toast)
            return
        }

        val callback = object : ResponseCallback<PagedResponse<UniComment>>() {
            // Errors and failures are forwarded to the caller first, then toasted with the server
            // message or a generic network-error text.
            override fun onError(code: Int, message: String?) {
                notifyUiCallback.onError(code, message)
                ToastUtils.showShort(message
                    ?: ResourceUtils.getString(R.string.network_error))
            }

            override fun onFinish() {
                notifyUiCallback.onFinish()
            }

            override fun onFailure(error: Throwable) {
                notifyUiCallback.onFailure(error)
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }

            // A null model ends here without notifying the caller or the view; otherwise the
            // caller and the attached view both receive the same page.
            override fun onSuccess(model: PagedResponse<UniComment>?) {
                model ?: return
                notifyUiCallback.onSuccess(model)
                view?.onCommentsLoaded(model)
            }

        }
        httpClient.getApiService().getContentCommentLevelTwoListNext(callBackUrl)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(callback)
        addDisposable(callback.disposable)
    }

    /**
     * 发送评论
     */
    fun sendComment(localModel: UniComment) {
        // Same offline rule as loadCommentReplies: a toast, and no events are posted.
        if (!NetworkUtils.isNetworkAvailable(App.getAppContext())) {
            ToastUtils.showShortRes(R.string.no_network_toast)
            return
        }
        // The old error is cleared before the pending update is posted, so listeners see the
        // comment without a stale message.
        localModel.errorMessage = null
        // Status 3 is posted before the request. The error and failure paths below post 1 with an
        // error message set, and success posts 0 together with the local model.
        EventBus.getDefault().post(CommentUpdateEvent(localModel, 3, null))
        val remoteCallback = object : ResponseCallback<UniComment>() {

            override fun onError(code: Int, message: String?) {
                localModel.errorMessage = message
                EventBus.getDefault().post(CommentUpdateEvent(localModel, 1, null))
                ToastUtils.showShort(message
                    ?: ResourceUtils.getString(R.string.network_error))
            }

            // onFinish runs after success and error alike, logging a resend event whose result
            // comes from the callback's success flag.
            override fun onFinish() {
                val properties = HashMap<String, Any>()
                if (success) {
                    properties["result"] = "success"
                } else {
                    properties["result"] = "failed"
                }
                properties["sm_type"] = smType ?: ""

                AnalyticsTracker.getInstance().track(pageName, "resend", sourceName, properties)
            }

            override fun onFailure(error: Throwable) {
                localModel.errorMessage = ResourceUtils.getString(R.string.network_error)
                EventBus.getDefault().post(CommentUpdateEvent(localModel, 1, null))
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }

            // The CommentEvent is built from the local model and posted even when the server
            // returns no body. Only the CommentUpdateEvent, which pairs the server comment with
            // the local one, needs a result.
            override fun onSuccess(addCommentResult: UniComment?) {
                EventBus.getDefault().post(CommentEvent(buildCommentBean(localModel.smId, localModel.comment, localModel.replyUserId, localModel.replyUser?.name), 0))
                addCommentResult ?: return
                EventBus.getDefault().post(CommentUpdateEvent(addCommentResult, 0, localModel))
            }
        }
        // The request carries the local model's smId, text, reply user, reply ID and root comment
        // ID.
        httpClient.getApiService().addComment(AddCommentRequest(localModel.smId, localModel.comment, localModel.replyUserId, localModel.replyId, localModel.rootCommentId, false))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(remoteCallback)

    }

    // Deletes a comment by its smId and commentId. On success the CommentDeleteEvent carries the
    // smId, or an empty string when it is null, together with the caller's list position.
    fun deleteComment2(commentItemBean: UniComment, position: Int) {
        val callBack = object : ResponseCallback<ContestResponse>() {
            // Server errors and transport failures show different toasts and post no event;
            // onFinish logs a delete event with the result either way.
            override fun onError(code: Int, message: String?) {
                ToastUtils.showShortRes(R.string.failed_to_delete_recording)
            }

            override fun onFinish() {
                val properties = HashMap<String, Any>()
                if (success) {
                    properties["result"] = "success"
                } else {
                    properties["result"] = "failed"
                }
                properties["sm_type"] = smType ?: ""

                AnalyticsTracker.getInstance().track(pageName, "delete", sourceName, properties)
            }

            override fun onFailure(error: Throwable) {
                ToastUtils.showShortRes(R.string.no_network_toast)
            }

            override fun onSuccess(currentUserContest: ContestResponse?) {
                EventBus.getDefault().post(CommentDeleteEvent(commentItemBean.smId ?: "", position))
                ToastUtils.showShort(ResourceUtils.getString(R.string.delete_comment_success))
            }
        }
        httpClient.getApiService().deleteComment(commentItemBean.smId, commentItemBean.commentId)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(callBack)
        addDisposable(callBack.disposable)
    }

    // Releases the current loader and drops the reference, so a later loadNativeAd works with a
    // freshly created loader.
    fun releaseNativeAd() {
        nativeAdLoader?.release()
        nativeAdLoader = null
    }
}
