/*
 * Shows trend rankings in a list, loading them from the view model on first lazy load and again on
 * pull-to-refresh. A boolean argument stored by newInstance and read in onCreate decides whether
 * the header is shown and whether the root gets a plain background. The requestStatus observer
 * turns each request state into the container's loading, content, empty or warning view, and the
 * warning button retries the load. Taps from the category component reach the listener, which
 * either plays one recording through PlaybackHelper or plays a recording and then starts a
 * playlist of the rank's items.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.playerold.playlist.PlaylistPlayerFactory
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.component.RankCpRankComponent
import com.lorrenia.quasato.trend.subpage.billboard.component.TrendListCategoryComponent
import com.lorrenia.quasato.trend.subpage.billboard.model.RankListItem
import com.lorrenia.quasato.trend.subpage.billboard.viewmodel.TrendAllListViewModel
import pagelog.PageLogHelper
import playparams.PositionParams
import databinding.TrendAllListBinding
import playback.PlaybackHelper

class TrendAllListFragment : BaseFragment<TrendAllListBinding>() {
    /**
     * Defaults to false when the fragment was created without arguments; it must be set in
     * onCreate before onInitView reads it.
     */
    private var inTrendMainPage: Boolean = false
    val viewModel: TrendAllListViewModel by viewModels()
    /**
     * Declared before adapter because the adapter initializer passes it to
     * TrendListCategoryComponent; swapping the two properties would hand the component a null
     * listener.
     */
    private val listener = object : TrendListener {
        override fun onPlayClicked(bean: TrendResponseItemModel?) {
            // Taps are ignored when the item is null or the fragment is no longer attached to an
            // activity.
            bean ?: return
            val context = activity ?: return
            val recording = bean.tweetBean.recoding
            // When the tweet has no recording, no player is created and the tap does nothing.
            val player = recording?.let {
                PlaylistPlayerFactory.create(
                    it,
                    LogRecordBean.obtain(pageName, sourceName),
                    PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS
                )
            } ?: return

            // A failed start shows a toast instead of throwing.
            PlaybackHelper.play(player, context, pageName, sourceName, failed = {
                ToastUtils.show(ResourceUtils.getString(R.string.a80))
            })
        }

        // Plays the tapped recording (or the reposted one) and queues the rank's items as the playlist.
        override fun onRankItemClicked(rank: RankListItem, tweetBean: TweetBean, position: Int) {
            // A repost's recording wins; if a repost exists but has no recording, this returns
            // without falling back to the tweet's own recording.
            val recording: Recordings = (if (tweetBean.repost != null) {
                tweetBean.repost?.recoding
            } else {
                tweetBean.recoding
            }) ?: return
            // The 0 becomes PlayExtras.position, and the log bean carries the tapped row index as
            // text, for example row 3 as "3".
            playRecordings(
                recording,
                0,
                TweetTrendLogBean(
                    PageLogHelper.getPageSource(eventPageName(), null),
                    eventPageName(),
                    position.toString(),
                    tweetBean.grade,
                    tweetBean.rInfo,
                    null
                )
            )
            // A null items list becomes an empty list, so PlaylistManager.play is always called
            // with a non-null list.
            PlaylistManager.play(PositionParams<TrendResponseItemModel>(null, position), null, eventPageName(), rank.items ?: emptyList())
        }
    }
    private val adapter = LegoAdapter().apply {
        x(TrendListCategoryComponent(listener))
        x(RankCpRankComponent("rank"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inTrendMainPage = arguments?.getBoolean(KEY_IS_MAIN_PAGE) ?: false
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The lazy first load passes false, while the swipe gesture below passes true.
        viewModel.refresh(false)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.headerView.isVisible = inTrendMainPage
        if (!inTrendMainPage) {
            binding.rootLayout.setBackgroundResource(R.color.M1)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        // Moves the spinner's start offset up by 10 pixels and keeps its end offset unchanged.
        binding.refreshLayout.setProgressViewOffset(false, binding.refreshLayout.progressViewStartOffset - 10, binding.refreshLayout.progressViewEndOffset)
        binding.refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.G0))
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh(true)
        }
    }

    override fun onBindViewModel() {
        super.onBindViewModel()
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed and binding is
        // never touched after that.
        viewModel.requestStatus.observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.LOADING -> {
                    // Each state clears the swipe spinner, so during loading only the container's
                    // own loading view is visible.
                    binding.refreshLayout.setRefreshing(false)
                    binding.contentContainer.showLoading()
                }
                ReqState.SUCCESS -> {
                    binding.refreshLayout.setRefreshing(false)
                    // A null list is handled the same as an empty one and shows the empty view.
                    if (it.data?.isNotEmpty() == true) {
                        // The cast is unchecked, so elements are not checked against the type
                        // here.
                        @Suppress("UNCHECKED_CAST")
                        adapter.q(it.data as List<Any>)
                        binding.contentContainer.showContent()
                    } else {
                        binding.contentContainer.showEmpty()
                    }
                }
                ReqState.FAIL -> {
                    binding.refreshLayout.setRefreshing(false)
                    binding.contentContainer.showWarning()
                    binding.contentContainer.setWarningMessage(it.message)
                    binding.contentContainer.setWarningButtonText(ResourceUtils.getString(R.string.h60))
                    // The retry passes false, the same value as the first lazy load.
                    binding.contentContainer.setWarningClickListener {
                        viewModel.refresh(false)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A null recording is ignored; playback always starts muted with the given log bean attached.
     */
    private fun playRecordings(recordings: Recordings?, openOperationArea: Int, dataSource: TweetTrendLogBean?) {
        if (recordings == null) {
            return
        }

        // The log source here is eventPageName(), whereas onPlayClicked uses sourceName.
        val logRecord = LogRecordBean.obtain(pageName, eventPageName())
        val playExtra = PlayExtras.fromLogRecord(logRecord).apply {
            muted = true
            position = openOperationArea
            trendLog = dataSource
        }
        PlayerHelper.play(recordings, playExtra, eventPageName())
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TrendAllListBinding {
        return TrendAllListBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val KEY_IS_MAIN_PAGE = "is_in_trend_main_page"
        /**
         * The flag is written under KEY_IS_MAIN_PAGE so that onCreate can read it back.
         */
        fun newInstance(isInTrendMainPage: Boolean) = TrendAllListFragment().also {
            it.arguments = Bundle().apply { putBoolean(KEY_IS_MAIN_PAGE, isInTrendMainPage) }
        }
    }

    interface TrendListener {
        fun onPlayClicked(bean: TrendResponseItemModel?)

        fun onRankItemClicked(rank: RankListItem, tweetBean: TweetBean, position: Int)
    }
}
