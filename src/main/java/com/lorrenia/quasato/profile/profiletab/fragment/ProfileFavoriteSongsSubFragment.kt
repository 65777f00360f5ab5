package com.lorrenia.quasato.profile.profiletab.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b01.BucketViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseLazyFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.sing.listen.helper.ListenLogHelper
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.playmanager.PlayManagerHelper
import com.lorrenia.quasato.profile.helper.ProfileHelper
import com.lorrenia.quasato.profile.profiletab.adapter.PlayAllSongComponent
import com.lorrenia.quasato.profile.profiletab.adapter.ProfileTabLikesComponent
import com.lorrenia.quasato.profile.viewmodel.FavoriteSongsViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.ListenPlayerLogBean
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import d90.AnalyticsHelper
import di.CustomItemAnimator
import es0.PlayEvent
import es0.PlaylistEvent
import es0.PlaylistSource
import hy0.ListState
import refresh.LoadMoreHelper as LoadMoreHelper2
import l41.ProfileFavoriteSongsBinding
import ra0.EventBus
import ra0.RxSchedulers
import rt0.LikesListener
import s71.Consumer
import ts0.RefreshEvent
import xq.AppInfo

class ProfileFavoriteSongsSubFragment :
    BaseLazyFragment<ProfileFavoriteSongsBinding>(),
    LikesListener {

    companion object {
        fun newInstance(bean: TabBean?): ProfileFavoriteSongsSubFragment {
            return ProfileFavoriteSongsSubFragment().apply {
                arguments = bundleOf(
                    "key_data" to bean
                )
            }
        }
    }

    /**
     * Read from arguments on first use. It is null when the fragment was built without a bean, and
     * refreshData then passes a null url.
     */
    private val tabDataLazy: Lazy<TabBean?> = lazy {
        arguments?.getParcelable("key_data")
    }
    private val tabBean: TabBean? by tabDataLazy
    private val loadMoreHelper = LoadMoreHelper2()
    private val adapter = TraceLegoAdapter()
    private val viewModel: FavoriteSongsViewModel by viewModels()

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        adapter.useDiffUtil = true
        adapter.useDirtyFlags = true
        adapter.useHashCache = true
        adapter.detectMoves = true
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(index: Int): Int {
                // The grid has 3 columns. The play-all row and any other item type fill a whole
                // row (span 3), while each liked song takes one cell, so three songs share a row.
                return when (adapter.items[index]) {
                    is PlayAllSongComponent.PlayAllSongModel -> 3
                    is ProfileTabLikesComponent.LikesItem -> 1
                    else -> 3
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        // The list's own size does not depend on its contents, so item changes need no new
        // measurement of the RecyclerView.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        addComponents()
        binding.swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.A1))
        loadMoreHelper.attachRecyclerView(binding.recyclerView)
        loadMoreHelper.attachRefreshLayout(binding.swipeRefresh)
        loadMoreHelper.setLoadMoreEnabled(true)
        // The empty state comes from stateLiveData, not from the helper.
        loadMoreHelper.setCheckEmptyEnabled(false)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onLoadMore() = viewModel.loadMore()
            override fun onRefresh() = refreshData()
        })
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    BucketViewModel.onScrollIdle(recyclerView)
                }
            }
        })
        binding.stateLayout.setWarningClickListener {
            refreshData()
        }
    }

    override fun observeData() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Any state other than Content, LoadMoreFinished and Error shows the empty view.
            // Tapping its message retries.
            if (it == ListState.Content) {
                binding.stateLayout.showContent()
            } else if (it == ListState.LoadMoreFinished) {
                loadMoreHelper.hideLoadingItem()
            } else if (it == ListState.Error) {
                binding.stateLayout.showError(ResourceUtils.getString(R.string.ML))
            } else {
                binding.stateLayout.showEmpty()
                binding.stateLayout.emptyDrawable = drawable.p2
                binding.stateLayout.emptyView.msgTV.text = getString(R.string.kD)
                binding.stateLayout.emptyView.msgTV.setOnDebouncedClick {
                    refreshData()
                }
            }
        }
        // Only true clears the loading, refresh and load-more indicators. False is ignored.
        viewModel.refreshingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                binding.stateLayout.setLoading(false)
                loadMoreHelper.stopRefreshing()
                loadMoreHelper.hideLoadingItem()
            }
        }

        viewModel.listLiveData.observe(viewLifecycleOwner) {
            // Defer the update while the list is scrolling or laying out
            if (binding.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.recyclerView.isComputingLayout) {
                // Submitting while RecyclerView scrolls or computes layout can throw, so the
                // update waits for the next main-loop turn.
                binding.recyclerView.post {
                    adapter.submitItems(it)
                    // A non-null nextCursor means another page exists. Null turns load-more off so
                    // the helper stops asking for pages.
                    if (viewModel.nextCursor != null) {
                        loadMoreHelper.setLoadMoreEnabled(true)
                    } else {
                        loadMoreHelper.setLoadMoreEnabled(false)
                    }
                }
            } else {
                adapter.submitItems(it)
                if (viewModel.nextCursor != null) {
                    loadMoreHelper.setLoadMoreEnabled(true)
                } else {
                    loadMoreHelper.setLoadMoreEnabled(false)
                }
            }
            // Runs on a later main-loop turn, after the update above. When that update was itself
            // posted, this post is queued behind it, so the order still holds. It repeats the same
            // call made when scrolling becomes idle.
            binding.recyclerView.post {
                BucketViewModel.onScrollIdle(binding.recyclerView)
            }
        }
        // One consumer handles refresh, play and playlist events. It refreshes only once data has
        // loaded, so events before the lazy first load start no request.
        val onEvent = Consumer<Any> {
            if (isDataLoaded()) {
                refreshData()
            }
        }
        addDisposable(
            EventBus.getDefault()
                .observe(RefreshEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(onEvent)
        )

        addDisposable(
            EventBus.getDefault()
                .observe(PlayEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(onEvent)
        )

        addDisposable(
            EventBus.getDefault()
                .observe(PlaylistEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(onEvent)
        )
    }

    private fun addComponents() {
        adapter.addComponent(ProfileTabLikesComponent(this))
        adapter.addComponent(PlayAllSongComponent(this))
    }

    override fun onLazyLoad() {
        refreshData()
    }

    fun refreshData() {
        viewModel.refreshList(tabBean?.url)
        // The loading indicator is cleared once refreshingLiveData reports true.
        binding.stateLayout.setLoading(true)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProfileFavoriteSongsBinding =
        ProfileFavoriteSongsBinding.inflate(inflater, container, false)

    override fun onPlaySong(data: TweetContainerBean?) {
        data ?: return
        if (AppInfo.isLoggedIn()) {
            val logParams = ListenLogHelper.createEventBuilder(data)
                .addParam("tab_name", "playlist")
            AnalyticsTracker2.logEvent("sing_listenpage_playbutton_click", logParams)
        }
        val isPlaying = PlaylistManager.getCurrentPlaylist()
        // Without a playlist model nothing plays, but the click event above has already been
        // logged.
        val playListModel = viewModel.getPlayListModel() ?: return
        val listId = playListModel.getPlayListId()
        // The current playlist is reused only when the id, the tapped recording and the playlist
        // type all match. Otherwise a new playlist is built below.
        if (isPlaying != null &&
            isPlaying.getPlaylistId() == listId.toString() &&
            isPlaying.containsRecording(data.tweetBean?.recoding?.recording?.id ?: "") &&
            isPlaying.getPlaylistType() == PlayExtras.PlaylistType.PLAYLIST_REGULAR_COLLECTIONS
        ) {
            // 播放列表和歌曲一样
            if (PlayerManager.getInstance().isPlaying()) {
                // Already playing: open the player page instead of restarting. Otherwise resume
                // playback.
                PlayerHelper.openPlayerPage(requireActivity(), "player_list")
                PlayManagerHelper.setPlaylistMode(true)
            } else {
                PlayerManager.getInstance().play()
                PlayManagerHelper.setPlaylistMode(true)
            }
        } else {
            // 构建播放列表
            val logRecord = AnalyticsHelper.getPageName() to AnalyticsHelper.getPageId()
            val playTrac =
                PlayExtras.fromLogRecord(LogRecordBean(logRecord.first, logRecord.second, 0)).apply {
                    setTrendLog(
                        TweetTrendLogBean(
                            "playlist",
                            "playlist",
                            "-1",
                            -1,
                            "",
                            "",
                            "",
                            null,
                            ListenPlayerLogBean(
                                data.tweetBean?.recoding?.getSongName(),
                                data.listenSongType,
                                data.tweetBean?.recoding?.song?.id,
                                "playlist",
                                "",
                                ""
                            )
                        )
                    )
                    playlistType = PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS
                    // The playlist id is stored so a later tap can be matched against the current
                    // playlist.
                    playlistId = listId.toString()
                }
            // Songs are gathered in adapter order, so playback follows the on-screen order.
            val songList = ArrayList<Recordings>()
            var index = 0
            adapter.items.filterIsInstance<ProfileTabLikesComponent.LikesItem>()
                .forEachIndexed { i, item ->
                    item.data.tweetBean?.recoding?.let { songList.add(it) }
                    // Identity (===) finds the exact tapped item, and i counts only LikesItem
                    // entries, so the play-all row does not shift it: items [PlayAll, A, B, C]
                    // with B tapped give index 1.
                    if (item.data === data) {
                        index = i
                    }
                }
            PlayerHelper.playRecordings(
                songList,
                index,
                playTrac,
                "source_playlist_detail"
            )
            val source = "playlist_detail"
            PlaylistManager.play(
                PlaylistSource(
                    source,
                    index,
                    true
                ),
                null,
                source,
                songList
            )
            PlayManagerHelper.setPlaylistMode(true)
        }
    }

    override fun onPlayAll() {
        // 构建播放列表
        val logRecord = AnalyticsHelper.getPageName() to AnalyticsHelper.getPageId()
        // Yields null when the list is empty, and the log fields below then get nulls.
        val firstItem = adapter.items.getOrNull(0) as? TweetContainerBean
        val playTrac =
            PlayExtras.fromLogRecord(LogRecordBean(logRecord.first, logRecord.second, 0)).apply {
                setTrendLog(
                    TweetTrendLogBean(
                        "playlist",
                        "playlist",
                        "-1",
                        -1,
                        "",
                        "",
                        "",
                        null,
                        ListenPlayerLogBean(
                            firstItem?.tweetBean?.recoding?.getSongName(),
                            firstItem?.listenSongType,
                            firstItem?.tweetBean?.recoding?.song?.id,
                            "playlist",
                            "",
                            ""
                        )
                    )
                )
                playlistType = PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS
            }
        // Without a playlist id, a toast is shown and the method returns before any playback
        // starts.
        viewModel.getPlayListModel()?.getPlayListId()?.toString()?.let {
            playTrac.playlistId = it
        } ?: run {
            ToastUtils.show(ResourceUtils.getString(R.string.ML))
            return
        }
        val songList = ArrayList<Recordings>()
        adapter.items.filterIsInstance<ProfileTabLikesComponent.LikesItem>()
            .takeIf { it.isNotEmpty() }
            ?.mapNotNull { m -> m.data.tweetBean?.recoding }
            ?.toCollection(songList)
        PlayerHelper.playAllRecordings(
            songList,
            0,
            playTrac,
            "source_playlist_detail"
        )
        val source = "playlist_detail"
        PlaylistManager.play(PlaylistSource(source, 0, true), null, source, songList)
        // Set only after both playback calls, as in onPlaySong.
        PlayManagerHelper.setPlaylistMode(true)
        if (AppInfo.isLoggedIn()) {
            val logParams = AnalyticsTracker2.EventBuilder()
                .addParam("tab_name", "playlist")
            AnalyticsTracker2.logEvent("sing_listenpage_playallbutton_click", logParams)
        }
        // Passes the cursor of the next unloaded page, which is null once every page is loaded.
        ProfileHelper.playFromCursor(viewModel.nextCursor, 0, playTrac)
    }
}
