/*
 * Runs the tweet detail screen. handleIntent reads the cached container, user status and event
 * subscriptions from the launching Intent. setData then shows the cached container followed by the
 * server copy and stores the server copy. Bus events about likes, reposts, comments and deletions
 * are matched against this screen's tweet or recording id and forwarded to the view. Several
 * fields are lazy reads of Intent extras, so each one keeps the value it had when it was first
 * used.
 */
package com.lorrenia.quasato.detail.presenter

import android.content.Intent
import android.os.Parcelable
import detailevent.RecordingDeleteEvent
import social.likeTweet
import social.unlikeTweet
import app.core.MelodiApplication
import app.session.UserPrefs
import utils.IntentUtils
import com.lorrenia.quasato.bean.BaseRecommendLivePartyBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import android.content.Context
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.general.bean.tweet.UserStatus
import com.lorrenia.quasato.share.model.DislikeFinishActivityEvent
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import navigation.FinishRequestEvent
import record.RecordRemovedEvent
import fragmenttrack.FragmentPageTracker
import rx.EventBus
import rx.RxSchedulers
import app.event.LikeEvent
import response.ContestResponse
import network.ResponseCallback
import base.TweetDetailBasePresenter
import vl0.o_2
import io.reactivex.ObservableEmitter as p_2
import analytics.AnalyticsTracker
import events.CommentEvent
import events.LikeStateEvent
import commentevent.RepostDeleteEvent
import commentevent.RepostEvent
import posting.TweetPostedEvent
import log.LogParams

class TweetDetailPresenter(param: LogParams) : TweetDetailBasePresenter(param) {

    override var containerType: String? = null
        private set

    var tweetContainer: TweetContainerBean? = null
        set(value) {
            field = value
        }

    private var dataRequested: Boolean = false

    var userStatus: UserStatus? = null
        set(value) {
            field = value
        }

    private val apiService by lazy { MelodiApplication.getWorkConfiguration().getHttpClient() }

    /**
     * Computed once, on first use. If the container is later replaced by the server copy, this
     * keeps the first value. A repost whose inner tweet has type "audio" yields "repost_audio".
     */
    private val tweetType by lazy {
        if (getTweetContainerBean()?.tweetBean?.tweetType == "repost") {
            "repost_" + getTweetContainerBean()?.tweetBean?.repost?.tweetType
        } else {
            getTweetContainerBean()?.tweetBean?.tweetType
        }
    }

    /**
     * The extra wins when present, but yields null if it is not a TweetTrendLogBean. Push intents
     * without it get a bean that captures containerType as it is on first access.
     */
    private val trendLogParams: TweetTrendLogBean? by lazy {
        if (getIntent().hasExtra("key_tweet_log_params")) {
            getIntent().getParcelableExtra<Parcelable>("key_tweet_log_params")
                ?.let { it as? TweetTrendLogBean }
        } else {
            if (IntentUtils.isPushIntent(getIntent())) {
                TweetTrendLogBean("push", "push", "-1", null, containerType, null, getIntent().getStringExtra("push_id"))
            } else {
                null
            }
        }
    }

    /**
     * Falls back to "" when the launching Intent has no sm_id, so getTweetId never returns null.
     */
    private val smId: String by lazy { getIntent().getStringExtra("sm_id") ?: "" }

    private val recordingId: String? by lazy { getIntent().getStringExtra("recordingId") }

    /**
     * Accepts the flag either as a real boolean extra or as the string "true", which is how a deep
     * link might carry it.
     */
    private val addComment: Boolean by lazy { getIntent().getBooleanExtra("add_comment", false) || getIntent().getStringExtra("add_comment") == "true" }

    /**
     * Each call adds a fresh set of subscriptions through addDisposable. handleIntent is the only
     * caller shown.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getInstance()
            .toObservable(DislikeFinishActivityEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onDislikeFinish))
        addDisposable(EventBus.getInstance()
            .toObservable(LikeEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onFollowChanged))
        addDisposable(EventBus.getInstance()
            .toObservable(RecordingDeleteEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe(::onTweetRemoved))
        addDisposable(EventBus.getInstance()
            .toObservable(FinishRequestEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe(::onFinishRequested))
        addDisposable(EventBus.getInstance()
            .toObservable(RecordRemovedEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe(::onRecordRemoved))
        addDisposable(EventBus.getInstance()
            .toObservable(CommentEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onCommentAdded))
        addDisposable(EventBus.getInstance()
            .toObservable(LikeStateEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onLikeStateChanged))
        addDisposable(EventBus.getInstance()
            .toObservable(TweetPostedEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onCommentStateChanged))
        addDisposable(EventBus.getInstance()
            .toObservable(RepostDeleteEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onFavoriteCleared))
        addDisposable(EventBus.getInstance()
            .toObservable(RepostEvent::class.java)
            .compose(RxSchedulers.ioMain())
            .subscribe(::onRepostAdded))
    }

    private fun onDislikeFinish(event: DislikeFinishActivityEvent) {

    }

    /**
     * Only events for this screen's tweet id reach the view. The same filter is used by the
     * handlers below except onFinishRequested.
     */
    private fun onLikeStateChanged(event: LikeStateEvent) {
        if (getTweetId() == event.getTweetId()) {
            getView()?.updateLikeState(true, event.getState())
        }
    }

    private fun onCommentStateChanged(event: TweetPostedEvent) {
        if (getTweetId() == event.tweet?.getTweet()?.getTweetId()) {
            getView()?.updateRepostState(false)
            // Only a posted tweet whose getType() is 1 also reloads the comment list. The repost
            // state is cleared for any matching tweet.
            if (event.tweet?.getTweet()?.getType() == 1) {
                getView()?.refreshComments(false)
            }
        }
    }

    private fun onFavoriteCleared(event: RepostDeleteEvent) {
        if (getTweetId() == event.tweetId) {
            getView()?.updateRepostState(false)
        }
    }

    private fun onRepostAdded(event: RepostEvent) {
        if (getTweetId() == event.tweetId) {
            getView()?.updateRepostState(true)
        }
    }

    private fun onFollowChanged(event: LikeEvent) {
        if (getTweetId() == event.tweetId) {
            getView()?.setLiked(event.isLike)
            getView()?.refreshLikeView(false)
        }
    }

    private fun onTweetRemoved(event: RecordingDeleteEvent) {
        // A null event id becomes "". The right-hand fallback is never used because getTweetId is
        // non-null.
        if ((event.tweetId ?: "") == (getTweetId() ?: "tweetId")) {
            getView()?.finish()
        }
    }

    /**
     * Any FinishRequestEvent closes the screen, whatever tweet it concerns.
     */
    private fun onFinishRequested(event: FinishRequestEvent) {
        getView()?.finish()
    }

    private fun onRecordRemoved(event: RecordRemovedEvent) {
        // The differing fallbacks mean that when both ids are null, "" is compared with
        // "recordId", so a recording-less screen is not closed.
        if ((event.getRecordingId() ?: "") == (getRecordId() ?: "recordId")) {
            getView()?.finish()
        }
    }

    private fun onCommentAdded(event: CommentEvent) {
        if (getTweetId() == event.getComment()?.tweetId) {
            getView()?.refreshComments(false)
        }
    }

    /**
     * Skipped entirely when the preference is off. Otherwise the callback's disposable is
     * registered so the request is tracked with the others.
     */
    private fun loadRecommendLives() {
        if (!UserPrefs.showPlayDetailRecommendPartyLive2) {
            return
        }

        apiService.getApiService().getFriendLiveStatus("play_detail", null)
            .compose(RxSchedulers.ioMain())
            .subscribeWith(this@TweetDetailPresenter.FriendLiveCallback())
            ?.let { addDisposable(it.getDisposable()) }
    }


    override fun setData() {
        super.setData()

        // Makes setData run at most once until reloadAfterLogin clears the flag.
        if (dataRequested) {
            return
        }

        // The cached container is emitted first, then the one loaded from the server
        o_2.concat(
            o_2.create(::emitTweetContainer),
            apiService.getApiService().getTweet(getTweetId())
                .doOnNext(::onTweetContainerLoaded)
                .compose(RxSchedulers.ioMain())
        )
            .subscribe(object : ResponseCallback<TweetContainerBean>() {
                override fun onSuccess(model: TweetContainerBean) {
                    getView()?.showTweetContainer(model)
                }

                // Only code 5001 shows an error message; all other API codes and network failures
                // leave the screen unchanged.
                override fun onApiError(code: Int, msg: String?) {
                    if (code == 5001) {
                        getView()?.showError(msg ?: "")
                    }
                }

                override fun onFinish() {}

                override fun onNetError(tr: Throwable) {}
            })

        loadRecommendLives()

        // Set only after both requests have been started, so the guard covers the recommendation
        // load as well.
        dataRequested = true
    }

    /**
     * Emits nothing when there is no cached container, then completes. concat can then move on to
     * the server request either way.
     */
    private fun emitTweetContainer(emitter: p_2<TweetContainerBean>) {
        getTweetContainerBean()?.let(emitter::onNext)
        emitter.onComplete()
    }

    /**
     * Replaces the cached container, so later calls such as toggleLike, logLikeClick and
     * clearUserState act on the server copy.
     */
    private fun onTweetContainerLoaded(response: TweetContainerBean) {
        tweetContainer = response
    }

    private class LikeCallback : ResponseCallback<ContestResponse>() {
        override fun onApiError(code: Int, msg: String?) {}

        override fun onFinish() {}

        override fun onNetError(tr: Throwable) {}

        override fun onSuccess(response: ContestResponse) {}
    }

    /**
     * Inner so it can reach getView. A null model still calls the view, passing a null list and a
     * null title.
     */
    private inner class FriendLiveCallback : ResponseCallback<BaseRecommendLivePartyBean?>() {
        override fun onSuccess(model: BaseRecommendLivePartyBean?) {
            getView()?.onLivePartiesLoaded(model?.recommendList, model?.recommendTitle)
        }

        override fun onApiError(code: Int, msg: String?) {}

        override fun onFinish() {}

        override fun onNetError(tr: Throwable) {}
    }

    /**
     * Order matters. The container must be set before userStatus is copied from it, and the lazy
     * fields that read the Intent are used only after this.
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        tweetContainer = getIntent().getParcelableExtra("extra_tweet_container")
        userStatus = getTweetContainerBean()?.tweetBean?.userStatus
        subscribeEvents()
    }

    /**
     * Flips isLiked locally and redraws before the request runs. For example, a liked tweet
     * becomes unliked and sends unlikeTweet at once. With no container, the else branch sends
     * likeTweet without changing any state.
     */
    override fun toggleLike() {
        val onNextContest = LikeCallback()

        val likeObservable = if (getTweetContainerBean()?.tweetBean?.isLiked == true) {
            getTweetContainerBean()?.tweetBean?.isLiked = false
            unlikeTweet(getTweetId())
        } else {
            getTweetContainerBean()?.tweetBean?.isLiked = true
            likeTweet(getTweetId())
        }

        getView()?.refreshLikeView(true)
        likeObservable.compose(RxSchedulers.ioMain()).subscribe(onNextContest)
    }

    override fun isAddComment(): Boolean {
        return addComment
    }

    override fun getLogContainerType(): String? {
        return tweetType
    }

    override fun getTweetTrendLogBean(): TweetTrendLogBean? {
        return trendLogParams
    }

    override fun isFromPush(): Boolean {
        return getIntent().getStringExtra("from_page_source") == "push"
    }

    override fun getRecordId(): String? {
        return recordingId
    }

    override fun getTweetContainerBean(): TweetContainerBean? {
        return tweetContainer
    }

    override fun getTweetId(): String {
        return smId
    }

    /**
     * Reads isLiked as it is at call time, so a currently liked tweet logs "unlike". The container
     * type falls back to "sm" when tweetType is null.
     */
    override fun logLikeClick() {
        val symbol = if (getTweetContainerBean()?.tweetBean?.isLiked == true) "unlike" else "like"
        val params = hashMapOf<String, Any?>()
        params["sm_id"] = getTweetId()
        params["container_type"] = getLogContainerType() ?: "sm"
        // Merges the trend-log fields, if any, into params before data_source is added.
        TweetTrendLogBean.toParams(params, getTweetTrendLogBean())
        params["data_source"] = FragmentPageTracker.get().getDataSource()
        AnalyticsTracker.getInstance().click(getLogParams().getPageName(), symbol, getLogParams().getSourceName(), params)
    }

    override fun updateContainerType(containerType: String?) {
        this.containerType = containerType
    }

    /**
     * Clears both copies of the user status so the presenter field and the bean stay consistent.
     */
    override fun clearUserState() {
        userStatus = null
        getTweetContainerBean()?.tweetBean?.userStatus = null
    }

    /**
     * Resetting the flag is required; otherwise setData would return immediately and nothing would
     * reload.
     */
    override fun reloadAfterLogin() {
        dataRequested = false
        setData()
    }

    override fun openRecording(recording: Recordings?, position: Int) {
        // The view is passed as a Context only when it is one; otherwise null is passed along with
        // the recording id.
        DeeplinkRouter.openRecording(getView() as? Context, recording?.recording?.id)
    }

}
