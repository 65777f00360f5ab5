/*
 * Shows one tab of the sing home page as a multi-type list of songs, recordings, native ads and an
 * optional banner, and turns taps on those rows into playback, singing, navigation and analytics
 * events. The host sets the tab list and index through updateTabs, which derives the page key used
 * by the log calls and points the single cached SingSubpagePresenter at that tab. The presenter
 * then calls back into the view methods (showLoading, onDataLoaded, onRefreshComplete, onError)
 * that switch between the list, the empty layout and the error layout. Lifecycle callbacks drive
 * the presenter: it refreshes on visibility changes, resumes in onResume, stops when the view is
 * destroyed and is released when the fragment is destroyed. Event-bus subscriptions made in
 * onViewCreated redraw the list or reload it when feeds, play state, VIP unlocks, tab refresh
 * requests or the language change, and the tab list and position survive recreation through the
 * saved instance state.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import b40.MultiTypeAdapter
import b40.MultiTypeList
import bw.IntentUtils
import cb0.FeedChangedEvent
import cb0.FeedQuietEvent
import cb0.PlayStateEvent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.getItemAt
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.newsing.OldSingBannerBinder
import com.lorrenia.quasato.newsing.SingSongBinder
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.popup.ActivityTimeOutDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.sing.SingSubpagePresenter
import com.lorrenia.quasato.sing.binder.BaseSongBinder
import com.lorrenia.quasato.sing.binder.NativeAdBinder
import com.lorrenia.quasato.sing.binder.RecordingBinder
import com.lorrenia.quasato.sing.bean.OldSingBanner
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.sing.bean.TabBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.util.SingLanguageManager
import f00.LanguageChangedEvent
import f00.RefreshDoneEvent
import f00.RefreshEvent
import f00.ScrollDownEvent
import f00.VipUnlockEvent
import f80.ListViewHolder
import fz.EventBus
import g20.SingSubpageView
import g20.SubpagePresenter
import k20.RoomBgType
import lu.SearchReporter
import o30.GradeParser
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import vd0.SongPlayer
import vx.LogRecorder
import vx.LogSession
import xb0.SingPlayTracker
import yx.LogParams
import qd.ClickThrottle
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Acts as the presenter's view and receives clicks from its own retry button and from the song,
 * recording and ad binders registered in onViewCreated.
 */
class NewSubSingPagerFragment : BaseUshowFragment(), LogParams,
    SingSubpageView, View.OnClickListener, BaseSongBinder.Listener, NativeAdBinder.Listener {
    private val adapter = MultiTypeAdapter()
    /**
     * Created on first use and shared between the presenter, which is built with it, and the
     * recycler view bound in onViewCreated.
     */
    private val helper: ListViewHolder by lazy { ListViewHolder.create() }
    private val swipeRefreshLayout: SwipeRefreshLayout by viewBinding(R.id.csr_root)
    /**
     * Set only by a tab refresh request; while true, showLoading uses the swipe spinner instead of
     * the load-more footer, and onRefreshComplete posts RefreshDoneEvent before clearing it.
     */
    private var pendingRefresh = false
    /**
     * Derived in setTabAndPosition and read through getPageKey, which turns null into an empty
     * string.
     */
    private var pageKey: String? = null
    private var tabs: CopyOnWriteArrayList<TabBean>? = null
    /**
     * -1 means no tab has been assigned yet, which is the case onCreate checks before falling back
     * to the saved position.
     */
    private var position = -1
    private var presenter: SubpagePresenter? = null
    /**
     * The last loaded list including any inserted banner; null or empty means the empty or error
     * layout is showing. Clicked items are also looked up here to get their index.
     */
    private var songs: List<Any?>? = null
    private var recyclerView: TypeRecyclerView? = null
    private var emptyView: View? = null
    private var noDataView: View? = null
    private var retryView: View? = null
    private var messageView: TextView? = null
    private var subEmptyView: View? = null
    private var emptyIconView: View? = null
    private var errorImageView: ImageView? = null
    /**
     * Inserted into the loaded list at its own index in onDataLoaded.
     */
    private var banner: OldSingBanner? = null
    /**
     * When non-empty, recording plays started from this page carry it as their trend source, and
     * it is passed on to the song detail page.
     */
    private var playSource: String = ""

    /**
     * Holds the presenter weakly so the recycler view's listener does not keep it alive;
     * pull-to-refresh is ignored here and only load-more is forwarded.
     */
    class WeakLoadingListener(presenter: SubpagePresenter) : TypeRecyclerView.LoadingListener {
        private var presenterRef = WeakReference(presenter)

        override fun onRefresh() {
        }

        override fun onLoadMore() {
            getPresenter()?.loadMore()
        }

        fun getPresenter(): SubpagePresenter? {
            return presenterRef.get()
        }
    }

    /**
     * Entry point for the host; follows the same change rules as setTabAndPosition.
     */
    fun updateTabs(tabs: CopyOnWriteArrayList<TabBean>?, position: Int) {
        setTabAndPosition(tabs, position)
    }

    private fun setTabAndPosition(tabs: CopyOnWriteArrayList<TabBean>?, position: Int) {
        // Nothing happens when the new list equals the current one and the index is unchanged, so
        // repeated calls with the same values do not reset the presenter's tab.
        if (this.tabs != tabs || this.position != position) {
            this.tabs = tabs
            this.position = position
            val key = tabs?.get(position)?.key
            // "collab" and "my_songs" keep their raw key, every other tab is logged under a library prefix
            pageKey = if (key == "collab" || key == "my_songs") {
                key!!
            } else {
                // For a key of "hot", the page key becomes "guide_test_library:hot" when the sing
                // guide is available and "library:hot" otherwise; a null key gives "library:null".
                if (SingGuideManager.isGuideAvailable()) {
                    "guide_test_library:$key"
                } else {
                    "library:$key"
                }
            }
            // Reuses the cached presenter, creating it on the first call, and hands it the newly
            // selected tab.
            createPresenter().setCurrentTab(tabs?.get(position))
            firstVisible = true
        }
    }

    override fun <T : BaseSongBinder<*, *>, E : Parcelable> onBinderClick(
        view: View,
        binder: Class<T>,
        item: E?
    ) {
        // Clicks with no item are dropped. The index is the item's position in songs, including
        // any banner, so it is -1 when the item is not found and 0 when nothing is loaded.
        item ?: return
        val index = songs?.indexOf(item) ?: 0
        if (binder == RecordingBinder::class.java) {
            // Recording rows: the sing button starts singing on that recording and returns early;
            // any other tap plays it in the player.
            item as Recordings
            if (view.id == R.id.ll_sing_button) {
                SearchReporter.reportItemClick(getPageKey(), logSource, index)
                SongPlayer.playRecording(context, item, index, this)
                val map = mapOf("song_id" to item.song.id, "index" to index, "form" to "join")
                LogRecorder.getInstance()
                    .logEvent(getPageKey(), "enter_recording", logSource, map)
                return
            }
            val playExtras = PlayExtras.fromLogRecord(
                LogRecordBean.obtain(
                    getPageKey(),
                    logSource,
                    index
                )
            )
            // A trend log built from playSource is attached only when the host supplied one.
            if (!playSource.isNullOrEmpty()) {
                playExtras.trendLog = TweetTrendLogBean(
                    playSource,
                    playSource,
                    "-1",
                    -1,
                    "",
                    ""
                )
            }
            PlayerHelper.playRecording(item, playExtras, logSource)
            SingPlayTracker.setPlayStarted(true)
        } else if (binder == SingSongBinder::class.java) {
            item as SongBean
            val map =
                mutableMapOf<String, Any?>("song_id" to item.id, "index" to index, "form" to "sing")
            // The base map is built once, extended with the bypass fields from rInfo, page key and
            // index, and reused by the sing-button path and the song-detail path.
            LogBypassBean(item.rInfo, getPageKey(), index.toString()).addToMap(map)
            if (view.id == R.id.ll_sing_button) {
                RoomBgType.reportEvent("guide_test_library", item.rInfo.orEmpty())
                reportSingClick(index, item, map)
                AnalyticsTracker.track(
                    "sing_singhomepage_song_sing_click",
                    AnalyticsTracker.Params().putValue("label", item.songReason?.reasonType)
                )
                // Blank or null song types are reported as "song".
                val songType = if (item.songType.isNullOrBlank()) "song" else item.songType
                // The extra sing_sing_click event is sent only on the tab whose key matches
                // "Foryou", ignoring case.
                if ("Foryou".equals(createPresenter().currentTab?.key, ignoreCase = true)) {
                    AnalyticsTracker.track(
                        "sing_sing_click",
                        AnalyticsTracker.Params()
                            .putString("source", "singhomepage_foryou")
                            .putString("song_type", songType)
                    )
                }
                val params = AnalyticsTracker.Params()
                    .putString("source", sourceName)
                    .putString("song_type", songType)
                AnalyticsTracker.track(
                    "sing_singhomepage_newsing_click",
                    params.putString("module_type", createPresenter().currentTab?.key)
                        .putString("song_id", item.id)
                        .putValue("index", index)
                        .putString("r_info", item.rInfo)
                )
            } else if (view.id == R.id.iv_play_state || view.id == R.id.fl_cover) {
                // Play and cover taps act on the first ranked recording of the song; when the rank
                // list is null, nothing is played or logged.
                val first = item.rankList?.get(0)
                if (first != null) {
                    // If the player is playing or paused and that recording is the current media,
                    // the tap pauses it and the action is "pause"; in every other case the cover
                    // is played and the action is "play".
                    val action = if (AudioPlayerController.getInstance()
                            .isPlaying || AudioPlayerController.getInstance().isPaused
                    ) {
                        if (PlayerHelper.getCurrentMediaSource()
                                ?.isRecordingPlaying(first.recording.id) == true
                        ) {
                            AudioPlayerController.getInstance().pause()
                            "pause"
                        } else {
                            val playExtras = PlayExtras.fromLogRecord(
                                LogRecordBean.obtain(
                                    getPageKey(),
                                    logSource,
                                    index
                                )
                            )
                            // Both of the trend log's first two fields use the sing_play_cover
                            // string formatted with the lowercase tab key, and its grade comes
                            // from GradeParser.
                            playExtras.trendLog = TweetTrendLogBean(
                                ResourceUtils.getString(
                                    R.string.sing_play_cover,
                                    lowerTabKey
                                ),
                                ResourceUtils.getString(
                                    R.string.sing_play_cover,
                                    lowerTabKey
                                ),
                                index.toString(),
                                GradeParser.parseGrade(first.recording?.grade),
                                item.rInfo,
                                ""
                            )
                            PlayerHelper.playCover(
                                first,
                                playExtras,
                                logSource
                            )
                            SingPlayTracker.setPlayStarted(true)
                            "play"
                        }
                    } else {
                        val playExtras = PlayExtras.fromLogRecord(
                            LogRecordBean.obtain(
                                getPageKey(),
                                logSource,
                                index
                            )
                        )
                        playExtras.trendLog = TweetTrendLogBean(
                            ResourceUtils.getString(
                                R.string.sing_play_cover,
                                lowerTabKey
                            ),
                            ResourceUtils.getString(
                                R.string.sing_play_cover,
                                lowerTabKey
                            ),
                            index.toString(),
                            GradeParser.parseGrade(first.recording?.grade),
                            item.rInfo,
                            ""
                        )
                        PlayerHelper.playCover(
                            first,
                            playExtras,
                            logSource
                        )
                        SingPlayTracker.setPlayStarted(true)
                        "play"
                    }
                    // MapUtils.of takes alternating keys and values; putRecommendFlags then adds
                    // two 0/1 flags before the event is logged.
                    val eventMap = MapUtils.of(
                        "song_id",
                        item.id,
                        "index",
                        index,
                        "action",
                        action,
                        "recording_id",
                        first.recording.id,
                        "r_info",
                        item.rInfo
                    )
                    putRecommendFlags(item, eventMap)
                    LogRecorder.getInstance()
                        .logEvent(getPageKey(), "sing_recommend_click", logSource, eventMap)
                    // Redraws every row so play-state icons match the new player state.
                    adapter.notifyDataSetChanged()
                    AnalyticsTracker.track(
                        "sing_singhomepage_song_play_click",
                        AnalyticsTracker.Params().putValue("label", item.songReason?.reasonType)
                    )
                }
            } else if (view.id == R.id.ll_following_sing) {
                // Taps on the friend area open the recommended recording through a deep link and
                // do nothing when the song has no recommended recording id.
                val recommendRecordingId = item.recommendRecordingId
                if (!recommendRecordingId.isNullOrEmpty()) {
                    val eventMap = MapUtils.of(
                        "song_id",
                        item.id,
                        "index",
                        index,
                        "recording_id",
                        item.recommendRecordingId
                    )
                    putRecommendFlags(item, eventMap)
                    LogRecorder.getInstance()
                        .logEvent(getPageKey(), "sing_friend_click", logSource, eventMap)
                    DeeplinkRouter.route(
                        context,
                        IntentUtils.createIntent(
                            DeepLinks.builder.getPlayRecordingUrl(
                                item.recommendRecordingId
                            ),
                            ResourceUtils.getString(R.string.sing_play_friend, lowerTabKey)
                        )
                    )
                }
            } else if (!ClickThrottle.isThrottled()) {
                // Any other tap on a song row is ignored while ClickThrottle reports a throttle.
                // With the sing guide available, the tap starts singing directly as the sing
                // button does and logs song_detail without a source; otherwise it logs song_detail
                // and opens the song detail page.
                if (SingGuideManager.isGuideAvailable()) {
                    RoomBgType.reportEvent("guide_test_library", item.rInfo.orEmpty())
                    reportSingClick(index, item, map)
                    val eventMap2: MutableMap<String, Any?> = mutableMapOf(
                        "song_id" to item.id,
                        "index" to index,
                        "r_info" to item.rInfo
                    )
                    LogRecorder.getInstance().logEvent(getPageKey(), "song_detail", null, eventMap2)
                } else {
                    LogRecorder.getInstance().logEvent(getPageKey(), "song_detail", logSource, map)
                    ActivityUtils.startSongDetail(
                        context,
                        item.title,
                        item.id,
                        getPageKey(),
                        playSource,
                        item.rInfo
                    )
                    AnalyticsTracker.track(
                        "sing_singhomepage_song_singdetail_click",
                        AnalyticsTracker.Params().putValue("label", item.songReason?.reasonType)
                    )
                    val params = AnalyticsTracker.Params()
                        .putValue("label", item.songReason?.reasonType)
                    AnalyticsTracker.track(
                        "sing_singhomepage_newsong_click",
                        params.putString("module_type", createPresenter().currentTab?.key)
                            .putString("source", sourceName)
                            .putString("song_id", item.id)
                            .putValue("index", index)
                            .putString("r_info", item.rInfo)
                    )
                }
            }
            // Commits the log session once after any song-row tap, whichever branch ran; the
            // recording branch does not reach this call.
            LogSession.commit()
        }
    }

    /**
     * Reports the current tab's display name, or null before a tab is set.
     */
    override fun getClassName(): String? {
        return createPresenter().currentTab?.name
    }

    /**
     * Becoming visible always refreshes. Becoming hidden refreshes only the my_songs tab, after a
     * bounds check on position, and then pauses the presenter.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (!isVisible) {
            val size = tabs?.size ?: 0
            if (position >= 0 && position < size && tabs?.get(position)?.key == "my_songs") {
                createPresenter().refresh()
            }
        } else {
            createPresenter().refresh()
        }
        if (!isVisible) {
            createPresenter().pause()
        }
    }

    /**
     * Log source and page key are the same string.
     */
    override fun getLogSource(): String {
        return getPageKey()
    }

    override fun onMoreDataLoaded(data: MutableList<Any>?) {
    }

    /**
     * Posts RefreshDoneEvent only for refreshes started by a tab refresh request. It then disables
     * the swipe layout again so it cannot be pulled, and ends both refresh indicators.
     */
    override fun onRefreshComplete() {
        if (pendingRefresh) {
            EventBus.getDefault().post(RefreshDoneEvent())
        }
        pendingRefresh = false
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.isRefreshing = false
        recyclerView?.finishRefresh()
    }

    override fun onDataLoaded(datas: MutableList<Any>) {
        // Works on a copy so the banner insertion does not touch the presenter's list;
        // ActivityTimeOutDialog still receives the list without the banner.
        val newList = datas.toMutableList()
        ActivityTimeOutDialog.updateSongList(datas)
        songs = newList
        val tempBanner = banner
        if (tempBanner != null) {
            // The banner is inserted only for an index strictly between 0 and the list size. With
            // 10 items and index 3 it becomes row 3 and the old rows 3 to 9 move down, while an
            // index of 0 or 10 leaves it out.
            val index = tempBanner.getIndex()
            if (index > 0 && index < datas.size) {
                newList.add(index, tempBanner)
                songs = newList
            }
        }
        // Ends the loading footer before choosing between the empty layouts and the list.
        recyclerView?.setIsNeedLoading(false)
        if (isNullOrEmpty(songs)) {
            refreshEmptyViews()
        } else {
            noDataView?.visibility = View.GONE
            swipeRefreshLayout.visibility = View.VISIBLE
        }
        adapter.updateItems(newList)
        adapter.notifyDataSetChanged()
        // Once data is shown, pull-to-refresh stays on only for the my_songs tab.
        if (newList.isNotEmpty() && tabs?.get(position)?.key != "my_songs") {
            recyclerView?.setPullRefreshEnabled(false)
        }
        // Posted so visible rows are reported after the new items are laid out.
        recyclerView?.post { reportVisibleItems() }
        // A RefreshEvent follows every load after a delay of 1500.
        TaskExecutor.runDelayed({ postRefreshEvent() }, 1500)
    }

    private fun postRefreshEvent() {
        EventBus.getDefault().post(RefreshEvent())
    }

    /**
     * A load error shows the generic no-content message, while showError shows the network message
     * instead.
     */
    override fun onError(errMsg: String) {
        showEmptyOrError()
    }

    override fun showError() {
        showEmptyOrError(true)
    }

    /**
     * Hides both empty layouts. A tab refresh request shows the swipe spinner, while other loads
     * show the list's loading footer.
     */
    override fun showLoading() {
        noDataView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE
        if (pendingRefresh) {
            swipeRefreshLayout.isEnabled = true
            swipeRefreshLayout.isRefreshing = true
        } else {
            recyclerView?.setIsNeedLoading(true)
            recyclerView?.loadMore()
        }
    }

    override fun onLoadMoreComplete(result: Boolean) {
        recyclerView?.finishLoadMore()
    }

    /**
     * Returns the cached presenter, creating it with this view and helper on first use, so every
     * call across the lifecycle talks to the same instance.
     */
    override fun createPresenter(): SingSubpagePresenter {
        return (presenter ?: SingSubpagePresenter(this, helper)).also { presenter = it } as SingSubpagePresenter
    }

    /**
     * Empty until setTabAndPosition has run with a selected tab.
     */
    override fun getPageKey(): String {
        return pageKey ?: ""
    }

    /**
     * Only the retry button in the empty layout is handled; without network it shows a toast
     * instead of refreshing.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.ll_nodata_refresh) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                createPresenter().refresh()
            } else {
                ToastUtils.showNoNetworkToast(context)
            }
        }
    }

    /**
     * Takes effect on the next onDataLoaded, not on the list already shown.
     */
    fun setBanner(banner: OldSingBanner?) {
        this.banner = banner
    }

    fun setPlaySource(playSource: String) {
        this.playSource = playSource
    }

    /**
     * Lowercase key of the current tab in the default locale. It is empty when no tab is selected
     * or the list is empty, and null when the tab has no key.
     */
    private val lowerTabKey: String?
        get() = if (position > -1 && !isNullOrEmpty(tabs)) {
            tabs?.get(position)?.key?.lowercase(Locale.getDefault())
        } else {
            ""
        }

    private fun getContentLayoutId(): Int {
        return R.layout.newsing_sub_sing_fragment
    }

    /**
     * Values already set through updateTabs take priority over the saved state; the saved list and
     * position fill only fields that are still unset, and a missing saved position stays -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var tabs: CopyOnWriteArrayList<TabBean>? = this.tabs
        if (tabs == null) {
            val list = savedInstanceState?.getParcelableArrayList<TabBean>("tabs")
            if (list != null) {
                tabs = CopyOnWriteArrayList<TabBean>(list)
            }
        }
        var pos = this.position
        if (pos == -1) {
            pos =
                savedInstanceState?.getInt("pos") ?: -1
        }
        // Goes through setTabAndPosition so the page key and the presenter's tab are rebuilt
        // whenever the restored values differ from the current fields.
        setTabAndPosition(tabs, pos)
    }

    override fun onResume() {
        super.onResume()
        createPresenter().resume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList because the bundle stores parcelable lists in that
        // type.
        outState.putParcelableArrayList("tabs", tabs?.let { ArrayList(it) })
        outState.putInt("pos", position)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getContentLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<View>(R.id.rcc_list) as TypeRecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setLoadMoreBesideNum(15)
        // The listener holds the presenter weakly, and onDestroyView clears it again.
        recyclerView?.setLoadingListener(WeakLoadingListener(createPresenter()))
        adapter.apply {
            // context!! requires the fragment to be attached when its view is created.
            register(NativeAdBean::class.java, NativeAdBinder(context!!, this@NewSubSingPagerFragment))
            register(Recordings::class.java, RecordingBinder(context!!, this@NewSubSingPagerFragment))
            // The page key and log source are read now and passed into the binder, so a later tab
            // change through updateTabs does not reach this binder. The lambda tracks the newsong
            // show event for the row and index the binder passes to it.
            register(
                SongBean::class.java,
                SingSongBinder(
                    context!!, this@NewSubSingPagerFragment, getPageKey(), logSource
                ) { index, item ->
                    AnalyticsTracker.track(
                        "sing_singhomepage_newsong_show",
                        AnalyticsTracker.Params()
                            .putValue("label", item.songReason?.reasonType)
                            .putString("module_type", createPresenter().currentTab?.key)
                            .putString("source", sourceName)
                            .putString("song_id", item.id)
                            .putValue("index", index)
                            .putString("r_info", item.rInfo)
                    )
                }

            )
            register(OldSingBanner::class.java, OldSingBannerBinder())
            recyclerView?.setAdapter(adapter)
            // Visible rows are reported each time scrolling settles, and every downward scroll
            // step posts ScrollDownEvent(true).
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportVisibleItems()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy > 0) EventBus.getDefault().post(ScrollDownEvent(true))
                }
            })
        }
        helper.bindRecyclerView(recyclerView)
        emptyView = view.findViewById(R.id.lyt_empty)
        noDataView = view.findViewById(R.id.lyt_empty_no_data)
        retryView = view.findViewById(R.id.ll_nodata_refresh)
        messageView = view.findViewById(R.id.tv_message_2)
        emptyIconView = view.findViewById(R.id.icon_empty)
        subEmptyView = view.findViewById(R.id.lyt_sub_empty)
        errorImageView = view.findViewById(R.id.iv_loading_error)
        retryView?.setOnClickListener(this)
        // Starts disabled; only showLoading during a tab refresh request enables it.
        swipeRefreshLayout.isEnabled = false
        // Moves the spinner's start position 10 pixels above its default and keeps the end
        // position.
        swipeRefreshLayout.setProgressViewOffset(
            false,
            swipeRefreshLayout.progressViewStartOffset - 10,
            swipeRefreshLayout.progressViewEndOffset
        )
        swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        // Subscriptions are made each time the view is created.
        bindEvents()
    }

    /**
     * Stops the presenter and drops the loading listener before the views go away; the presenter
     * itself is released only in onDestroy.
     */
    override fun onDestroyView() {
        createPresenter().stop()
        recyclerView?.setLoadingListener(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        createPresenter().release()
        super.onDestroy()
    }

    /**
     * Each subscription is passed to addDisposable and connects one bus event type to a handler
     * below; the PlayStateEvent and FeedQuietEvent handlers redraw the list inside try blocks.
     */
    private fun bindEvents() {
        addDisposable(
            EventBus.getDefault()
                .toObservable(FeedChangedEvent::class.java).p0(
                    yl0.a_2.a()
                ).F0 { onFeedChanged(it) })
        addDisposable(
            EventBus.getDefault()
                .toObservable(PlayStateEvent::class.java).p0(
                    yl0.a_2.a()
                ).F0 { onFeedChangedSafely(it) })
        addDisposable(
            EventBus.getDefault()
                .toObservable(FeedQuietEvent::class.java).p0(
                    yl0.a_2.a()
                ).F0 { onFeedChangedQuietly(it) })
        addDisposable(
            EventBus.getDefault()
                .toObservable(VipUnlockEvent::class.java).p0(
                    yl0.a_2.a()
                ).F0 { onVipUnlockEvent(it) })
        addDisposable(
            EventBus.getDefault()
                .toObservable(NewSingSubTweetPageFragment.TabRefreshEvent::class.java).p0(
                    yl0.a_2.a()
                ).F0 {
                    onTweetPageEvent(it)
                })
        addDisposable(
            EventBus.getDefault()
                .toObservable(LanguageChangedEvent::class.java).p0(
                    yl0.a_2.a()
                ).F0 { onLanguageChanged(it) })
    }

    private fun onLanguageChanged(it: LanguageChangedEvent) {
        try {
            // Only a language tab reacts, by resolving the selected language again and reloading;
            // any exception thrown here is swallowed.
            if (tabs?.size ?: 0 > position && tabs?.get(position)?.isLanguageTab() == true) {
                SingLanguageManager.resolveSelectedLanguage()
                createPresenter().refresh()
            }
        } catch (e: Exception) {
        }
    }

    private fun onFeedChanged(it: FeedChangedEvent) {
        adapter.notifyDataSetChanged()
    }

    private fun onFeedChangedSafely(it: PlayStateEvent) {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onFeedChangedQuietly(it: FeedQuietEvent) {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Marks every loaded song whose id matches the unlocked song and redraws the list for each
     * match. The items are read as a MultiTypeList, and any failure, including that cast, is
     * ignored.
     */
    private fun onVipUnlockEvent(event: VipUnlockEvent) {
        try {
            val items = adapter.items
            if (items != null) {
                (items as MultiTypeList).itemsData.forEach {
                    if (it is SongBean && it.id == event.songId) {
                        it.isUnlockVipSongPlayad = true
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun onTweetPageEvent(it: NewSingSubTweetPageFragment.TabRefreshEvent) {

        // Reacts only when the request names this tab's key, and getOrNull keeps an unset position
        // from throwing. With nothing loaded the request is dropped; otherwise the list scrolls to
        // the top and refreshes with pendingRefresh set.
        if (it.getCurrentTabKey() == tabs?.getOrNull(position)?.key) {
            if (isNullOrEmpty(songs)) {
                return
            }
            pendingRefresh = true
            recyclerView?.scrollToPosition(0)
            createPresenter().refresh()
        }

    }

    /**
     * While songs are still loaded, the list stays visible and no error is shown. With none
     * loaded, the empty layout shows the network message and no-signal icon when isNetError is
     * true, and the no-content tips with the API error icon otherwise; null counts as false.
     */
    private fun showEmptyOrError(isNetError: Boolean? = false) {
        recyclerView?.setIsNeedLoading(false)
        if (!songs.isNullOrEmpty()) {
            swipeRefreshLayout.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            noDataView?.visibility = View.GONE
        } else {
            swipeRefreshLayout.visibility = View.GONE
            noDataView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            messageView?.visibility = View.VISIBLE
            errorImageView?.visibility = View.VISIBLE
            messageView?.text =
                ResourceUtils.getString(if (isNetError == true) R.string.network_error else R.string.trend_no_content_tips)
            errorImageView?.setImageResource(if (isNetError == true) R.drawable.iv_no_signal else R.drawable.common_icon_api_error)
        }
    }

    /**
     * Used when a load returns nothing. Offline, it falls through to the network error; online, it
     * shows the no-data layout.
     */
    private fun refreshEmptyViews() {
        if (songs?.isNotEmpty() == true) {
            swipeRefreshLayout.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            noDataView?.visibility = View.GONE
        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                showError()
            } else {
                swipeRefreshLayout.visibility = View.GONE
                noDataView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            }
        }
    }

    /**
     * Passes each visible row that has both an item and a bound view holder to
     * adapter.onItemVisible, then commits the log session once. The end index is capped at the
     * adapter's item count, and a negative position, as before layout, ends the report early.
     */
    private fun reportVisibleItems() {
        recyclerView?.let { rcv ->
            val layoutManager = rcv.layoutManager as? LinearLayoutManager ?: return
            val firstPos = layoutManager.findFirstVisibleItemPosition()
            val endPos = layoutManager.findLastVisibleItemPosition()
            val safeEnd = minOf(endPos, adapter.itemCount)
            if (firstPos < 0 || safeEnd < 0) return
            try {
                for (i in firstPos..safeEnd) {
                    val item = adapter.items?.getItemAt(i) ?: continue
                    rcv.findViewHolderForAdapterPosition(i)?.let {
                        adapter.onItemVisible(it, item)
                    }
                }
            } catch (e: Exception) {
                e.message
            }
            LogSession.commit()
        }
    }

    /**
     * Wraps the song in a new Recordings that carries its rInfo so SongPlayer can start singing
     * it, then logs sing_button with the caller's map.
     */
    private fun reportSingClick(i: Int, item: SongBean, map: Map<String, Any?>) {
        SearchReporter.reportItemClick(getPageKey(), logSource, i)
        val recordings = Recordings()
        recordings.song = item
        recordings.rInfo = item.rInfo
        SongPlayer.play(
            context,
            recordings,
            -1L,
            i,
            this,
            null,
            null,
            false,
            false,
            LogBypassBean(
                item.rInfo,
                getPageKey(),
                i.toString()
            )
        )
        LogRecorder.getInstance()
            .logEvent(getPageKey(), "sing_button", logSource, map)
    }

    /**
     * Sets recommend_recording to 1 when the song has ranked recordings and friend_recording to 1
     * when it has a recommendation description; each is 0 otherwise.
     */
    private fun putRecommendFlags(item: SongBean, eventMap: MutableMap<String, Any?>) {
        eventMap["recommend_recording"] = if (isNullOrEmpty(item.rankList)) 0 else 1
        eventMap["friend_recording"] = if (item.recommenDesc.isNullOrEmpty()) 0 else 1
    }

    companion object {
        /**
         * Starts with an empty arguments bundle; the tab list and position are supplied later
         * through updateTabs.
         */
        fun newInstance(): NewSubSingPagerFragment {
            return NewSubSingPagerFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
