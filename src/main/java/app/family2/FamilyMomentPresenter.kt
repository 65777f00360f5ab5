/*
 * Drives the family moment feed tab. It picks the feed request by entry page, keeps one
 * publish-progress bar in the shared items2 list, and inserts newly published tweets locally.
 * attachView subscribes to post, published and logout events and, one second later, rebuilds the
 * bar from JobManager's current job. Each job listener then updates the bar's state and progress
 * in place and pushes it to the view. The bar and local tweets both go in at the index of the
 * first tweet. The remaining methods make one-off family requests (follow, shield, pin, task card,
 * reward) and report results through toasts, bus events or the hosting fragment.
 */
package app.family2

import app.send.job.JobManager
import app.send.job.SendBindHelper
import app.session.UserManager
import app.session.UserPrefs
import app.core.state.GetFlag
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familyinterface.bean.FamilyRecommendUser
import com.lorrenia.quasato.familyinterface.bean.FamilyTrendAnnouncementBean
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.event.FamilyPostTweetEvent
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.FamilyMomentShieldRequest
import com.lorrenia.quasato.trend.bean.FamilyMomentTopRequest
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskDialogBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskGetPresentBean
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskMode
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.subpage.MomentFamilyTaskListener
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import com.lorrenia.quasato.user.model.FollowResponseBean
import http.HttpClient
import response.BaseResponse
import tweetdraft.TweetDraft
import cf0.PendingPublishStore
import events.TopRequestEvent
import family.model.FamilyTransferIds
import sendjob.PublishJob
import sendjob.PublishJobListener
import response.ContestResponse
import rxbus.EventBus
import rxbus.RxSchedulers
import app.prefs.AppPrefs
import tweetevent.TweetPublishedEvent
import tweetjob.TweetJob
import tweetjob.VideoTweetJob
import vl0.o_2

/**
 * inFamily only picks the family_main sort from UserPrefs, doubleFeed is only passed to the V2
 * feed request, and needAd goes straight to TrendTabPage.
 */
class FamilyMomentPresenter(
    private val inFamily: Boolean,
    private val fromPage: String,
    needAd: Boolean = false,
    private val doubleFeed: Boolean = false
) : TrendTabPage(needAd) {

    /**
     * This is the publish bar currently shown, or null when there is none. Job listeners change
     * its state and progress in place, and onItemsUpdated inserts this same instance into items2.
     */
    private var publishBarModel: TrendTweetPublishBarViewModel? = null
    /**
     * This is set by a successful loadFamilyBoard or by setFamilyInfo, and read back through
     * getFamilyInfo2.
     */
    private var familyInfo: FamilyInfoBean? = null

    /**
     * Returns family_main_moment when the page was opened from family_main and family_moment
     * otherwise; getPageName and getTabKey use the same mapping.
     */
    override fun getTabName(): String {
        return if (fromPage == "family_main") "family_main_moment"
        else "family_moment"
    }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(true))
    }

    /**
     * Puts publishBarModel at the first tweet's index when the bar is enabled and a model exists,
     * e.g. [announcement, tweetA] becomes [announcement, bar, tweetA]. It removes no earlier bar
     * itself, so callers clear bars from items2 first.
     */
    override fun onItemsUpdated() {
        if (shouldShowPublishBar()) {
            publishBarModel?.let { model ->
                if (items2.isNotEmpty() && items2[0] is FamilyTrendAnnouncementBean) {
                    items2.add(getPublishBarPosition(), model)
                } else {
                    items2.add(getPublishBarPosition(), model)
                }
            }
        }
    }

    // Index of the first tweet item, or 0 when there is none
    fun findFirstNonTweetIndex(): Int {
        // indexOfFirst gives -1 when nothing matches, takeIf turns that into null, and ?: then
        // yields 0; e.g. [board, tweet] gives 1 and [board, board] gives 0.
        return items2.indexOfFirst { it is TweetBaseViewModel }.takeIf { it != -1 } ?: 0
    }

    fun shouldShowPublishBar(): Boolean {
        // This is read on every onItemsUpdated call, so a changed preference takes effect at the
        // next insert.
        return !UserPrefs.isPublishBarDisabled()
    }

    private fun handlePostTweetEvent(event: FamilyPostTweetEvent) {
        // When logged out, or when JobManager no longer knows the job id, neither a listener nor a
        // bar is set up.
        if (!UserManager.isLoggedIn()) return
        val job = JobManager.getJob(event.jobId) ?: return
        // The listener is attached before the bar is built below. Each callback acts on whatever
        // publishBarModel holds when it fires, and does nothing while it is null.
        job.addListener(object : PublishJobListener {
            override fun onSuccess(jobId: Int, result: Any?) {
                clearPublishBar()
                // -1 resets the failed-job id that onFailed stored.
                UserPrefs.setLastFailedJobId(-1)
            }

            override fun onStart(jobId: Int) {
                publishBarModel?.run {
                    // Start and progress both set state 1, and failure sets state 3, the same
                    // values mapJobStatus gives for job statuses 2 and 4.
                    state = 1
                    view?.showPresentData(this)
                }
            }

            override fun onProgress(jobId: Int, progress: Float) {
                publishBarModel?.run {
                    state = 1
                    this.progress = progress
                    view?.showPresentData(this)
                }
            }

            override fun onFailed(jobId: Int, error: Throwable?) {
                publishBarModel?.run {
                    state = 3
                    view?.showPresentData(this)
                    // Stores the failing job's id; a later success or cancelPublish resets it to
                    // -1.
                    UserPrefs.setLastFailedJobId(job.jobId)
                }
            }
        })
        // Drops any old bar before onItemsUpdated inserts the new one, so items2 holds at most one
        // bar.
        items2.removeAll { it is TrendTweetPublishBarViewModel }
        // Only TweetJob and VideoTweetJob get a bar; with any other job type, items2 is left
        // without one after the removal above.
        when (job) {
            is TweetJob -> {
                // The avatar is used as the cover only for text or repost drafts that have no
                // preview path; other types keep a null cover.
                var cover: String? = job.draft.content?.previewPath
                if (cover == null && (job.draft.content?.type == "text" || job.draft.content?.type == "repost")) {
                    cover = UserManager.getCurrentUser()?.avatar
                }
                // A new bar always starts in state 1 with progress 0f, whatever the job reports.
                publishBarModel = TrendTweetPublishBarViewModel(
                    job.jobId, job.draft.id, 1,
                    cover,
                    job.draft.content, 0f
                )
                onItemsUpdated()

                notifyModelChanged(false)
                // Only the TweetJob branch also asks the view to show its footer.
                view?.showFooter()
            }
            is VideoTweetJob -> {
                var cover: String? = job.draft.content?.previewPath
                if (cover == null && (job.draft.content?.type == "text" || job.draft.content?.type == "repost")) {
                    cover = UserManager.getCurrentUser()?.avatar
                }
                publishBarModel = TrendTweetPublishBarViewModel(
                    job.jobId, job.draft.id, 1,
                    cover,
                    job.draft.content, 0f
                )
                onItemsUpdated()
                notifyModelChanged(false)
            }
        }
    }

    /**
     * Removes every bar item and forgets the model. Passing updateFeed = false lets a caller that
     * rebuilds the bar notify only once, afterwards.
     */
    private fun clearPublishBar(updateFeed: Boolean = true) {
        items2.removeAll { it is TrendTweetPublishBarViewModel }
        publishBarModel = null
        if (updateFeed) {
            notifyModelChanged(false)
        }
    }

    override fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        // All three handlers change items2 or the bar, so each one observes on the same scheduler
        // before running.
        addDisposable2(EventBus.getInstance().toObservable(FamilyPostTweetEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            handlePostTweetEvent(it)
        })
        addDisposable2(EventBus.getInstance().toObservable(TweetPublishedEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            insertLocalTweet(it.item, it.tweetDraft)
        })
        // On logout the bar is dropped and the feed is notified.
        addDisposable2(UserManager.logoutEvents().observeOn(yl0.a_2.a()).subscribe {
            clearPublishBar(true)
        })
        // One second after attach, the bar is rebuilt from JobManager's current job, so a publish
        // that is still running appears again on a fresh view.
        TaskExecutor.postDelayed(Runnable {
            refreshPublishBar()
        }, 1000L)
    }

    override fun getRequestUrl(): String {
        // The key is per user, e.g. family_moment_42 for user id 42. With no stored value it
        // returns the current time in milliseconds as a string, so the value changes on every
        // call.
        val cached = AppPrefs.getString("family_moment_${UserManager.getUserId()}", null)
        return cached ?: System.currentTimeMillis().toString()
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        // From family_main the sort comes from UserPrefs for inFamily and selfRoleId is not read.
        // Every other entry page uses the V2 request with doubleFeed and stores selfRoleId from
        // each response.
        if (fromPage == "family_main") {
            val feedType = UserPrefs.getMomentDefaultSort(inFamily)
            return repository.apiService.getFamilyMomentFeed(trendTab?.key, feedType)
        }
        return repository.apiService.getFamilyMomentFeedV2(trendTab?.key, doubleFeed).doOnNext {
            updateSelfRoleId(it)
        }
    }

    /**
     * Nothing is written when no user is loaded.
     */
    private fun updateSelfRoleId(response: TrendResponseModel) {
        val selfRoleId = response.selfRoleId
        UserManager.getCurrentUser()?.setFamilyRoleId(selfRoleId)
    }

    override fun getPageName(): String {
        return if (fromPage == "family_main") "family_main_moment"
        else "family_moment"
    }

    override fun getTabKey(): String {
        return if (fromPage == "family_main") "family_main_moment"
        else "family_moment"
    }

    override fun onRefreshFinish(success: Boolean, msg: String?, errorCode: Int?) {
        // Only this one server code dispatches FamilyTransferIds, with the user id and a null
        // second value; success, msg and any other code are ignored.
        if (errorCode == 1100031) {
            EventBus.getInstance().dispatch(FamilyTransferIds(UserManager.getUserId(), null))
        }
    }

    /**
     * The bar is removed and the failed-job id reset, whichever draftId and jobId are passed.
     */
    override fun cancelPublish(draftId: Any?, jobId: Int) {
        clearPublishBar()
        UserPrefs.setLastFailedJobId(-1)
    }

    override fun retryPublish(draftId: Any?, jobId: Int) {
        clearPublishBar()
        // The bar is cleared first, so a draftId that is not a Long ends the retry with no bar
        // shown.
        publishTweetEventById(draftId as? Long ?: return)
    }

    private fun publishTweetEventById(id: Long) {
        // Gives up quietly when the draft is gone or has no content.
        val eHelper = PendingPublishStore.find(id) ?: return
        val bHelper = eHelper.content ?: return
        // Drafts with video become a VideoTweetJob and all others a TweetJob.
        val job: PublishJob = if (bHelper.hasVideo())
            VideoTweetJob(eHelper)
        else
            TweetJob(eHelper)
        // The event is posted only when SendBindHelper accepts the job. The subscription in
        // attachView then builds the new bar through handlePostTweetEvent.
        if (SendBindHelper.dispatchJob(job)) {
            EventBus.getInstance().post(FamilyPostTweetEvent(job.jobId, id))
        }
    }

    private fun insertLocalTweet(
        tweet: Any?,
        post: TweetDraft?
    ) {
        if (tweet == null) return
        val type: String? = post?.content?.type
        // Reposts and anything that is not a TweetBean are never inserted locally.
        if (type == "repost") return
        if (tweet is TweetBean) {
            if (post != null && !tweet.videos.isEmptyOrNull()) {
                // The first video's cover is replaced with the draft's local preview path, which
                // may be null.
                tweet.videos!![0].coverUrl = post.content?.previewPath
            }
            val model = UserManager.getCurrentUser()
            // Visibility is copied from the current user and defaults to public when no user is
            // loaded.
            val isPublic = model?.isPublic ?: true
            tweet.isPublic = isPublic
            // If mapping returns null, the tweet is dropped and the feed is not notified.
            val tweetViewModel = TrendBaseTweetViewModel.mapToTweetViewModel(tweet) ?: return
            tweetViewModel.isLocalAddedItem = true
            // Goes in at the first tweet's index, i.e. above existing tweets and below the leading
            // non-tweet items, or at 0 when there are no tweets.
            items2.add(findFirstNonTweetIndex(), tweetViewModel)
            notifyModelChanged(false)
            view?.showFooter()
        }
    }

    /**
     * 刷新是否显示发送中的item，以及更新item的数据
     */
    private fun refreshPublishBar() {
        // Nothing changes while logged out, so any existing bar stays.
        if (!UserManager.isLoggedIn()) return
        val job = JobManager.getCurrentJob()
        // With no current job, or a job whose status is 3, the bar is cleared without a feed
        // update and nothing is rebuilt.
        if (job == null || job.status == 3) {
            clearPublishBar(false)
            return
        }
        // Clears without a feed update because the rebuild below calls updateFeed itself. Clearing
        // first keeps more than one bar out of items2.
        clearPublishBar(false)
        when (job) {
            is TweetJob -> {
                var cover: String? = job.draft.content?.previewPath
                if (cover == null && (job.draft.content?.type == "text" || job.draft.content?.type == "repost")) {
                    cover = UserManager.getCurrentUser()?.avatar
                }
                // Unlike handlePostTweetEvent, state and progress come from the job; e.g. status 4
                // with progress 0.4f gives a bar in state 3 at 0.4f.
                publishBarModel = TrendTweetPublishBarViewModel(
                    job.jobId,
                    job.draft.id,
                    mapJobStatus(job.status),
                    cover,
                    job.draft.content,
                    job.progress
                )
                onItemsUpdated()
                notifyModelChanged(false)
            }
        }

    }

    /**
     * 2 maps to 1, 3 to 2, 4 to 3, and every other status, including 0 and 1, maps to 0.
     */
    fun mapJobStatus(jobStatus: Int): Int {
        return when (jobStatus) {
            2 -> 1
            3 -> 2
            4 -> 3
            else -> 0
        }
    }

    /**
     * This is the same index that insertLocalTweet uses.
     */
    fun getPublishBarPosition(): Int {
        return findFirstNonTweetIndex()
    }

    fun followFamily(uid: String?) {
        // A null or empty uid sends no request.
        if (uid.isNullOrEmpty()) return
        UserManager.follow("page_family", uid).subscribe(object : ResponseCallback<FollowResponseBean>() {
            override fun onApiError(code: Int, message: String) {
                // An API error with an empty message falls back to the follow_fail string.
                showShort(if (message.isEmpty()) ResourceUtils.getString(R.string.follow_fail) else message)
            }

            override fun onNetError(tr: Throwable) {
                showShortRes(R.string.follow_fail)
            }

            override fun onSuccess(model: FollowResponseBean) {
                showShortRes(R.string.follow_success_default)
            }

            override fun onFinish() {
            }
        })
    }

    fun followRecommendedUsers(users: List<Any?>) {
        val callback = object : ResponseCallback<BaseResponse>() {
            override fun onApiError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.step_one_follow_fail_tip_2))
            }

            override fun onNetError(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onSuccess(model: BaseResponse?) {
                showShortRes(R.string.follow_success_default)
            }

            override fun onFinish() {
            }
        }

        val uids = mutableListOf<String>()
        users.forEach {
            // Only FamilyRecommendUser entries with a non-empty user id are kept, e.g. [user id
            // "7", null, user id ""] gives ["7"], so the "" fallback is never added.
            if (it is FamilyRecommendUser && !it.familyMember?.user?.userID.isNullOrEmpty()) {
                uids.add(it.familyMember?.user?.userID ?: "")
            }
        }
        // No request is sent when no ids remain. The caller's own id goes as the first argument,
        // or "" when it is absent.
        if (!uids.isEmptyOrNull()) {
            HttpClient.API.multiFollow(UserManager.getUserId() ?: "", uids).compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        }
    }

    fun getFamilyInfo2(): FamilyInfoBean? = familyInfo

    fun loadFamilyBoard(familyID: String?) {
        if (familyID == null) return
        // Wrapped by RxSchedulers.cache with the key family_home_<familyID>. Only onSuccess
        // touches familyInfo, so an error keeps the previous value.
        addDisposable2(repository.apiService.getFamilyInfo(familyID)
            .compose(RxSchedulers.cache("family_home_${familyID}", FamilyBoardBean::class.java))
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<FamilyBoardBean>() {
                override fun onSuccess(model: FamilyBoardBean?) {
                    setFamilyInfo(model?.family)
                }

                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }
            }).disposable)
    }

    fun setFamilyInfo(bean: FamilyInfoBean?) {
        familyInfo = bean
    }

    fun shieldMoment(smId: String) {
        val callback = object : ResponseCallback<ContestResponse>() {
            override fun onApiError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.common_server_error))
            }

            override fun onNetError(tr: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error_toast))
            }

            override fun onSuccess(model: ContestResponse?) {
                // Success only calls setRefreshing(false); items2 is not edited here.
                setRefreshing(false)
            }

            override fun onFinish() {
            }
        }

        // smId must parse as a Long; toLong throws NumberFormatException on other text before any
        // request is made.
        repository.apiService.shieldFamilyMoment(FamilyMomentShieldRequest(smId.toLong())).compose(RxSchedulers.applySchedulers())
            .subscribe(callback)

        // The callback's disposable is registered after subscribe has already started the request.
        addDisposable2(callback.disposable)
    }

    fun pinMoment(smId: String?, pin: Boolean, timestamp: Long) {
        // The tab key and smId are converted with toLong and become null when absent; a
        // non-numeric value throws before the request.
        addDisposable2(repository.apiService
            .setFamilyMomentTop(
                FamilyMomentTopRequest(
                    trendTab?.key?.toLong(),
                    smId?.toLong(),
                    pin,
                    timestamp
                )
            ).compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String?) {
                    if (message.isNullOrEmpty()) {
                        showShort(if (pin) ResourceUtils.getString(R.string.play_detail_pin_fail_tip) else ResourceUtils.getString(
                            R.string.play_detail_unpin_fail_tip
                        ))
                    } else {
                        showShort(message)
                    }
                }

                override fun onNetError(tr: Throwable) {
                    showShort(ResourceUtils.getString(R.string.common_no_network))
                }

                override fun onSuccess(model: ContestResponse?) {
                    // Listeners learn of the change through a TopRequestEvent carrying smId, pin,
                    // timestamp and this tab's key.
                    EventBus.getInstance().post(TopRequestEvent(smId, pin, timestamp, getTabKey()))
                    showShort(if (pin) ResourceUtils.getString(R.string.play_detail_pin_tip) else ResourceUtils.getString(R.string.play_detail_unpin_tip))
                }

                override fun onFinish() {
                }
            }).disposable)
    }


    fun loadMomentTaskCard(taskKey: String?) {
        // An empty key sends no request; the card is requested with source family_tab.
        if (taskKey.isNullOrEmpty()) return
        addDisposable2(repository.apiService.getMomentFamilyTaskCard(taskKey, "family_tab")
            .subscribeOn(gm0.a_2.b()).observeOn(yl0.a_2.a())
            .subscribeWith(object : ResponseCallback<MomentFamilyTaskBean>() {
                override fun onSuccess(model: MomentFamilyTaskBean?) {
                    // The card is wrapped as a moment_task_card mode and handed to the fragment
                    // only if the fragment implements MomentFamilyTaskListener; errors are silent.
                    val taskMode = MomentFamilyTaskMode().apply {
                        mContainerType = "moment_task_card"
                        mTaskCardData = model
                    }
                    (view?.getFragment() as? MomentFamilyTaskListener)?.onTaskModeChanged(taskMode)
                }

                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }

            }).disposable)
    }

    // 获取奖励
    fun rewardMomentTask(cardType: String, taskKey: String) {
        (view?.getFragment() as? MomentFamilyTaskListener)?.onTaskFinished()
        // onTaskFinished has already been sent to the fragment before this request, so it fires
        // even when the reward call fails.
        addDisposable2(repository.apiService
            .getMomentFamilyRewardPresent(MomentFamilyTaskGetPresentBean(cardType, taskKey))
            .subscribeOn(gm0.a_2.b()).observeOn(yl0.a_2.a())
            .subscribeWith(object : ResponseCallback<MomentFamilyTaskDialogBean>() {
                override fun onApiError(code: Int, message: String?) {
                    if (message != null) {
                        showShort(message)
                    }
                }

                override fun onNetError(tr: Throwable) {
                    showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(model: MomentFamilyTaskDialogBean?) {
                    // GetFlag(true) is dispatched on every success, even with a null body; the
                    // dialog is shown only for a non-null model.
                    EventBus.getInstance().dispatch(GetFlag(true))
                    if (model != null) {
                        (view?.getFragment() as? MomentFamilyTaskListener)?.showTaskDialog(model)
                    }
                }

                // onTaskDismissed is sent from onFinish rather than from the success or error
                // branches.
                override fun onFinish() {
                    (view?.getFragment() as? MomentFamilyTaskListener)?.onTaskDismissed()
                }
            }).disposable)
    }
}
