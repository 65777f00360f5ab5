/*
 * Shows a song's recordings, weekly or not, as a swipe-to-refresh, paged list backed by
 * BucketViewModel. The song id and weekly flag come from the arguments and are read on first
 * visibility, which starts the first refresh; swipes and scrolling then drive refresh and loadMore
 * through LoadMoreHelper. Observers turn the view model's LiveData into content, empty, error and
 * loading states and into the adapter's item list. Item taps are resolved by position against the
 * view model's current recordings and passed to the host listener or a room launcher.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.component.RadarAnalysisItemComponent
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import viewmodel.BucketViewModel
import refresh.LoadMoreHelper
import binding.RadarAnalysisListBinding
import analytics.AnalyticsTracker
import room.RoomUtils
import launcher.MediaLauncher

class RadarAnalysisListFragment : BaseFragment<RadarAnalysisListBinding>() {

    companion object Factory {
        /**
         * Puts both values in the arguments under the keys onVisible reads back, so they survive
         * the fragment being recreated.
         */
        fun newInstance(songId: String, isWeekly: Boolean): RadarAnalysisListFragment {
            val fragment = RadarAnalysisListFragment()
            fragment.arguments = Bundle().apply {
                putString("key_song_id", songId)
                putBoolean("key_is_weekly", isWeekly)
            }
            return fragment
        }
    }


    private val viewModel: BucketViewModel by viewModels()

    /**
     * Set by the host; each callback that goes through it does nothing while it is null.
     */
    var listener: RadarAnalysisListener? = null
    private val adapter = TraceLegoAdapter()

    private val loadMoreHelper = LoadMoreHelper()

    /**
     * Emptied and refilled in order from each non-empty list the view model emits.
     */
    private val items = mutableListOf<RadarAnalysisItemComponent.RadarItemModel>()
    /**
     * Defaults until first visibility; onRefresh reuses these fields to repeat the first request.
     */
    private var isWeekly = true
    private var songId = ""


    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        // Arguments are read and the first load started only on the first visibility; every later
        // visibility only notifies the listener.
        if (firstVisible) {
            isWeekly = arguments?.getBoolean("key_is_weekly", true) ?: true
            songId = arguments?.getString("key_song_id") ?: ""
            viewModel.refresh(isWeekly, songId)
        }
        listener?.onPageVisible()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        adapter.D(true)
        requireBinding().recyclerView.adapter = adapter
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.x(RadarAnalysisItemComponent(object : RadarAnalysisItemComponent.RadarItemListener {
            override fun onAvatarClick(position: Int) {
                // Resolves the tapped row against the view model's current recordings; getOrNull
                // turns an out-of-range position into a no-op.
                viewModel.currentRecordings().getOrNull(position)?.user?.apply {
                    listener?.onUserClick(userID)
                }
            }

            override fun onRoomClick(position: Int) {
                viewModel.currentRecordings().getOrNull(position)?.user?.apply {
                    // The room type and id are passed through even when the user has no room,
                    // together with a fixed source tag.
                    RoomUtils.openRoom(requireContext(), room?.roomType, room?.roomId, userID, "native_song-detail")
                }
            }

            override fun onItemClick(position: Int) {
                // The whole list is passed along with the tapped recording and its position, which
                // is also recorded in the log record.
                val all = viewModel.currentRecordings()
                viewModel.currentRecordings().getOrNull(position)?.apply {
                    listener?.onPlayRecording(all, this, PlayExtras.fromLogRecord(LogRecordBean.obtain("song_detail:top", "song_detail:top", position)), position, "song_detail_total")
                }
            }
        }))
        requireBinding().refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.refresh_scheme))
        // Attaching both views lets the helper report swipe refreshes and scroll-triggered
        // load-more through the listener set below.
        loadMoreHelper.attachRefreshLayout(requireBinding().refreshLayout)
        loadMoreHelper.attachRecyclerView(requireBinding().recyclerView)
        loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper.LoadMoreListener {
            override fun onLoadMore() {
                viewModel.loadMore()
            }

            override fun onRefresh() {
                viewModel.refresh(isWeekly, songId)
            }

        })
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.recordingsData()
            .observe(this) { list ->
                if (list.isEmpty()) {
                    requireBinding().contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.radar_analysis_empty))
                    requireBinding().contentContainer.getEmptyView().msgTV.setOnClickListener {
                        AnalyticsTracker.track("", "", -1)
                        val recordings = Recordings()
                        // The song comes from the SingSongDetailFragment two levels up; it is null
                        // when this fragment is not inside a RadarAnalysisTabFragment.
                        val fragment = (parentFragment as? RadarAnalysisTabFragment)?.parentFragment as SingSongDetailFragment?
                        recordings.song = fragment?.currentSong()
                        // The Recordings object is new, so recording, invite and user keep their
                        // defaults, and the index is -1.
                        val bean = SMMediaBean()
                        bean.setMediaType("audio")
                                .setSong(recordings.song)
                                .setRecording(recordings.recording)
                                .setUserInvite(recordings.user_invite)
                                .setUser(recordings.user)
                                .setIndex(-1)
                        MediaLauncher.launch(requireContext(), bean, null)
                    }
                    requireBinding().contentContainer.showEmpty()
                } else {
                    requireBinding().contentContainer.showContent()
                    // Each emission replaces the whole list instead of appending, so the list
                    // emitted after loadMore must already hold the earlier pages.
                    items.clear()
                    list.forEach {
                        items.add(it.toItemModel())
                    }
                    adapter.q(items)
                }
            }
        viewModel.nextPageData()
            .observe(this) {
                // Load-more stays on only while there is a next-page value; null or empty stops
                // further paging.
                loadMoreHelper.setLoadMoreEnabled(!it.isNullOrEmpty())
            }
        viewModel.loadFinishedData()
            .observe(this) {
                // False emissions are ignored; only true hides the loading view and ends refresh
                // and load-more indicators.
                if (it) {
                    requireBinding().contentContainer.setLoadingVisible(false)
                    loadMoreHelper.stopRefreshing()
                    loadMoreHelper.hideLoadingItem()
                }
            }
        viewModel.loadErrorData()
            .observe(this) {
                if (it) {
                    // Only true shows the error; false leaves the current state alone.
                    requireBinding().contentContainer.showError(ResourceUtils.getString(R.string.load_failed))
                }
            }
        viewModel.showContentData()
            .observe(this) {
                if (it) {
                    requireBinding().contentContainer.showContent()
                }
            }

    }

    /**
     * The item id is taken from the recording's id.
     */
    private fun Recordings.toItemModel(): RadarAnalysisItemComponent.RadarItemModel =
        RadarAnalysisItemComponent.RadarItemModel(this.recording.id, user, recording)


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RadarAnalysisListBinding =
        RadarAnalysisListBinding.inflate(inflater, container, false)
}
