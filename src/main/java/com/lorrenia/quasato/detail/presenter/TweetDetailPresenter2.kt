/*
 * Drives a scrolling list of tweet items in which one item at a time is selected and played,
 * either through the shared video player or through the audio controller, and relays taps on that
 * item to the view and to analytics. The first item comes from the launch data or is fetched by
 * id, then further pages are appended using the callback string returned by each page. Selection
 * is tracked by currentIndex and lastIndex, and a Handler queue drives progress polling, loading
 * indicators and the timed show and hide of the play control and action bar. Event bus
 * subscriptions registered on attach edit counters and follow state on the stored beans and
 * rebuild the affected rows. onStart and onStop attach and detach the player listeners and start
 * and stop the polling message.
 */
package com.lorrenia.quasato.detail.presenter

import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.view.Surface
import app.api.ApiClient
import network.ApiManager
import app.player.core.AudioPlayerManager
import app.player.core.VideoPlayer
import app.player.core.VideoPlayer2
import tweet.VideoLikeKt
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.core.toolkit.ext.toUriOrNull
import com.lorrenia.quasato.detail.component.AudioExhibitAdapter
import com.lorrenia.quasato.detail.component.ExhibitEmptyAdapter
import com.lorrenia.quasato.detail.component.LyricTweetItem
import com.lorrenia.quasato.detail.component.TweetExhibitBinder
import com.lorrenia.quasato.detail.component.VideoComponent
import com.lorrenia.quasato.detail.component.VideoRecordingComponent
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.player.QuasaToPlayer
import com.lorrenia.quasato.share.model.ShareRecordingResultEvent
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import reactive.EventBus
import reactive.ThreadTransformers
import deeplink.DeeplinkChecker
import like.LikeEvent
import http.ResponseCallback
import exhibit.BasePresenter
import exhibit.DetailView
import analytics.AnalyticsTracker
import tweetevent.CommentEvent
import tweetevent.RepostEvent
import tweetevent.ShareEvent
import publish.TweetPostedEvent
import logging.LogParams
import playlist.PlayingHelper
import recording.RecordingLikeApi
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import tweet.RecordingDeleteEvent
import tweet.TweetDeleteEvent

/**
 * Acts as the presenter, as a listener on both players and as the Handler.Callback of its own
 * handler, so every message code lands in handleMessage.
 */
class TweetDetailPresenter2(val logParams: LogParams) : BasePresenter<DetailView>(), QuasaToPlayer.PlayerListener, VideoPlayer.PlayerStateListener, Handler.Callback {

    companion object {
    }

    private var currentTweet: TweetContainerBean? = null
    /**
     * Paging value from the last page response, null before the first page arrives. It is passed
     * to getExhibit for each later page, and whether it is non-empty is the flag the view receives
     * with every showItems call for the list.
     */
    private var callback: String? = null
    /**
     * Whether the player was playing when startSeek paused it; stopSeek reads it to decide whether
     * to resume, so startSeek must come first.
     */
    private var wasPlaying: Boolean = false
    /**
     * Built with the presenter as its callback, so messages 1 to 7 run handleMessage on the Looper
     * of the thread that created the presenter.
     */
    private val handler = Handler(this)
    private val exhibitRepo: ApiClient by lazy { ApiManager.get().getApiClient() }
    /**
     * Lazy, so data must be set before first use; a deeplink launch always reports deeplink,
     * otherwise the intent extra is used, or unknown when it is absent.
     */
    private val originSource: String by lazy {
        when {
            DeeplinkChecker.isDeeplink(data) -> "deeplink"
            else -> data.getStringExtra("extra_origin_source") ?: "unknown"
        }
    }
    /**
     * Null when the extra is absent or not a TweetTrendLogBean; it is merged into log maps and
     * handed to the share and download views.
     */
    private val trendLogParams: TweetTrendLogBean? by lazy {
        data.getParcelableExtra<Parcelable>("key_tweet_log_params") as? TweetTrendLogBean
    }
    private val channelId: String? by lazy {
        data.getStringExtra("extra_channel_id")
    }
    /**
     * Falls back to -1 when the extra is absent; it is used both for the first page request and
     * for the single-tweet fetch in loadInitial.
     */
    private val smId: String by lazy {
        data.getStringExtra("sm_id") ?: "-1"
    }

    private val audioPlayer: AudioPlayerController = AudioPlayerController.getInstance()
    private val videoPlayer: VideoPlayer2 = AudioPlayerManager.getVideoPlayer()

    /**
     * Rows shown by the view; every showItems call passes this same list, and event handlers
     * replace rows in place by index.
     */
    private val items = ArrayList<TweetExhibitBinder.ExhibitModel>()
    /**
     * Index that refreshCurrentSelection last handled; -1 forces the next refresh to count as a
     * change and show the action bar.
     */
    private var lastIndex: Int = -1
    /**
     * Selected row, -1 until the first selectItem. It can point past the end, because selectItem
     * accepts out-of-range indices.
     */
    private var currentIndex: Int = -1

    /**
     * Surfaces by tweetId, filled and cleared by the surface callbacks and read in selectItem.
     * Keys are held weakly, so an entry can also vanish once its id string is no longer referenced
     * elsewhere.
     */
    private val surfaceMap: WeakHashMap<String?, Surface> = WeakHashMap()

    /**
     * The event subscriptions are made once the view is attached, and each one is kept through
     * addDisposable.
     */
    override fun attachView(view: DetailView) {
        super.attachView(view)
        registerEvents()
    }

    /**
     * Reverses onStart: the polling loop stops, both listeners are detached and video is paused.
     */
    override fun onStop() {
        handler.removeMessages(1)
        audioPlayer.removeListener(this)
        videoPlayer.removeListener(this)
        videoPlayer.pause()
        super.onStop()
    }

    /**
     * Message 1 starts the 200 ms polling loop in handleMessage; it keeps rescheduling itself
     * until onStop removes it.
     */
    override fun onStart() {
        super.onStart()
        audioPlayer.addListener(this)
        videoPlayer.addListener(this)
        handler.sendEmptyMessage(1)
    }

    /**
     * Each handler below finds rows whose bean matches the event, edits that bean in place,
     * rebuilds the row with buildListItem so the view gets a new model object, then pushes the
     * whole list again. Rebuilding passes the list index, so the second constructor flag is true
     * for rows at or before currentIndex.
     */
    private fun registerEvents() {
        addDisposable(EventBus.getDefault().toObservable(FollowEvent::class.java).p0(yl0.a_2.a()).F0 { event ->
            items.forEachIndexed { index, exhibit ->
                var shouldNotify = false
                val tweet = exhibit.origin.tweetBean
                // A follow change can concern the tweet author, the recording's user or its
                // invited user; any match flags the row, and one rebuild covers all three.
                if (tweet?.userId == event.userID) {
                    tweet?.user?.isFollowed = event.isFollow
                    shouldNotify = true
                }
                val recoding = exhibit.origin.tweetBean?.recoding
                if (recoding?.user?.userID == event.userID) {
                    recoding!!.user?.isFollowed = event.isFollow
                    shouldNotify = true
                }
                if (recoding?.user_invite?.userID == event.userID) {
                    recoding!!.user_invite?.isFollowed = event.isFollow
                    shouldNotify = true
                }
                if (shouldNotify) {
                    items[index] = buildListItem(index, exhibit.origin)!!
                }
            }
            view?.showItems(items, !callback.isNullOrEmpty())
        })
        addDisposable(EventBus.getDefault().toObservable(LikeEvent::class.java).p0(yl0.a_2.a()).F0 { event ->
            for ((index, exhibit) in items.withIndex()) {
                if (event.tweetId == exhibit.origin.tweetBean?.tweetId) {
                    exhibit.origin.tweetBean?.isLiked = event.liked
                    // The like flag is mirrored onto the nested recording so both beans agree.
                    exhibit.origin.tweetBean?.recoding?.recording?.has_liked = event.liked
                    items[index] = buildListItem(index, exhibit.origin)!!
                }
            }
            view?.showItems(items, !callback.isNullOrEmpty())
        })
        addDisposable(EventBus.getDefault().toObservable(TweetDeleteEvent::class.java).p0(yl0.a_2.a()).F0 { t ->
            val tid = t.tweetId
            // Tweet and recording deletions both go to removeTweet, which ignores ids not in the
            // list.
            if (tid != null) {
                removeTweet(tid)
            }
        })
        addDisposable(EventBus.getDefault().toObservable(RecordingDeleteEvent::class.java).p0(yl0.a_2.a())
            .F0 { t ->
                val tid = t.tweetId
                if (tid != null) {
                    removeTweet(tid)
                }
            })
        addDisposable(EventBus.getDefault().toObservable(ShareEvent::class.java).p0(yl0.a_2.a()).F0 { shareEvent ->
            for ((index, exhibit) in items.withIndex()) {
                if (shareEvent.tweetId == exhibit.origin.tweetBean?.tweetId) {
                    // A missing shareNum counts as 0, so the first share gives 1.
                    exhibit.origin.tweetBean?.setShareNum((exhibit.origin.tweetBean?.shareNum ?: 0) + 1)
                    items[index] = buildListItem(index, exhibit.origin)!!
                }
            }
            view?.showItems(items, !callback.isNullOrEmpty())
        })
        addDisposable(EventBus.getDefault().toObservable(ShareRecordingResultEvent::class.java).p0(yl0.a_2.a())
            .F0 { event ->
                for ((index, exhibit) in items.withIndex()) {
                    if (event.recordingId == exhibit.origin.tweetBean?.recoding?.recording?.id) {
                        // Both counters are set from the recording's share count: with recording
                        // shares 4 and tweet shareNum 7, both become 5.
                        val shares = exhibit.origin.tweetBean?.recoding?.recording?.shares ?: 0
                        exhibit.origin.tweetBean?.recoding?.recording?.shares = shares + 1
                        exhibit.origin.tweetBean?.setShareNum(shares + 1)
                        items[index] = buildListItem(index, exhibit.origin)!!
                    }
                }
                view?.showItems(items, !callback.isNullOrEmpty())
            })
        addDisposable(EventBus.getDefault().toObservable(RepostEvent::class.java).p0(yl0.a_2.a())
            .F0 { event ->
                for ((index, exhibit) in items.withIndex()) {
                    if (event.tweetId == exhibit.origin.tweetBean?.tweetId) {
                        exhibit.origin.tweetBean?.setRepostNum((exhibit.origin.tweetBean?.repostNum
                            ?: 0) + 1)
                        items[index] = buildListItem(index, exhibit.origin)!!
                    }
                }
                view?.showItems(items, !callback.isNullOrEmpty())
            })
        addDisposable(EventBus.getDefault().toObservable(TweetPostedEvent::class.java).p0(yl0.a_2.a())
            .F0 { event ->
                for ((index, exhibit) in items.withIndex()) {
                    // The posted tweet is a repost; the row whose tweet it reposts gets its repost
                    // count raised by one.
                    if (exhibit.origin.tweetBean?.tweetId == event.tweet?.repost?.tweetId) {
                        exhibit.origin.tweetBean?.setRepostNum((exhibit.origin.tweetBean?.repostNum
                            ?: 0) + 1)
                        items[index] = buildListItem(index, exhibit.origin)!!
                    }
                }
                view?.showItems(items, !callback.isNullOrEmpty())
            })
        addDisposable(EventBus.getDefault().toObservable(CommentEvent::class.java).p0(yl0.a_2.a()).F0 { event ->
            for ((index, exhibit) in items.withIndex()) {
                // A new comment raises the comment count of the row whose tweetId matches the
                // comment's.
                if (exhibit.origin.tweetBean?.tweetId == event.comment?.tweetId) {
                    exhibit.origin.tweetBean?.setCommentNum((exhibit.origin.tweetBean?.commentNum
                        ?: 0) + 1)
                    items[index] = buildListItem(index, exhibit.origin)!!
                }
            }
            view?.showItems(items, !callback.isNullOrEmpty())
        })
    }

    /**
     * Removes the first row with the given tweetId, refreshes the view, then reselects a row
     * derived from the removed position and the new list bounds.
     */
    private fun removeTweet(tid: String) {
        val model = items.find {
            it.origin.tweetBean?.tweetId == tid
        }
        val index = items.indexOf(model)
        if (index == -1) return
        // Resetting lastIndex makes the next refreshCurrentSelection treat the reselected row as
        // new and show the action bar even if the index is unchanged; removing row 3 of 6 leaves a
        // different tweet at index 3.
        lastIndex = -1
        items.removeAt(index)
        // An emptied list is shown as a single EmptyModel(false) placeholder rather than as an
        // empty list.
        if (items.size <= 0) {
            view?.showItems(listOf(ExhibitEmptyAdapter.EmptyModel(false)), false)
        } else {
            view?.showItems(items, !callback.isNullOrEmpty())
        }
        yl0.a_2.a().c({
            selectItem(s.a_2.c(index, 0, items.size - 1))
        }, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * Cancels every pending show or hide of the play control and action bar; used when the
     * selection changes and when a seek starts.
     */
    private fun clearOverlayMessages() {
        handler.removeMessages(4)
        handler.removeMessages(5)
        handler.removeMessages(6)
        handler.removeMessages(7)
    }

    /**
     * Drives the play control through messages 4 and 5. null leaves that side untouched, true
     * cancels the pending message and queues it again (show at once, hide after delay), false only
     * cancels. A hide call therefore restarts the timer: a second call 2 s after the first moves
     * hiding to 3 s after the second.
     */
    private fun updateOverlayDelayed(show: Boolean?, hide: Boolean?, delay: Long = 3000L) {
        if (show != null) {
            handler.removeMessages(4)
            if (show) {
                handler.sendEmptyMessage(4)
            }
        }
        if (hide != null) {
            handler.removeMessages(5)
            if (hide) {
                handler.sendEmptyMessageDelayed(5, delay)
            }
        }
    }

    /**
     * Pushes the song name and scroll position for the selected row; the action bar is shown and
     * its hide timer started only when the selection differs from lastIndex, so repeated refreshes
     * of the same row leave it alone.
     */
    private fun refreshCurrentSelection() {
        val model = items.getOrNull(currentIndex)
        // Rows without a recording and out-of-range indices show an empty name.
        view?.showSongName(model?.origin?.tweetBean?.recoding?.songName ?: "")
        view?.scrollToPosition(currentIndex)
        if (lastIndex != currentIndex) {
            updateControlsVisibility(true, true)
            lastIndex = currentIndex
        }
    }

    /**
     * Same null, true and false rules as updateOverlayDelayed, applied to the action bar with
     * messages 6 and 7; delay false hides at once instead of after 3000 ms.
     */
    private fun updateControlsVisibility(show: Boolean?, hide: Boolean?, delay: Boolean = true) {
        if (show != null) {
            handler.removeMessages(6)
            if (show) {
                handler.sendEmptyMessage(6)
            }
        }
        if (hide != null) {
            handler.removeMessages(7)
            if (hide) {
                if (delay) {
                    handler.sendEmptyMessageDelayed(7, 3000)
                } else {
                    handler.sendEmptyMessage(7)
                }
            }
        }
    }

    /**
     * Guards tap handlers: the block runs only for the selected row, and any other row is scrolled
     * to instead. Rows are compared with equals on the container beans.
     */
    private inline fun runIfCurrent(origin: TweetContainerBean, block: () -> Unit) {
        if (origin != items.getOrNull(currentIndex)?.origin) {
            // not the selected item: scroll to it instead of acting on it
            view?.scrollToPosition(items.indexOfFirst { it.origin == origin })
            return
        }
        block.invoke()
    }

    /**
     * Turns a player event code into handler messages, then recomputes the keep-screen-on flag.
     * Video player states arrive here unchanged, while onPlayerStateChanged maps audio states onto
     * the same codes.
     */
    private fun handlePlayerEvent(event: Int) {
        when (event) {
            11 -> {
                // The loading indicator is only queued; a 21 or 23 within 500 ms sends message 2,
                // which removes it, so a short wait never shows it.
                handler.sendEmptyMessageDelayed(3, 500)
            }
            21 -> {
                handler.sendEmptyMessage(2)
                // If the play control's hide is pending, it is restarted with the default 3000 ms.
                if (handler.hasMessages(5)) {
                    updateOverlayDelayed(null, true)
                }
            }
            23 -> {
                handler.sendEmptyMessage(2)
            }
            31 -> {
                // Advances to the next row; at the last row this selects an index past the end,
                // which starts no playback.
                selectItem(currentIndex + 1)
            }
        }
        // keep the screen on only while a video is playing
        val model = items.getOrNull(currentIndex)
        // A lyric row keeps the screen on only when something plays and its recording is a video;
        // any other row only when something plays and it is a VideoItem.
        val screenOn = if (isMediaPlaying() && model is LyricTweetItem.TweetLyricModel) {
            model.origin.tweetBean?.recoding?.isVideo() == true
        } else {
            isMediaPlaying() && model is VideoComponent.VideoItem
        }
        view?.updateScreenOn(screenOn)
    }

    /**
     * Analytics parameters for a row: index is the current selection, not the row's own position,
     * and sm_id is the tweet id or empty. trendLogParams is then merged in by toParams.
     */
    private fun buildLogMap(origin: TweetContainerBean): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>(
            "index" to currentIndex,
            "sm_id" to (origin.tweetBean?.tweetId ?: ""),
            "adult_content" to BaseUserModel.getAdultContentLogType(origin.tweetBean?.grade),
            "container_type" to origin.tweetBean?.tweetType
        )
        TweetTrendLogBean.CREATOR.toParams(map, trendLogParams)
        return map
    }

    override fun getCurrentItem(): TweetContainerBean? {
        val item = items.getOrNull(currentIndex)?.origin
        return item
    }

    /**
     * When buildListItem accepts the container from the launch data, it is shown at once and the
     * first page is fetched; a missing container, or one of any other type, takes the
     * fetch-by-smId path instead.
     */
    override fun loadInitial() {
        currentTweet = data.getParcelableExtra("extra_tweet_container")
        val model = buildListItem(0, currentTweet)
        if (model == null) {
            loadTweetDetail(smId)
        } else {
            items.add(model)
            selectItem(0)
            view?.showItems(items, false)
            loadExhibitPage(true)
        }
    }

    override fun loadMore() {
        loadExhibitPage(false)
    }

    /**
     * The first page is requested by origin source and smId, adding channelId when present; later
     * pages pass only the stored callback. Results are always appended, never replacing existing
     * rows.
     */
    private fun loadExhibitPage(initial: Boolean) {
        val request = if (!initial) {
            exhibitRepo.getTweetApi().getExhibit(callback)
        } else {
            if (channelId != null) {
                exhibitRepo.getTweetApi().getExhibit(originSource, channelId!!, smId, 0)
            } else {
                exhibitRepo.getTweetApi().getExhibit(originSource, smId, 0)
            }
        }

        addDisposable(request.p(ThreadTransformers.applySchedulers())
            .L0(object : ResponseCallback<PagedResponse<TweetContainerBean>>() {
                // API and network errors are ignored here, leaving the rows unchanged.
                override fun onApiError(code: Int, message: String?) {
                }

                override fun onFinish() {
                    view?.onLoadFinished(!callback.isNullOrEmpty())
                }

                override fun onSuccess(model: PagedResponse<TweetContainerBean>) {
                    // Stored before the rows are shown, so the flag passed to showItems reflects
                    // this page.
                    callback = model.callback
                    // Rows are built with their index inside this page, not in the list, so the
                    // flag is true only for page positions at or before currentIndex; with
                    // currentIndex 0 only each page's first row gets true. Unsupported types are
                    // dropped.
                    model.items?.asSequence()?.mapIndexed { index, bean ->
                        buildListItem(index, bean)
                    }?.filterNotNull()?.let {
                        items.addAll(it)
                    }

                    view?.showItems(items, !callback.isNullOrEmpty())
                }

                override fun onNetError(tr: Throwable) {

                }

            })
            .getDisposable()
        )
    }

    /**
     * Fetches one tweet when the launch data had none usable; an API or network failure shows
     * EmptyModel(false), success makes it row 0, selects it and then loads the first page.
     */
    private fun loadTweetDetail(id: String) {
        addDisposable(exhibitRepo.getTweetApi().getTweet(id)
            .p(ThreadTransformers.applySchedulers())
            .K {
                view?.showItems(listOf(ExhibitEmptyAdapter.EmptyModel(true)), false)
                audioPlayer.setStartReason(AudioPlayerController.StartReason.SWITCH)
            }
            .L0(object : ResponseCallback<TweetContainerBean>() {
                override fun onApiError(code: Int, message: String?) {
                    view?.showItems(listOf(ExhibitEmptyAdapter.EmptyModel(false)), false)
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                    view?.showItems(listOf(ExhibitEmptyAdapter.EmptyModel(false)), false)
                }

                override fun onSuccess(model: TweetContainerBean) {
                    currentTweet = model
                    // If the fetched tweet is not a supported type, no row is added, yet row 0 is
                    // still selected and paging continues.
                    buildListItem(0, model)?.let { items.add(it) }
                    selectItem(0)
                    view?.showItems(items, true)
                    loadExhibitPage(true)
                }
            }).getDisposable()
        )
    }

    /**
     * Maps a container to a row type: record with an audio recording gives AudioExhibitModel,
     * record with a video recording gives VideoRecordingItem, video gives VideoItem, and anything
     * else or null gives null. The boolean is true when index <= currentIndex: index 2 with
     * currentIndex 3 gives true, index 4 gives false.
     */
    private fun buildListItem(index: Int, data: TweetContainerBean?): TweetExhibitBinder.ExhibitModel? {
        if (data?.tweetBean?.tweetType == "record" &&
            data.tweetBean?.recoding?.isAudio() == true) {
            return AudioExhibitAdapter.AudioExhibitModel(data,
                !(index > currentIndex), LogRecordBean.obtain(logParams))
        } else if (data?.tweetBean?.tweetType == "record" &&
            data.tweetBean?.recoding?.isVideo() == true) {
            return VideoRecordingComponent.VideoRecordingItem(data,
                !(index > currentIndex), LogRecordBean.obtain(logParams))
        } else if (data?.tweetBean?.tweetType == "video") {
            return VideoComponent.VideoItem(data,
                !(index > currentIndex))
        }
        return null
    }

    /**
     * Starts playback for the row at newIndex, then updates the selection and refreshes the view.
     * A VideoItem plays its first video's URL on the video player and gets its stored surface; a
     * TweetLyricModel stops video and plays its recording through PlayerHelper. Other rows and
     * out-of-range indices change no playback but still become currentIndex.
     */
    override fun selectItem(newIndex: Int) {
        val model = items.getOrNull(newIndex)
        if (model is VideoComponent.VideoItem) {
            model.origin.tweetBean?.videos?.getOrNull(0)?.mediaUrl.toUriOrNull()?.let {
                audioPlayer.setStartReason(AudioPlayerController.StartReason.AUTO)
                videoPlayer.play(it, true, false, buildLogMap(model.origin))
                // A video that has already ended is rewound to 0 before resume.
                if (videoPlayer.isEnded()) {
                    videoPlayer.seekTo(0)
                }
                videoPlayer.resume()
            }
            // The surface may not be stored yet; onSurfaceAvailable attaches it later once this
            // row is selected.
            videoPlayer.setSurface(surfaceMap[model.origin.tweetBean?.tweetId])
        } else if (model is LyricTweetItem.TweetLyricModel) {
            videoPlayer.stop()
            PlayerHelper.play(model.origin.tweetBean?.recoding, PlayExtras.create(LogRecordBean.obtain(logParams)), logParams.getPageName())
            audioPlayer.setSurface(surfaceMap[model.origin.tweetBean?.tweetId])
        }

        // Overlay timers are cleared only on a real change, so reselecting the same row keeps any
        // pending show or hide.
        if (currentIndex != newIndex) {
            clearOverlayMessages()
            currentIndex = newIndex
        }
        refreshCurrentSelection()
    }

    /**
     * Pauses or resumes the player that matches the selected row, then restarts both hide timers:
     * the play control hides after 3000 ms if something plays, else after 604800000 ms, and the
     * action bar after 3000 ms.
     */
    override fun setPlaying(isPlaying: Boolean) {
        val model = items.getOrNull(currentIndex)
        if (model is LyricTweetItem.TweetLyricModel) {
            if (isPlaying) {
                audioPlayer.resume()
            } else {
                audioPlayer.pause()
            }
        } else if (model is VideoComponent.VideoItem) {
            if (isPlaying) {
                videoPlayer.resume()
            } else {
                videoPlayer.pause()
            }
        }
        // while paused the overlay stays for 7 days
        updateOverlayDelayed(null, true, if (isMediaPlaying()) 3000L else 604800000L)
        updateControlsVisibility(null, true)
    }

    /**
     * Picks the row to reselect: first one matching what a player is playing now (audio by media
     * id, video by URI string), else lastIndex, else 0.
     */
    override fun restoreSelection() {
        var playingIndex = items.indexOfFirst { item ->
            ((audioPlayer.isPlaying() && item is LyricTweetItem.TweetLyricModel &&
                    item.lyricItem?.getMediaId() == PlayingHelper.getCurrentItem()?.getMediaId()) ||
                    (videoPlayer.isPlaying() && videoPlayer.uri.toString() == item.origin.tweetBean?.videos?.getOrNull(0)?.mediaUrl))
        }
        if (playingIndex < 0) {
            if (lastIndex >= 0) {
                playingIndex = lastIndex
            }
        }
        // A candidate out of range also falls back to 0, for example lastIndex 5 after the list
        // shrank to 3 rows.
        if (playingIndex >= 0 && playingIndex < items.size) {
            // 当前播放歌曲
        } else {
            playingIndex = 0
        }
        // Reset so that the refresh inside selectItem shows the action bar.
        lastIndex = -1
        selectItem(playingIndex)
        // selectItem has already refreshed and set lastIndex, so this second call only repeats the
        // name and scroll updates.
        refreshCurrentSelection()
    }

    override fun getSelectedIndex(): Int {
        return currentIndex
    }

    // 1: progress polling, 2/3: loading state, 4/5: show/hide play control, 6/7: show/hide action bar
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // Each poll reschedules itself first, so one message 1 stays pending while the
                // loop runs; rows that are neither lyric nor video get no progress update.
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 200)
                val model = items.getOrNull(currentIndex)
                when (model) {
                    is LyricTweetItem.TweetLyricModel -> {
                        view?.updateProgress(currentIndex,
                            audioPlayer.isPlaying(),
                            audioPlayer.getDuration().toInt(),
                            audioPlayer.getProgress().toInt())
                    }
                    is VideoComponent.VideoItem -> {
                        view?.updateProgress(currentIndex,
                            videoPlayer.isPlaying(),
                            videoPlayer.duration.toInt(),
                            videoPlayer.progress.toInt())
                    }
                }
            }
            2 -> {
                // Ready also removes a queued loading indicator, not only the visible one.
                handler.removeMessages(2)
                handler.removeMessages(3)
                view?.setLoading(currentIndex, false)
            }
            3 -> {
                // Showing the loading state also hides the play control.
                view?.setLoading(currentIndex, true)
                view?.hidePlayControl()
            }
            4 -> {
                // Each handler removes its own code so a duplicate still queued does not fire
                // again.
                handler.removeMessages(4)
                view?.showPlayControl()
            }
            5 -> {
                handler.removeMessages(5)
                view?.hidePlayControl()
            }
            6 -> {
                handler.removeMessages(6)
                view?.showActionBar()
            }
            7 -> {
                handler.removeMessages(7)
                view?.hideActionBar()
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true
    }

    /**
     * Checks the selected row's player for the same audio state values that onPlayerStateChanged
     * sends as event 11, or video state 11; no audio player or another row type gives false.
     */
    fun isPreparing(): Boolean {
        val model = items.getOrNull(currentIndex)
        return if (model is LyricTweetItem.TweetLyricModel) {
            audioPlayer.getPlayer()?.run {
                state == 2 ||
                        state == -1
            } ?: false
        } else if (model is VideoComponent.VideoItem) {
            videoPlayer.state == 11
        } else {
            false
        }
    }

    /**
     * True if either player is playing, whichever row is selected.
     */
    fun isMediaPlaying(): Boolean {
        return audioPlayer.isPlaying() || videoPlayer.isPlaying()
    }

    /**
     * Stores the surface by tweet id; both players receive it only when its row is selected,
     * otherwise selectItem picks it up later.
     */
    override fun onSurfaceAvailable(origin: TweetContainerBean, surface: Surface) {
        surfaceMap[origin.tweetBean?.tweetId] = surface
        if (items.getOrNull(currentIndex)?.origin == origin) {
            audioPlayer.setSurface(surface)
            videoPlayer.setSurface(surface)
        }
    }

    /**
     * Forgets the surface and detaches it from both players when its row is selected.
     */
    override fun onSurfaceDestroyed(origin: TweetContainerBean, surface: Surface) {
        surfaceMap.remove(origin.tweetBean?.tweetId)
        if (items.getOrNull(currentIndex)?.origin == origin) {
            audioPlayer.clearSurface(surface)
            videoPlayer.clearSurface(surface)
        }
    }

    /**
     * Caps progress at one second before the end: with duration 60000 and progress 65000 the seek
     * goes to 59000.
     */
    override fun seekTo(origin: TweetContainerBean, progress: Int) {
        runIfCurrent(origin) {
            val model = items.getOrNull(currentIndex)
            if (model is LyricTweetItem.TweetLyricModel) {
                audioPlayer.seekTo(true, minOf(progress, (audioPlayer.getDuration() - 1000).toInt()))
            } else if (model is VideoComponent.VideoItem) {
                videoPlayer.seekTo(minOf(progress, (videoPlayer.duration - 1000).toInt()))
            }
        }
    }

    /**
     * Tap handlers from here on act only on the selected row, show the action bar and restart its
     * 3000 ms hide; the same log map goes to analytics and to the view.
     */
    override fun share(origin: TweetContainerBean, posY: Int, height: Int, index: Int) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            val map = buildLogMap(origin)
            AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "share", logParams.getSourceName(), map)
            view?.showShare(origin, posY, height, index, map, trendLogParams)
        }
    }

    override fun comment(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            view?.showComment(origin)
            val map = buildLogMap(origin)
            AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "comment", logParams.getSourceName(), map)
        }
    }

    override fun openTweet(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            view?.openTweet(origin)
        }
    }

    override fun download(origin: TweetContainerBean, index: Int) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            val map = buildLogMap(origin)
            AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "download", logParams.getSourceName(), map)
            view?.showDownload(origin, index, map, trendLogParams)
        }
    }

    override fun gift(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            view?.showGift()
            val map = buildLogMap(origin)
            AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "gift", logParams.getSourceName(), map)
        }
    }

    /**
     * Branches by tweet type: records use RecordingLikeApi with the recording and tweet ids,
     * videos use VideoLikeKt with the tweet id. isLiked true sends like and logs like, false sends
     * unlike; a null id skips the request but the click is still logged. Other types only show the
     * action bar.
     */
    override fun like(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            val map = buildLogMap(origin)
            if (origin.tweetBean?.tweetType == "record") {
                if (origin.tweetBean?.isLiked == true) {
                    origin.tweetBean?.recoding?.recording?.id?.let { recordingId ->
                        RecordingLikeApi.like(recordingId, origin.tweetBean?.tweetId)
                            .p(ThreadTransformers.applySchedulers())
                            .subscribeQuietly()
                    }
                    AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "like", logParams.getSourceName(), map)
                } else {
                    origin.tweetBean?.recoding?.recording?.id?.let { recordingId ->
                        RecordingLikeApi.unlike(recordingId, origin.tweetBean?.tweetId)
                            .p(ThreadTransformers.applySchedulers())
                            .subscribeQuietly()
                    }
                    AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "unlike", logParams.getSourceName(), map)
                }
            } else if (origin.tweetBean?.tweetType == "video") {
                if (origin.tweetBean?.isLiked == true) {
                    origin.tweetBean?.tweetId?.let { tweetId ->
                        VideoLikeKt.like(tweetId)
                            .subscribeQuietly()
                    }
                    AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "like", logParams.getSourceName(), map)
                } else {
                    origin.tweetBean?.tweetId?.let { tweetId ->
                        VideoLikeKt.unlike(tweetId)
                            .subscribeQuietly()
                    }
                    AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "unlike", logParams.getSourceName(), map)
                }
            }
        }
    }

    override fun showMenu(origin: TweetContainerBean, posY: Int, height: Int) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            view?.showMenu(origin, posY, height)
        }
    }

    /**
     * Opens whatever PlayingHelper reports as current rather than looking it up from origin;
     * nothing opens when that is null, but the click is still logged.
     */
    override fun enterRecording(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            updateControlsVisibility(true, true)
            PlayingHelper.getCurrentItem()?.let { audio ->
                view?.openRecording(audio)
            }
            val map = buildLogMap(origin)
            AnalyticsTracker.getInstance().logClick(logParams.getPageName(), "enter_recording", logParams.getSourceName(), map)
        }
    }

    /**
     * Unlike the runIfCurrent handlers, a row that is not selected is ignored without scrolling.
     */
    override fun showControls(origin: TweetContainerBean) {
        if (origin == items.getOrNull(currentIndex)?.origin) {
            updateOverlayDelayed(true, true)
            updateControlsVisibility(true, true)
        }
    }

    /**
     * A pending message 5 counts as visible: delay 0 then sends the hide at once and the action
     * bar timer restarts. Otherwise the play control is shown unless the player is preparing, with
     * the same hide delays as setPlaying.
     */
    override fun toggleControls(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            if (handler.hasMessages(5)) {
                // 若控制条已经在淡出，则取消淡出，直接隐藏
                updateOverlayDelayed(null, true, 0)
                updateControlsVisibility(null, true)
            } else {
                if (!isPreparing()) {
                    updateOverlayDelayed(true, true, if (isMediaPlaying()) 3000L else 604800000L)
                }
                updateControlsVisibility(true, true)
            }
        }
    }

    /**
     * Resumes only if startSeek found the player playing, and ends the audio seek started there;
     * both hide timers restart afterwards.
     */
    override fun stopSeek(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            val model = items.getOrNull(currentIndex)
            if (model is LyricTweetItem.TweetLyricModel) {
                if (wasPlaying) {
                    audioPlayer.resume()
                }
                audioPlayer.endSeek()
            } else if (model is VideoComponent.VideoItem) {
                if (wasPlaying) {
                    videoPlayer.resume()
                }
            }
            updateOverlayDelayed(null, true)
            updateControlsVisibility(null, true)
        }
    }

    /**
     * Saves playback state in wasPlaying before pausing and cancels all overlay timers, so the
     * controls stay as they are during the drag.
     */
    override fun startSeek(origin: TweetContainerBean) {
        runIfCurrent(origin) {
            // 根据页面情况暂停音乐或者视频
            val model = items.getOrNull(currentIndex)
            if (model is LyricTweetItem.TweetLyricModel) {
                wasPlaying = audioPlayer.isPlaying()
                audioPlayer.pause()
                audioPlayer.beginSeek()
            } else if (model is VideoComponent.VideoItem) {
                wasPlaying = videoPlayer.isPlaying()
                videoPlayer.pause()
            }
            clearOverlayMessages()
        }
    }

    override fun isCurrent(origin: TweetContainerBean): Boolean {
        return items.getOrNull(currentIndex)?.origin == origin
    }

    /**
     * Video player states go to handlePlayerEvent unchanged.
     */
    override fun onPlayStateChanged(mp: VideoPlayer, state: Int) {
        handlePlayerEvent(state)
    }

    /**
     * Maps audio player states onto handlePlayerEvent codes: -1 and 2 to 11, 1 to 0, which only
     * refreshes the screen-on flag, 3 to 23 or 21 by playWhenReady, and 4 to 31.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            -1, 2 -> {
                handlePlayerEvent(11)
            }
            1 -> {
                handlePlayerEvent(0)
            }
            3 -> {
                handlePlayerEvent(if (playWhenReady) 23 else 21)
            }
            4 -> {
                handlePlayerEvent(31)
            }
        }
    }

    /**
     * On error the play control is shown and any pending hide is left as it is.
     */
    override fun onError(error: java.lang.Exception?) {
        updateOverlayDelayed(true, false)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int, pixelWidthHeightRatio: Float) {}

}
