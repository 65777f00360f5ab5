/*
 * Shows two progress rows inside the trend feed and swaps each for the published tweet when it
 * finishes. One row tracks a tweet-sending job and the other tracks a recording publish task.
 * attachView subscribes to bus events and to the PublishTaskManager listener, and destroy removes
 * that listener. A PostTweetEvent leads to startPostTweetBar, which builds the tweet bar and hooks
 * the job's callbacks. A PublishRecordBean or a resume leads to syncPublishTask, which builds or
 * replaces the recording bar from the current task. Both bars live in fields outside items2, and
 * onItemsUpdated reinserts them whenever the list is rebuilt.
 */
package app.family2

import bus.RxBus
import cache.CacheFileUtils
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.PublishRecordBean
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.publish.upload.BackgroundService
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import com.lorrenia.quasato.user.model.LogoutEvent
import draft.DraftManager
import event.RecordingPublishedEvent
import java.io.File
import java.util.concurrent.TimeUnit
import publish.PublishState
import publishtask.PublishTaskListener
import publishtask.PublishTaskManager
import reactive.Observable2
import recording.RecordingSettings
import rxschedulers.RxSchedulers
import schedulers.IoScheduler
import search.SearchReporter
import app.send.job.JobManager
import app.send.job.SendBindHelper
import sendjob.PublishJob
import sendjob.PublishJobListener
import session.UserManager
import stats.RecordingStats
import tuple.Pair2
import tweetdraft.TweetDraft
import cf0.PendingPublishStore
import tweetevent.TweetPublishedEvent
import tweetjob.TweetJob
import tweetjob.VideoTweetJob

/**
 * 共用的发送 发布逻辑
 */
abstract class TrendPublishPresenter constructor(isNeedAdView: Boolean = false) : TrendTabPage(isNeedAdView) {
    /**
     * Bar for the current tweet job; it is set to null when removed, so the job callbacks below
     * then update nothing.
     */
    private var tweetPublishBar: TrendTweetPublishBarViewModel? = null
    /**
     * Bar for the current recording task; updateRecordingState and updateRecordingProgress act
     * only when its recordingDbId matches the incoming id.
     */
    private var recordingPublishBar: TrendRecordingPublishBarViewModel? = null

    /**
     * 启动发布某条动态
     */
    private fun startPublish(recordingDbId: Long) {
        // A missing task, or a task whose content is null, makes this method do nothing.
        val recordingTask = PendingPublishStore.find(recordingDbId)
        if (recordingTask != null) {
            val performance = recordingTask.content
            if (performance != null) {
                // Both job kinds are PublishJob, so dispatching and the posted event are the same
                // for each.
                val job: PublishJob = if (performance.hasVideo()) {
                    VideoTweetJob(recordingTask)
                } else {
                    TweetJob(recordingTask)
                }
                // A successful dispatch posts a PostTweetEvent, which this presenter receives in
                // onPostTweetEvent to build the tweet bar.
                if (SendBindHelper.dispatchJob(job)) {
                    RxBus.getInstance().postSticky(PostTweetEvent(job.jobId, recordingDbId))
                } else {
                    // bind the service and retry dispatching after one second
                    SendBindHelper.bindService(App.INSTANCE)
                    // The retry runs once, one second later on a background scheduler; if that
                    // dispatch also fails, no event is posted and no bar appears.
                    addDisposable(IoScheduler.background().scheduleDirect({
                        if (SendBindHelper.dispatchJob(job)) {
                            RxBus.getInstance().postSticky(PostTweetEvent(job.jobId, recordingDbId))
                        }
                    }, 1, TimeUnit.SECONDS))
                }
            }
        }
    }

    private fun startPostTweetBar(event: PostTweetEvent) {
        // The refresh is skipped here because the list is refreshed below, after the new tweet bar
        // is set.
        removeRecordingPublishBar(false)

        // An event for a job that JobManager cannot find returns before any listener or bar is
        // created.
        val job = JobManager.getJob(event.jobId) ?: return
        // Each callback edits tweetPublishBar in place and pushes it to the view; a null bar makes
        // the callback a no-op.
        job.addListener(object : PublishJobListener {
            override fun onSuccess(id: Int, tag: Any?) {
                removeTweetPublishBar()
            }

            override fun onStart(id: Int) {
                tweetPublishBar?.apply {
                    state = 1
                    view?.showPresentData(this)
                }
            }

            override fun onProgress(id: Int, progress: Float) {
                tweetPublishBar?.apply {
                    state = 1
                    // Progress only moves forward, and only for the matching job id: a report of
                    // 0.4 after 0.6 keeps 0.6.
                    if (jobId == id && progress > this.progress) {
                        this.progress = progress
                    }
                    view?.showPresentData(this)
                }
            }

            // State 3 keeps the bar in the list as failed; updateItemCount can later clear it and
            // start the publish again.
            override fun onFailed(id: Int, throwable: Throwable?) {
                tweetPublishBar?.apply {
                    state = 3
                    view?.showPresentData(this)
                }
            }
        })

        // Any old tweet bar leaves the list here; onItemsUpdated inserts the new one from the
        // field.
        items2.removeAll { it is TrendTweetPublishBarViewModel }

        if (job is TweetJob) {
            val tweetJob: TweetJob = job
            // With no preview path, the cover falls back to the user's avatar only for text and
            // repost types; other types keep null.
            var cover: String? = tweetJob.draft.content?.previewPath
            if (cover == null) {
                val tweetType = tweetJob.draft.content?.type
                if (tweetType == "text" || tweetType == "repost") {
                    cover = UserManager.getUser()?.avatar
                }
            }
            tweetPublishBar = TrendTweetPublishBarViewModel(
                    job.jobId,
                    tweetJob.draft.id,
                    1,
                    cover,
                    tweetJob.draft.content,
                    0F
            )
            // Must run after tweetPublishBar is assigned, since onItemsUpdated reads the field to
            // insert it.
            onItemsUpdated()
            refreshTweetList()
            view?.showFooter()
        } else if (job is VideoTweetJob) {
            // Same bar construction as the TweetJob branch, except that this branch does not show
            // the footer.
            var cover: String? = job.draft.content?.previewPath
            if (cover == null) {
                val tweetType = job.draft.content?.type
                if (tweetType == "text" || tweetType == "repost") {
                    cover = UserManager.getUser()?.avatar
                }
            }
            tweetPublishBar = TrendTweetPublishBarViewModel(
                    job.jobId,
                    job.draft.id,
                    1,
                    cover,
                    job.draft.content,
                    0F
            )
            onItemsUpdated()
            refreshTweetList()
        }
    }

    /**
     * refresh the whole list and the loading view
     */
    private fun refreshTweetList() {
        notifyModelChanged()
        view?.showLoading()
    }

    open val tweetInsertIndex: Int
        get() {
            // Bars and new tweets go above the first tweet row; a list with no tweet rows gives
            // index 0.
            val index = items2.indexOfFirst { it is TweetBaseViewModel }
            return if (index != -1) index else 0
        }

    /**
     * Subclasses can override this to place the publish bars somewhere other than the tweet
     * position.
     */
    open val recordingInsertIndex: Int
        get() = tweetInsertIndex

    private fun removeRecordingPublishBar(refreshList: Boolean = true) {
        if (items2.isEmpty()) {
            return
        }
        items2.removeAll { it is TrendRecordingPublishBarViewModel }
        recordingPublishBar = null
        if (refreshList) {
            refreshTweetList()
        }
    }

    private fun removeTweetPublishBar(refreshList: Boolean = true) {
        items2.removeAll { it is TrendTweetPublishBarViewModel }
        tweetPublishBar = null
        if (refreshList) {
            refreshTweetList()
        }
    }

    /**
     * Bar state codes are 1 while publishing, 2 on success and 3 for anything else; publishing
     * wins if both flags are set.
     */
    private fun toPublishStateCode(publishState: PublishState): Int {
        return if (publishState.isPublishing) {
            1
        } else if (publishState.isSuccess) {
            2
        } else {
            3
        }
    }

    /**
     * 把已发布的录播动态插入列表
     */
    private fun addPublishedTweet(tweetBean: TweetBean, cover: String?) {
        // The cover from the finished task is copied onto the tweet's recording before the row is
        // built.
        if (tweetBean.recoding?.recording != null) {
            tweetBean.recoding!!.recording?.cover_image = cover
        }
        // With no logged-in user, the new row counts as public.
        tweetBean.isPublic = UserManager.getUser()?.isPublic ?: true

        val viewModel = TrendBaseTweetViewModel.mapToTweetViewModel(tweetBean)
        viewModel?.apply {
            isLocalAddedItem = true
            // This return leaves addPublishedTweet itself, so a tweetId already in the list is not
            // added twice.
            if (items2.firstOrNull { it is TrendBaseTweetViewModel && it.tweetId == tweetBean.tweetId } != null) {
                return
            }
            // Every existing tweet row gets isNotFirstLocalAddedItem, so the row added next is the
            // only one without it.
            items2.forEach {
                if (it is TrendBaseTweetViewModel) {
                    if (!it.isNotFirstLocalAddedItem) {
                        it.isNotFirstLocalAddedItem = true
                    }
                }
            }
            items2.add(tweetInsertIndex, viewModel)
            //删除掉录播view
            removeRecordingPublishBar(false)
            refreshTweetList()
            view?.showFooter()
        }
    }

    private fun addTweetItem(item: Any?, tweetPost: TweetDraft?) {
        if (item == null) {
            return
        }
        // Reposts are never inserted locally; a null draft does not count as a repost.
        val tweetType = tweetPost?.content?.type
        if (tweetType == "repost") {
            return
        }

        if (item is TweetBean) {
            if (tweetPost != null) {
                if (!item.videos.isNullOrEmptyList()) {
                    // The first video's cover is pointed at the cache directory joined with the
                    // cache file name derived from the draft's preview path.
                    item.videos!![0].coverUrl = CacheFileUtils.getCacheDir(App.INSTANCE, true).absolutePath + File.separator + FileUtils.toCacheFileName(tweetPost.content?.previewPath)
                }
            }

            item.isPublic = UserManager.getUser()?.isPublic ?: true

            val tweetViewModel = TrendBaseTweetViewModel.mapToTweetViewModel(item)
            tweetViewModel?.apply {
                isLocalAddedItem = true
                // Unlike addPublishedTweet, this path does not check for a row with the same
                // tweetId before inserting.
                items2.add(tweetInsertIndex, tweetViewModel)
                refreshTweetList()
                // Hook for subclasses, called after the new row is in the list.
                onPublishBarsUpdated()
                view?.showFooter()
            }
        }
    }

    ////////////////////////event handler//////////////////////////
    ///  handle and update newest publishing data show ////
    /**
     * handler 录播是否发布入口
     */
    private fun onPublishRecordSaved(recordBean: PublishRecordBean) {
        // Only the bus's stored PublishRecordBean is cleared; the bean's fields are not used.
        syncPublishTask()
        RxBus.getInstance().removeSticky(PublishRecordBean::class.java)
    }

    private fun onPostTweetEvent(event: PostTweetEvent) {
        startPostTweetBar(event)
    }

    private fun onTweetPublishEvent(it: TweetPublishedEvent) {
        addTweetItem(it.item, it.tweetDraft)
    }

    /**
     * clears both publish bars on logout
     */
    private fun onLogout(it: LogoutEvent) {
        // Both bars go on logout, each with a list refresh.
        removeTweetPublishBar(true)
        removeRecordingPublishBar(true)
    }

    override fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        // Every subscription observes on the main thread, so all handlers change items2 on that
        // thread.
        addDisposable(RxBus.getInstance().toObservable(PublishRecordBean::class.java).observeOn(RxSchedulers.mainThread()).subscribe { onPublishRecordSaved(it) })
        addDisposable(RxBus.getInstance().toObservable(PostTweetEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { postTweetEvent -> onPostTweetEvent(postTweetEvent) })
        addDisposable(RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { onTweetPublishEvent(it) })
        // This listener is removed again in destroy.
        PublishTaskManager.getInstance().addListener(publishTaskListener)
        addDisposable(UserManager.logoutEvents().observeOn(RxSchedulers.mainThread()).subscribe { onLogout(it) })
    }

    override fun destroy(activityOnDestroy: Boolean) {
        // Removed before super.destroy, so no publish callback arrives during teardown.
        PublishTaskManager.getInstance().removeListener(publishTaskListener)
        super.destroy(activityOnDestroy)
    }

    private val publishTaskListener: PublishTaskListener = object : PublishTaskListener {
        override fun onPublishStateChanged(recordingDbId: Long, publishState: PublishState?) {
            if (publishState != null) {
                // A code of 2 makes updateRecordingState fetch the published tweet instead of
                // updating the bar's state.
                updateRecordingState(recordingDbId, toPublishStateCode(publishState))
                if (publishState.isSuccess) {
                    RxBus.getInstance().post(RecordingPublishedEvent())
                }
            }
        }

        // Progress is forwarded unfiltered; updateRecordingProgress checks the id and keeps the
        // highest value.
        override fun onPublishProgress(recordingDbId: Long, progress: Int) {
            updateRecordingProgress(recordingDbId, progress)
        }
    }


    //// sync trend bar view state data ////
    private fun syncPublishTask() {
        // Only the current task of the logged-in user is shown; any other case removes the
        // recording bar.
        val task = PublishTaskManager.getInstance().getCurrentTask()
        if (task != null && task.userId == UserManager.getUserId()) {
            // make sure current recording pending or uploading
            if (!task.isCompleted()) {
                removeTweetPublishBar(false)
                val resolution = task.resolution
                val sizeValue = parseResolution(resolution)

                // A bar for the same recording is kept, along with its progress; a bar for a
                // different recording is replaced; with no bar, a new one is created.
                recordingPublishBar?.let {
                    if (it.recordingDbId != task.recordingDbId) {

                        // The old bar leaves items2 first, because onItemsUpdated adds the new bar
                        // from the field.
                        items2.remove(it)
                        recordingPublishBar = TrendRecordingPublishBarViewModel(task.recordingDbId,
                                toPublishStateCode(task.state),
                                task.cover, sizeValue.first, sizeValue.second, task.mediaType)
                        onItemsUpdated()
                        refreshTweetList()
                    }
                } ?: run {
                    recordingPublishBar = TrendRecordingPublishBarViewModel(task.recordingDbId,
                            toPublishStateCode(task.state),
                            task.cover, sizeValue.first, sizeValue.second, task.mediaType)
                    onItemsUpdated()
                    refreshTweetList()
                    // repost drafts don't show the footer
                    val draftRecording = DraftManager.getInstance().getRecording(task.recordingDbId)
                    // Repost drafts return here before the footer is shown.
                    if (draftRecording?.type == "repost") {
                        return
                    }
                    view?.showFooter()
                }
            } else {
                removeRecordingPublishBar()
                // A completed task removes its bar and fetches the tweet, reusing the task's
                // cover.
                loadTweetBySmId(task.recordingDbId, task.cover)
            }
        } else {
            removeRecordingPublishBar()
        }
    }

    /**
     * add new tweet to item list and refresh list
     */
    private fun loadTweetBySmId(recordingDbId: Long, cover: String?) {
        // Maps the database id to the draft's smId, with an empty string when there is no draft.
        // It then waits three seconds and fetches the tweet. An empty id turns into an error;
        // errors end the chain without adding a row.
        addDisposable(Observable2.just(recordingDbId)
                .map { smId: Long ->
                    val recording = DraftManager.getInstance().getRecording(smId)
                    recording?.smId ?: ""
                }
                .delay(3, TimeUnit.SECONDS)
                .flatMap { smId: String -> if (smId.isNotEmpty()) repository.apiService.getTweet(smId) else Observable2.error<TweetContainerBean>(IllegalArgumentException("sm_id null")) }
                .subscribeOn(IoScheduler.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ da: TweetContainerBean ->
                    //bind recording cover
                    da.tweetBean?.apply {
                        // Only a response with a tweet body adds a row.
                        addPublishedTweet(this, cover)
                    }
                }) { it: Throwable ->
                    it.message
                })
    }

    /**
     * update recording progress item
     */
    private fun updateRecordingProgress(recordingDbId: Long, progress: Int) {
        recordingPublishBar?.apply {
            if (recordingDbId == this.recordingDbId) {
                // Progress only increases: 40 after 55 keeps 55.
                if (progress > this.progress) {
                    this.progress = progress
                }
                view?.showPresentData(this)
            }
        }
    }

    /**
     * state 2 means published: load the tweet, else show the new state
     */
    private fun updateRecordingState(recordingDbId: Long, state: Int) {
        recordingPublishBar?.apply {
            if (recordingDbId == this.recordingDbId) {
                if (state == 2) {
                    // Success keeps the bar's current state; the bar is removed by
                    // addPublishedTweet once the tweet arrives.
                    loadTweetBySmId(recordingDbId, cover)
                } else {
                    this.state = state
                    view?.showPresentData(this)
                }
            }
        }
    }

    override fun onResume4() {
        super.onResume4()
        // Each resume syncs the recording bar again with the task manager.
        syncPublishTask()
    }


    //// override trend callback ////
    override fun removeItem(recordingDbId: Long) {
        // Drops the task, resets the stored publishing id to -1, and removes the bar with a
        // refresh.
        PublishTaskManager.getInstance().removeTask(recordingDbId)
        RecordingSettings.getInstance().preferences.setPublishingRecordingId(-1L)
        removeRecordingPublishBar()
    }

    override fun updateItemState(id: Long, topicId: Int) {
        removeTweetPublishBar()
    }

    override fun refreshItem(recordingDbId: Long) {
        // Without a network, only a toast is shown; no retry and no stats are recorded.
        if (!NetworkUtils2.isNetworkAvailable(App.INSTANCE)) {
            showShortRes(R.string.no_network_toast)
            return
        }
        RecordingStats.recordRetry(recordingDbId, "trending")
        BackgroundService.retryPublish(App.INSTANCE, recordingDbId)
    }

    override fun updateItemCount(recordingDbId: Long, retry: Int) {
        // Clears the failed tweet bar, then publishes the pending record again via startPublish.
        removeTweetPublishBar()
        startPublish(recordingDbId)
    }

    override fun onItemsUpdated() {
        // Both bars go in at the same index, and the tweet bar is added second, so it ends up
        // above the recording bar. For index 0, the recording bar goes to 0 and then moves to 1.
        if (isPublishBarEnabled()) {
            recordingPublishBar?.let { items2.add(recordingInsertIndex, it) }
            tweetPublishBar?.let { items2.add(recordingInsertIndex, it) }
        }
    }

    /**
     * Splits the resolution into width and height. Only exactly two parts are parsed as floats;
     * null, any other part count, or a parse error returns (0, 0).
     */
    private fun parseResolution(resolution: String?): Pair2<Float, Float> {
        // split resolution
        var sizeValue = Pair2(0F, 0F)
        try {
            // A null separator throws here, and the catch below turns that into (0, 0).
            val resolutionSplit = resolution?.split(SearchReporter.resolutionSeparator()!!)
            if (resolutionSplit?.size == 2) {
                sizeValue = Pair2(resolutionSplit[0].toFloat(), resolutionSplit[1].toFloat())
            }
        } catch (ignored: Exception) {
        }
        return sizeValue
    }


    // override subclass ///
    open fun onPublishBarsUpdated() {}

    /**
     * Subclasses return false to keep both bars out of the list, while the fields still track
     * state.
     */
    open fun isPublishBarEnabled() = true
}
