/*
 * Runs a detail page for one tweet or recording. setIntent reads the page identity and launch
 * origin from the Intent, and onStart4 starts the first load: loadTweet, then star ranking, vote
 * info and the friend live list. The loaded TweetContainerBean is the state everything shares:
 * getPageName and getCommentId fall back to it, loadTweet emits it as a cache, and the bus
 * handlers registered in followStar change its counters and re-show it through refreshTweet.
 * Comments are sent optimistically: a pending item goes out first and is later replaced or marked
 * failed. Every subscription except two is passed to addDisposable.
 */
package com.lorrenia.quasato.newdetail.presenter

import app.session.LoginApi
import account.UserManager
import app.session.UserPrefs
import analytics.AnalyticsTracker
import analytics.LogSession
import android.content.Intent
import android.text.TextUtils
import app.api.ApiClient
import app.AppComponent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.BaseRecommendLivePartyBean
import com.lorrenia.quasato.bean.RequestBean.SMViewRequest
import com.lorrenia.quasato.bean.VoteAlertResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.detail.bean.CommentBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.bean.tweet.TrendRecommendBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.newdetail.contract.NewDetailBasePresenter
import com.lorrenia.quasato.newdetail.model.AddCommentRequest
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.lorrenia.quasato.playdetail.bean.VoteResultBean
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.player.PlayerManager
import com.lorrenia.quasato.share.MenuItemClickListener
import com.lorrenia.quasato.share.model.ShareCallbackReq
import com.lorrenia.quasato.share.model.ShareCallbackResp
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BlockEvent
import com.lorrenia.quasato.user.model.UserModel
import commentevent.CommentCountChangedEvent
import app.core.state.CommentDeletedEvent
import events.CommentEvent
import commentevent.CommentSendEvent
import commentevent.RepostDeleteEvent
import commentevent.RepostEvent
import deeplink.DeeplinkChecker
import detailevent.PageRefreshEvent
import detailevent.RecordingDeleteEvent
import detailevent.TweetDeleteEvent
import detailevent.TweetPrivacyEvent
import app.event.LikeEvent
import k20.ShowEvent
import intents.IntentUtils
import media.MediaSourceEntity
import network.ResponseCallback
import fragmenttrack.FragmentPageTracker
import playevent.PlaySwitchEvent
import app.prefs.AppPrefs
import posting.TweetPostedEvent
import rxkit.EventBus
import rxkit.RxSchedulers
import speak.LoginChecker
import speak.checkBannedSpeak
import textevent.CommentTextEvent
import java.util.concurrent.TimeUnit

/**
 * Several overrides return fields that do not match their names, so follow the setter/getter
 * pairs: commentId is read by getUserId, likeUserId by getSmId, and tabName by getRecordingId.
 */
class RecordingDetailPresenter : NewDetailBasePresenter() {

    /**
     * setIntent calls this with the "comment_id" extra, but only when the page identity changed;
     * otherwise the previous value stays.
     */
    override fun setCommentId(y: String?) {
        this.commentId = y
    }

    /**
     * Stored value is returned by getSmId; setIntent sets it from "like_user_id" under the same
     * identity-change rule as commentId.
     */
    fun setLikeUserId(z: String?) {
        this.likeUserId = z
    }

    /**
     * Written by both setTabName and setRecordingId, so whichever call runs last decides what
     * getRecordingId returns.
     */
    private var tabName: String? = null

    private var commentId: String? = null

    private var likeUserId: String? = null
    fun setTabName(s: String?) {
        this.tabName = s
    }

    /** The value getRecordingId reads back. */
    override fun setRecordingId(recordingId: String?) = setTabName(recordingId)
    /**
     * The loaded tweet. setIntent replaces it with the Intent extra, even when that extra is null;
     * loadTweet overwrites it with each network result; PlaySwitchEvent clears it.
     */
    private var tweetContainer: TweetContainerBean? = null
    private var trendRecommend: TrendRecommendBean? = null

    fun setTrendRecommend(bean: TrendRecommendBean?) {
        this.trendRecommend = bean
    }
    /**
     * Set only when IntentUtils.isExternalLaunch matches and never set back to false here, so it
     * stays true across later setIntent calls; isCommentEnabled returns it.
     */
    private var isFromPush = false

    /**
     * Set only when IntentUtils.isPushLaunch matches and never reset; isVoteEnabled returns it.
     */
    private var isFromDeeplink = false

    private var starId: String? = null

    /**
     * The "" start value is overwritten by setIntent with the extra, which may be null;
     * handleIntentLog treats null and "" alike.
     */
    private var fromPageSource: String? = ""

    private var pushId: String? = null


    /**
     * Returned by getTweetTrendLog. trackComment merges it into analytics params, and setIntent
     * derives trendRecommend from it.
     */
    private var tweetLogParams: TweetTrendLogBean? = null


    /**
     * Dedup key for loadRecordingVote; setIntent clears it so a new Intent fetches vote info
     * again.
     */
    private var lastVoteRecordingId: String? = null
    private var pendingTab: String? = null

    /**
     * Makes loadRecordings act once per presenter; setIntent does not reset it.
     */
    private var isLoadingShown: Boolean = false

    /**
     * Flag for runOnce; never reset, so the guide runnable can run at most once per instance.
     */
    private var hasRunGuide = false

    /**
     * Makes viewDetail report at most once per instance, even after PlaySwitchEvent loads another
     * tweet.
     */
    private var hasViewed = false

    /**
     * Most requests go through the inner apiService; loadRecordingStarRanking calls a method on
     * ApiClient itself.
     */
    private val apiService: ApiClient = AppComponent.getWorkConfiguration().getApiClient()

    /**
     * Accepts either a boolean extra or the string "true". A String extra makes getBooleanExtra
     * return its default false, so the second check is needed. Because it is lazy, the Intent seen
     * at the first read decides the value for the rest of the instance.
     */
    private val isAddCommentLazy = lazy {
        intent.getBooleanExtra("add_comment", false)
                || intent.getStringExtra("add_comment") == "true"
    }

    /**
     * True once the Intent matched IntentUtils.isPushLaunch (see isFromDeeplink).
     */
    override fun isVoteEnabled(): Boolean {
        return isFromDeeplink
    }

    override fun isCommentEnabled(): Boolean {
        return isFromPush
    }

    /**
     * hasLoaded limits the initial tweet load and live-status load to the first start; later
     * starts and new Intents do not reload here.
     */
    override fun onStart4() {
        super.onStart4()
        if (!hasLoaded) {
            loadMoreComments()
            loadFriendLiveStatus()
            hasLoaded = true
        }
    }

    private var hasLoaded = false

    /**
     * Copies page identity from the Intent into fields. The old ids are read before
     * super.setIntent replaces the Intent, because getPageName and getCommentId read from it.
     */
    override fun setIntent(intent: Intent?) {
        val oldSmId = getPageName()
        val oldRecordingId = getCommentId()
        super.setIntent(intent)
        // The container is replaced before the identity comparison below, so the new ids reflect
        // both the new Intent and the new container.
        setTweetContainer(if (intent != null) intent.getParcelableExtra("extra_tweet_container") else null)
        fromPageSource = intent?.getStringExtra("from_page_source")
        pushId = intent?.getStringExtra("push_id")
        setTweetLogParams(if (intent != null) intent.getParcelableExtra("key_tweet_log_params") else null)
        // Clearing the vote dedup key lets the new page request vote info even if its id matches
        // the last one.
        lastVoteRecordingId = null
        pendingTab = null
        if (intent != null) {
            if (IntentUtils.isPushLaunch(intent)) {
                isFromDeeplink = true
            }
            if (IntentUtils.isExternalLaunch(intent)) {
                isFromPush = true
            }
            // For deeplinks the log params from the "key_tweet_log_params" extra are replaced by
            // ones built in handleIntentLog.
            if (DeeplinkChecker.isDeeplink(intent)) {
                val playExtras = PlayExtras.parse(IntentUtils.getExtraData(intent))
                handleIntentLog(intent, playExtras)
            }
            // Only a change of sm_id or recordingId resets the three extras. For example, an
            // Intent with the same sm_id and recordingId but a new "tab" keeps the old tab.
            if (oldSmId != getPageName() || oldRecordingId != getCommentId()) {
                setCommentId(intent.getStringExtra("comment_id"))
                setLikeUserId(intent.getStringExtra("like_user_id"))
                setTabName(intent.getStringExtra("tab"))
            }
        }
        // trendRecommend follows whichever log params were set last; with none it becomes null.
        val bean = getTweetTrendLog()
        setTrendRecommend(bean?.trendRecommend)
    }

    /**
     * Picks a log source in priority order: push launch first, then a non-empty from_page_source,
     * then "deeplink". Only the push variant passes pushId. getStarId is read at call time, so a
     * star id set later is not included.
     */
    private fun handleIntentLog(intent: Intent?, extras: PlayExtras?) {
        if (intent != null && extras != null) {
            if (IntentUtils.isPushLaunch(intent)) {
                setTweetLogParams(TweetTrendLogBean("push", "push", "-1", null, getStarId(), null, pushId))
            } else if (!TextUtils.isEmpty(fromPageSource)) {
                val source = fromPageSource
                setTweetLogParams(TweetTrendLogBean(source, source, "-1", null, getStarId(), null))
            } else {
                setTweetLogParams(TweetTrendLogBean("deeplink", "deeplink", "-1", null, getStarId(), null))
            }
        }
    }

    /**
     * Despite its name, decides whether to open the comment input. With the remote check enabled,
     * a banned status shows the ban notice, and a failed check still opens the input. Otherwise
     * the local LoginChecker.isBanned flag decides.
     */
    override fun setSortType(content: String?) {
        when {
            LoginChecker.isCheckEnabled() -> {
                addDisposable(LoginApi.checkBannedSpeak()
                        .subscribe({ status ->
                            if (status.isBannedSpeak == true) {
                                view?.showBannedSpeak()
                            } else {
                                view?.openCommentInput(content)
                            }
                        }, { _ -> view?.openCommentInput(content) }))
            }
            LoginChecker.isBanned() -> view?.showBannedSpeak()
            else -> view?.openCommentInput(content)
        }
    }

    /**
     * True while the stored detail-open count is below 5: a count of 4 gives true, 5 gives false.
     */
    override fun isLoading(): Boolean {
        return AppPrefs.getDetailOpenCount() < 5
    }

    fun setTweetLogParams(bean: TweetTrendLogBean?) {
        tweetLogParams = bean
    }

    /**
     * Returns the "add_comment" launch flag from isAddCommentLazy.
     */
    override fun isRecordingMine(): Boolean {
        return isAddCommentLazy.value
    }

    /**
     * Looks the tweet up by recording id and passes only its recording to the view; a response
     * without one shows nothing. An empty id makes no request.
     */
    override fun setSourceName(recordingId: String) {
        if (recordingId.isEmpty()) { return }

        apiService.apiService.getTweetByRecordingId(recordingId).compose(RxSchedulers.applySchedulers()).subscribe(object : ResponseCallback<TweetContainerBean>() {
            override fun onError(i1: Int, s: String?) {
                view?.showError(s ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onException(tr: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            override fun onSuccess(model: TweetContainerBean) {
                model.tweetBean?.recoding?.let {
                    view?.showRecordings(it)
                }
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Forwards to sendComment. Null str5 and str6 become "" because the analytics call in
     * trackComment takes non-null strings.
     */
    override fun reportRecording(commentText: String, str1: String?, str2: String?, str3: String?, str5: String?, str6: String?) {
        sendComment(commentText, str1, str2, str3, str5 ?: "", str6 ?: "")
    }

    /**
     * Posts the pending comment, then the server result replaces it (state 0, with pending as the
     * item replaced) or marks it failed (state 1, with errorMessage set). Analytics run in
     * onFinish whichever way it ends.
     */
    private fun sendComment(commentText: String, authorId: String?, smType: String?, containerType: String?,
                            currentPageName: String, sourceName: String) {
        val pending = buildUniComment(commentText, authorId)
        // state 2: the comment is shown while it is being sent
        EventBus.getDefault().post(CommentSendEvent(pending, 2, null))
        val callback = object : ResponseCallback<UniComment>() {
            override fun onSuccess(comment: UniComment?) {
                // Posted before the null check, so the CommentEvent handler in followStar raises
                // commentNum even when the server body is null. It matches on tweetId, which
                // buildCommentBean sets from getPageName.
                EventBus.getDefault().post(CommentEvent(buildCommentBean(commentText), 0))
                ToastUtils.showShort(ResourceUtils.getString(R.string.new_detail_comment_successful))
                if (comment == null) {
                    return
                }
                // Passing pending as the third argument lets listeners swap the placeholder for
                // the server copy.
                EventBus.getDefault().post(CommentSendEvent(comment, 0, pending))
                val text = comment.comment
                if (text != null) {
                    EventBus.getDefault().post(CommentTextEvent(text))
                }
            }

            override fun onError(i1: Int, s: String?) {
                // The message is kept on the pending item so whoever shows the state-1 comment can
                // show why it failed.
                pending.errorMessage = s
                EventBus.getDefault().post(CommentSendEvent(pending, 1, null))
                val fallback = ResourceUtils.getString(R.string.network_error)
                ToastUtils.showShort(s ?: fallback)
            }

            override fun onFinish() {
                // The result flag comes from the callback's getSuccess().
                trackComment(getSuccess(), smType, containerType, currentPageName, sourceName)
            }

            override fun onException(tr: Throwable) {
                pending.errorMessage = ResourceUtils.getString(R.string.network_error)
                EventBus.getDefault().post(CommentSendEvent(pending, 1, null))
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }
        }
        // The target is always getPageName(); authorId only feeds isAuthor on the placeholder.
        apiService.apiService.addComment(AddCommentRequest(getPageName(), commentText, null, null, null, false))
                .compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * Builds the local placeholder. createTime is in seconds (1,700,000,000,123 ms becomes
     * 1,700,000,000), while buildCommentBean uses milliseconds. isAuthor is true when authorId
     * equals the current user id.
     */
    private fun buildUniComment(commentText: String, authorId: String?): UniComment {
        val replyUser = UserModel()
        val smId = getPageName()
        val createTime = System.currentTimeMillis() / 1000
        val currentUser = UserManager.currentUser()
        val isAuthor = authorId == UserManager.currentUserId()
        return UniComment(
                smId = smId,
                createTime = createTime,
                comment = commentText,
                commentUser = currentUser,
                replyUser = replyUser,
                isAuthor = isAuthor,
                addCommentType = 9
        )
    }

    private fun buildCommentBean(commentText: String): CommentBean {
        val bean = CommentBean()
        bean.tweetId = getPageName()
        bean.commentText = commentText
        bean.replyUser = UserModel()
        bean.createTime = System.currentTimeMillis()
        bean.isLiked = false
        bean.likeNum = 0
        bean.user = UserManager.currentUser()
        return bean
    }

    /**
     * This is the media PlayerHelper reports as current, not necessarily this page's tweet;
     * refreshComments reads contest data from it.
     */
    override fun getCommentFeed(): MediaSourceEntity? = PlayerHelper.getCurrentMedia()

    override fun getTweetTrendLog(): TweetTrendLogBean? {
        return tweetLogParams
    }

    override fun getRecordingId(): String? {
        return tabName
    }

    fun setStarId(s: String?) {
        starId = s
    }

    override fun getStarId(): String? {
        return starId
    }

    /**
     * Never null: the "recordingId" extra first, then the loaded container's recording id, then
     * "".
     */
    override fun getCommentId(): String {
        return intent?.getStringExtra("recordingId") ?: getTweetContainer()?.tweetBean?.recoding?.recording?.id
        ?: ""
    }

    override fun getUserId(): String? { return commentId }

    override fun getSmId(): String? { return likeUserId }

    override fun getTweetContainer(): TweetContainerBean? { return tweetContainer }

    /**
     * Never null: the "sm_id" extra first, then the loaded tweet's id, then "". Callers test
     * emptiness, not null.
     */
    override fun getPageName(): String {
        return intent?.getStringExtra("sm_id") ?: getTweetContainer()?.tweetBean?.tweetId ?: ""
    }

    /**
     * Failures are ignored; the star panel only updates on success.
     */
    private fun loadRecordingStarRanking(recordingId: String) {
        val callback = object : ResponseCallback<Recordings.StarBean>() {
            override fun onSuccess(model: Recordings.StarBean) {
                view?.showStarInfo(model)
            }

            override fun onError(i1: Int, s: String?) {}

            override fun onFinish() {}

            override fun onException(tr: Throwable) {}
        }
        addDisposable(apiService.getStarRankingInfo(recordingId).compose(RxSchedulers.applySchedulers()).subscribeWith(callback).disposable())
    }

    /**
     * Used when the loaded tweet has no recording id; looks the ranking up by page name instead.
     */
    private fun loadTweetStarRanking(s1: String) {
        val callback = object : ResponseCallback<Recordings.StarBean>() {
            override fun onSuccess(model: Recordings.StarBean) {
                view?.showStarInfo(model)
            }

            override fun onError(i1: Int, s: String?) {}

            override fun onFinish() {}

            override fun onException(tr: Throwable) {}
        }
        val disposable = apiService.apiService.getTweetStarRankingInfo(s1).compose(RxSchedulers.applySchedulers()).subscribeWith(callback).disposable()
        addDisposable(disposable)
    }

    /**
     * byTweetId selects the lookup by tweet id or by recording id. Because of concat, the network
     * request is subscribed only after the cache emission completes, so onSuccess can run twice.
     * doOnNext stores the fresh container and starts the star-ranking lookup before the subscriber
     * sees it.
     */
    private fun loadTweet(id: String, byTweetId: Boolean) {
        val observable = if (byTweetId) apiService.apiService.getTweet(id) else apiService.apiService.getTweetByRecordingId(id)
        // the cached tweet is shown first, then the one from the server
        vl0.o_2.concat(
                vl0.o_2.create<TweetContainerBean> { emitter ->
                    val cached = getTweetContainer()
                    if (cached != null) {
                        emitter.onNext(cached)
                    }
                    emitter.onComplete()
                },
                observable.doOnNext { bean ->
                    setTweetContainer(bean)
                    val recordingId = bean.tweetBean?.recoding?.recording?.id
                    if (recordingId != null) {
                        loadRecordingStarRanking(recordingId)
                    } else {
                        loadTweetStarRanking(getPageName())
                    }
                }.compose(RxSchedulers.applySchedulers())
        ).subscribe(object : ResponseCallback<TweetContainerBean>() {
            override fun onError(i1: Int, s: String?) {
                // Code 5001 shows a warning and then the error as well; other codes show only the
                // error.
                if (i1 == 5001) {
                    view?.showWarning(s ?: ResourceUtils.getString(R.string.party_feed_api_error))
                }
                view?.showError(s ?: ResourceUtils.getString(R.string.party_feed_api_error))
            }

            override fun onException(tr: Throwable) {
                view?.showError(ResourceUtils.getString(R.string.party_feed_network_error))
            }

            // Each emission hides loading. Supported types get the full display and a vote lookup;
            // other types are only passed to updateTweetContainer, and loading is marked finished.
            override fun onSuccess(model: TweetContainerBean) {
                view?.hideLoading()
                if (isSupportedTweetType(model)) {
                    // "record" tweets are not reported through viewDetail; text, image and video
                    // ones are.
                    if (model.tweetBean?.tweetType != "record") {
                        viewDetail(model.tweetBean?.tweetId)
                    }
                    view?.showTweetContainer(model)
                    // The tweet id is passed as the vote key; loadRecordingVote's dedup keeps the
                    // cache and network emissions to one request.
                    loadRecordingVote(model.tweetBean?.tweetId)
                } else {
                    view?.updateTweetContainer(model)
                    view?.onLoadFinished()
                }
            }

            override fun onFinish() {}
        })
    }

    /**
     * Only these four types count as supported; a null type becomes "" and is unsupported.
     */
    private fun isSupportedTweetType(model: TweetContainerBean): Boolean {
        return when (model.tweetBean?.tweetType ?: "") {
            "record", "text", "image", "video" -> true
            else -> false
        }
    }

    /**
     * Re-shows the container after a bus handler changed it in place; does nothing when no tweet
     * is loaded.
     */
    private fun refreshTweet() {
        val bean = getTweetContainer()
        if (bean != null) {
            view?.showTweetContainer(bean)
        }
    }

    /**
     * Skips null or empty ids and an id equal to the last one requested; the dedup key is set
     * before the request, so a failed request is not retried for the same id.
     */
    private fun loadRecordingVote(s1: String?) {
        if (s1.isNullOrEmpty()) {
            return
        }
        if (s1 == lastVoteRecordingId) {
            return
        }
        lastVoteRecordingId = s1
        val callback = object : ResponseCallback<RecordingVoteBean>() {
            override fun onSuccess(model: RecordingVoteBean) {
                view?.showVoteResult(model)
            }

            override fun onError(i1: Int, message: String) {}

            override fun onFinish() {}

            override fun onException(tr: Throwable) {}
        }
        addDisposable(apiService.apiService.getRecordingVoteInfo("", s1).compose(RxSchedulers.applySchedulers()).subscribeWith(callback).disposable())
    }

    /**
     * Gated on a user preference. A null bean still reaches the view, with null list and title and
     * a false style flag; only styleVersion 1 sets the flag.
     */
    fun loadFriendLiveStatus() {
        if (!UserPrefs.showPlayDetailRecommendPartyLive) {
            return
        }
        val callback = object : ResponseCallback<BaseRecommendLivePartyBean>() {
            override fun onSuccess(bean: BaseRecommendLivePartyBean?) {
                val recommendLivePartyBeans = bean?.recommendList
                view?.showLivePartyList(
                    recommendLivePartyBeans,
                    bean?.recommendTitle, bean != null && bean.styleVersion == 1)
            }

            override fun onError(i1: Int, s: String?) {}

            override fun onFinish() {}

            override fun onException(tr: Throwable) {}
        }
        val call = apiService.apiService.getFriendLiveStatus(
                "play_detail", null).compose(RxSchedulers.applySchedulers()).subscribeWith(callback)
        if (call != null) {
            addDisposable(call.disposable())
        }
    }

    override fun getTrendRecommend(): TrendRecommendBean? {
        return trendRecommend
    }

    /**
     * The first video's template, or null when there are no videos.
     */
    override fun getGroupTpl(): GroupTplBean? {
        return getTweetContainer()?.tweetBean?.videos?.getOrNull(0)?.videoTpl
    }

    /**
     * Every failure path hides the progress, and onFinish hides it too. A "popup" showStyle hands
     * dataInfo to the view; any other style toasts its tips if present. A null dataInfo shows
     * nothing.
     */
    fun voteRecording(promotionId: String) {
        if (getPageName() == null) {
            return
        }
        view?.showProgress()
        val callback = object : ResponseCallback<VoteResultBean>() {
            override fun onError(i1: Int, message: String) {
                view?.hideLoading()
                ToastUtils.showShort(message)
            }

            override fun onFinish() {
                view?.hideLoading()
            }

            override fun onException(tr: Throwable) {
                view?.hideLoading()
                ToastUtils.showShortRes(R.string.tip_unknown_error)
            }

            override fun onSuccess(model: VoteResultBean) {
                val dataInfo = model.dataInfo
                if (dataInfo != null) {
                    if (dataInfo.showStyle == "popup") {
                        view?.showDataInfo(dataInfo)
                    } else {
                        val tips = dataInfo.tips
                        if (tips != null) {
                            ToastUtils.showShort(tips)
                        }
                    }
                }
            }
        }
        addDisposable(apiService.apiService.recordingVote("", getPageName(), promotionId)
                .compose(RxSchedulers.applySchedulers()).subscribeWith(callback).disposable())
    }

    override fun setStarBean(bean: Recordings.StarBean?) {
        if (bean != null) {
            view?.showStarInfo(bean)
        }
    }

    /**
     * Stops only when is_voting is explicitly false. For example, false returns, while true or
     * null go on to request the alert, which sends the ids even when they are null.
     */
    override fun refreshComments() {
        if (getCommentFeed()?.getRecordings()?.contest?.is_voting != null
                && getCommentFeed()?.getRecordings()?.contest?.is_voting != true) return

        val promotionId = getCommentFeed()?.getRecordings()?.contest?.promotion_id
        val recordingId = getCommentFeed()?.getRecordings()?.recording?.id
        val callback = object : ResponseCallback<VoteAlertResponse>() {
            override fun onSuccess(voteAlertResponse: VoteAlertResponse?) {
                if (voteAlertResponse != null && voteAlertResponse.isOpen) {
                    view?.showVoteAlert(voteAlertResponse)
                }
            }

            override fun onError(i1: Int, s: String) {}

            override fun onFinish() {}

            override fun onException(tr: Throwable) {}
        }
        val formBody = mapOf<String, Any?>("promotion_id" to promotionId, "recording_id" to recordingId)
        apiService.apiService.voteAlert(formBody).compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * A deeplink with neither a page name nor a recording id just ends loading. Otherwise the
     * tweet id is preferred over the recording id, and the progress indicator is shown only for
     * deeplinks.
     */
    override fun loadMoreComments() {
        val isDeeplink = DeeplinkChecker.isDeeplink(intent)
        if (isDeeplink && TextUtils.isEmpty(getPageName()) && TextUtils.isEmpty(getCommentId())) {
            view?.onLoadFinished()
        } else {
            if (isDeeplink) {
                view?.showProgress()
            }
            if (!TextUtils.isEmpty(getPageName())) {
                loadTweet(getPageName(), true)
            } else {
                loadTweet(getCommentId(), false)
            }
        }
    }

    /**
     * Acts once per instance. If the guide is pending, it waits 5 seconds, then re-checks the
     * pending flag, since it may have been cleared meanwhile, before calling updateCommentCount(3)
     * and clearing it.
     */
    override fun loadRecordings() {
        if (isLoadingShown) { return }
        isLoadingShown = true
        if (AppPrefs.isDetailGuidePending()) {
            val disposable = yl0.a_2.a().scheduleDirect({
                runOnce(Runnable {
                    if (AppPrefs.isDetailGuidePending()) {
                        view?.updateCommentCount(3)
                        AppPrefs.setDetailGuidePending(false)
                    }
                })
            }, 5L, TimeUnit.SECONDS)
            addDisposable(disposable)
        }
    }

    /**
     * Runs the runnable on the first call only; later calls return without running it.
     */
    private fun runOnce(runnable: Runnable) {
        if (hasRunGuide) {
            return
        }
        hasRunGuide = true
        runnable.run()
    }

    /**
     * Sends an analytics report with eventContent "code-message": i2 = 404 and msg = "x" give
     * "404-x". i1 is stored under "giftId".
     */
    override fun fetchComments(i1: Int, i2: Int, msg: String) {
        val params = HashMap<String, Any>()
        params["giftId"] = i1
        params["module"] = "work"
        params["code"] = i2
        params["message"] = msg
        val eventContent = "$i2-$msg"
        AnalyticsTracker.getInstance().report("105001003", eventContent, params)
    }

    /**
     * Error and exception paths still toast the share-success text; only onSuccess reaches the
     * view. A recording id of "123" becomes 123, while a non-numeric or missing id sends null.
     */
    override fun shareRecording() {
        val callback = object : ResponseCallback<ShareCallbackResp>() {
            override fun onError(i1: Int, s: String?) {
                ToastUtils.showShortRes(R.string.share_successful)
            }

            override fun onException(tr: Throwable) {
                ToastUtils.showShortRes(R.string.share_successful)
            }

            override fun onSuccess(data: ShareCallbackResp) {
                view?.onShareResult(data)
            }

            override fun onFinish() {}
        }
        val service = apiService.apiService
        val recordingId = getTweetContainer()?.tweetBean?.recoding?.recording?.id
        service.shareSuccess(ShareCallbackReq(recordingId?.toLongOrNull()))
                .compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.disposable())
    }

    /**
     * Reports the view once per instance; a null or blank id does not use up the once-only flag.
     * Both callbacks of the request are empty.
     */
    private fun viewDetail(recordingId: String?) {
        if (this.hasViewed) {
            return
        }
        if (recordingId.isNullOrBlank()) {
            return
        }
        this.hasViewed = true
        apiService.apiService.smViewDetail(SMViewRequest(recordingId)).compose(RxSchedulers.applySchedulers()).subscribe({}, {})
    }

    fun setTweetContainer(tweetContainer: TweetContainerBean?) {
        this.tweetContainer = tweetContainer
    }

    /**
     * z maps to "success" or "failed". is_add is always 1. LogSession.flush runs right after the
     * record call.
     */
    fun trackComment(z: Boolean, s: String?, s1: String?, currentPageName: String, sourceName: String) {
        val params = HashMap<String, Any?>()
        params["sm_id"] = getPageName()
        params["sm_type"] = s
        TweetTrendLogBean.toParams(params, getTweetTrendLog())
        if (z) {
            params["result"] = "success"
        } else {
            params["result"] = "failed"
        }
        params["is_add"] = 1
        params["data_source"] = FragmentPageTracker.getInstance().getDataSource()
        params["container_type"] = s1
        AnalyticsTracker.getInstance().record(currentPageName,
                "post_comment", sourceName, params)
        LogSession.flush()
    }

    /**
     * Registers the page's bus handlers, all observed on the same scheduler. Each call subscribes
     * again, so calling it twice would run every handler twice. PageRefreshEvent is posted before
     * its own subscription is created.
     */
    override fun followStar() {
        EventBus.getDefault().post(PageRefreshEvent())
        addDisposable(EventBus.getDefault().toObservable(PageRefreshEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    view?.onLoadFinished()
                })
        addDisposable(EventBus.getDefault().toObservable(ShowEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    // ShowEvent types 0 and 21 are ignored; any other type ends loading.
                    if (it.type != 0 && it.type != 21) {
                        view?.onLoadFinished()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(TweetDeleteEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        view?.onLoadFinished()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(TweetDeleteEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        view?.onLoadFinished()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(RecordingDeleteEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        view?.onLoadFinished()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(RepostEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        // A null repostNum counts as 0, so the first repost gives 1.
                        tweetBean.repostNum = (tweetBean.repostNum ?: 0) + 1
                        refreshTweet()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(TweetPostedEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    // Matches on the reposted tweet's id carried inside the posted event.
                    if (tweetBean != null && tweetBean.tweetId == it.tweet?.getTweet()?.getTweetId()) {
                        tweetBean.repostNum = (tweetBean.repostNum ?: 0) + 1
                        refreshTweet()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(CommentEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.getComment()?.tweetId) {
                        // This also counts the CommentEvent that sendComment posts on success.
                        tweetBean.commentNum = tweetBean.commentNum + 1
                        refreshTweet()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(CommentDeletedEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.comment?.tweetId) {
                        refreshTweet()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(CommentCountChangedEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        // Subtracts the reported count: commentNum 10 with count 3 becomes 7.
                        tweetBean.commentNum = tweetBean.commentNum - it.count
                        refreshTweet()
                    }
                })
        val repostDeleteDisposable = EventBus.getDefault().toObservable(RepostDeleteEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        tweetBean.repostNum = (tweetBean.repostNum ?: 0) - 1
                        refreshTweet()
                    }
                }
        addDisposable(EventBus.getDefault().toObservable(TweetPrivacyEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    // Only privacy 0 means public; the flag changes without a refreshTweet call.
                    val isPublic = it.privacy == 0
                    val tweetBean = getTweetContainer()?.tweetBean
                    if (tweetBean != null && tweetBean.tweetId == it.tweetId) {
                        tweetBean.isPublic = isPublic
                    }
                })
        // The repost-delete subscription is created above but registered here.
        addDisposable(repostDeleteDisposable)
        addDisposable(EventBus.getDefault().toObservable(PlaySwitchEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    // Only record tweets follow the player. The container is cleared first so
                    // loadTweet has no cached copy to emit, then the new media id is loaded
                    // through the recording-id endpoint.
                    if (getTweetContainer()?.tweetBean?.tweetType == "record") {
                        val recordingId = it.media?.mediaId
                        if (recordingId != null) {
                            setTweetContainer(null)
                            loadTweet(recordingId, false)
                        }
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(MenuItemClickListener::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    // Reacts only to menu clicks whose sourceHash matches this view's hashCode;
                    // with no view the comparison uses 0.
                    if (it.sourceHash == (view?.hashCode() ?: 0)) {
                        shareRecording()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(LikeEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val bean = getTweetContainer()
                    // Applies only when the like state actually changes, so a repeated event does
                    // not count twice. For example, likeNum 5, isLiked false and isLike true give
                    // 6.
                    if (bean != null && bean.tweetBean?.tweetId == it.tweetId && bean.tweetBean?.isLiked != it.isLike) {
                        if (it.isLike) {
                            val t = (bean.tweetBean?.likeNum ?: 0).toInt() + 1
                            bean.tweetBean?.likeNum = t
                        } else {
                            val t = (bean.tweetBean?.likeNum ?: 0).toInt() - 1
                            bean.tweetBean?.likeNum = t
                        }
                        bean.tweetBean?.isLiked = it.isLike
                        view?.showEmpty()
                    }
                })
        addDisposable(EventBus.getDefault().toObservable(BlockEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe({
                    // Updates the blocked flag on the tweet's author when the event's userID
                    // matches; the error handler is empty.
                    val bean = getTweetContainer() ?: return@subscribe
                    if (bean.tweetBean?.user?.userID != it.userID) {
                        return@subscribe
                    }
                    val user = bean.tweetBean?.user
                    user?.isBlocked = it.isBlocked
                }) {
                })
    }

    companion object
}
