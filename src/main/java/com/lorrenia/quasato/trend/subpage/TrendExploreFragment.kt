/*
 * A trend sub-page that lists tweets in a linear RecyclerView. It builds its adapter from two
 * music helpers and one publish helper, and each helper is tied to the presenter's tab and page.
 * Incoming pages are filtered so that reposted tweets are dropped before they reach the base list.
 * On resume it scrolls to the music item whose recording is playing for this page, then runs an
 * exposure check after layout. Each time the page becomes visible, a one-second timer marks the
 * trend guide as shown and enables explore, unless the page is hidden first.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.MelodiApplication
import app.binder.BinderAdapter
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.trend.base.TrendTweetPageAdapter
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import disposables.Disposable
import exposure.ExposureHelper
import app.family2.TrendLabelFeedFragment
import guide.TrendGuideStore
import playback.MediaSourceFactory
import playback.PlayingHelper
import playerstate.PlayerState
import reactive.Observable
import app.session.UserPrefs
import trendhelper.TweetMusicHelper as MusicHelper
import trendhelper.PublishHelper
import java.util.concurrent.TimeUnit

class TrendExploreFragment : TrendSubFragment() {
    private val topLine by bindView<View>(R.id.top_line)

    /**
     * Lazy, so the presenter is read only on first access, which happens when createAdapter passes
     * the helper in; the presenter must exist by then. The audio and video helpers differ only in
     * the item type they handle.
     */
    private val audioHelper by lazy {
        MusicHelper<TrendTweetMusicAudioViewModel>(presenter.getTabKey(), presenter.getTabName(), presenter.getPageName(), getPageTag(), MelodiApplication.workConfiguration.httpClient, fragmentManager)
    }
    private val videoHelper by lazy {
        MusicHelper<TrendTweetMusicVideoViewModel>(presenter.getTabKey(), presenter.getTabName(), presenter.getPageName(), getPageTag(), MelodiApplication.workConfiguration.httpClient, fragmentManager)
    }
    private val publishHelper by lazy {
        PublishHelper(presenter.getTabKey(), presenter.getTabName(), presenter.getPageName(), MelodiApplication.workConfiguration.httpClient, fragmentManager)
    }
    private var hideTimer: Disposable? = null

    // Scrolls to the music item whose recording is the one currently playing for this page.
    private fun scrollToPlayingRecording() {
        // Acts only when the list has content, the player is playing and the playing page tag
        // equals this page's tag "trend_explore", so playback started on another page never moves
        // this list.
        if (presenter.hasContent() && PlayerState.isPlaying() && PlayingHelper.playingPageTag == getPageTag()) {
            if (!mAdapter.items.isNullOrEmpty()) {
                val index = mAdapter.items.indexOfFirst {
                    // Items that are not music tweets, such as publish bars or loading rows, never
                    // match.
                    if (it !is TrendTweetMusicVideoViewModel && it !is TrendTweetMusicAudioViewModel) {
                        return@indexOfFirst false
                    }
                    val model = it as TweetBaseViewModel
                    // When the tweet carries a repost, the reposted tweet's recording is compared;
                    // otherwise its own. A missing recording gives a null source, which counts as
                    // no match.
                    val source = if (model.tweetBean?.repost != null) {
                        model.tweetBean?.repost?.recoding?.let { recording ->
                            MediaSourceFactory.create(recording, null, PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS)
                        }
                    } else {
                        model.tweetBean?.recoding?.let { recording ->
                            MediaSourceFactory.create(recording, null, PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS)
                        }
                    }
                    // With no current media the id compared is empty; a null source yields false.
                    source?.isSameRecording(PlayingHelper.currentMedia()?.mediaId
                            ?: "") ?: false
                }
                // indexOfFirst returns -1 when nothing matches; the list then stays where it is.
                if (index > -1) {
                    mRecyclerView.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Each position getter falls back to the base implementation when no layout manager is set.
     */
    override fun getFirstCompletelyVisiblePosition(): Int {
        return (mRecyclerView.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()
                ?: super.getFirstCompletelyVisiblePosition()
    }

    override fun getFirstVisiblePosition(): Int {
        return (mRecyclerView.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
                ?: super.getFirstVisiblePosition()
    }

    override fun getLastCompletelyVisiblePosition(): Int {
        return (mRecyclerView.layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition()
                ?: super.getLastCompletelyVisiblePosition()
    }

    /**
     * Playback starts from the last visible item, not the first.
     */
    override fun getStartPlayPosition(): Int {
        return (mRecyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition()
                ?: super.getStartPlayPosition()
    }

    /**
     * The preload flag is passed inverted, so the adapter gets true exactly when preloading is
     * off.
     */
    override fun createAdapter(): BinderAdapter = TrendTweetPageAdapter(
            audioHelper,
            videoHelper,
            publishHelper,
            publishBarListener,
            recordingListener,
            playerHelper,
            !isPreloadEnabled(),
            getTabName(),
            getAdapterLogParams()
    )

    /**
     * Compared with PlayingHelper.playingPageTag in scrollToPlayingRecording and passed to both
     * music helpers.
     */
    override fun getPageTag(): String {
        return "trend_explore"
    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    override fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.trend_no_content_tips))
        mContentContainer.showEmptyState()
    }

    override fun createPresenter(): TrendLabelFeedFragment {
        return TrendLabelFeedFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Hiding cancels a pending timer and clears it, so the next show starts a fresh one-second
     * count. The null check stops a second timer from starting if the page is shown again while
     * one is pending.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hideTimer?.dispose()
            hideTimer = null
        } else if (hideTimer == null) {
            hideTimer = Observable.timer(1, TimeUnit.SECONDS).subscribe {
                TrendGuideStore.isShown = true
                UserPrefs.enableExplore = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        scrollToPlayingRecording()
        // Posted so the exposure check runs after the scroll above and any pending layout pass.
        mRecyclerView.post { ExposureHelper.check(mRecyclerView) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topLine.visibility = View.VISIBLE
    }

    // Keeps only original (non-reposted) tweets and the list's own helper items.
    override fun appendItems(models: List<Any>, hasMore: Boolean) {
        // Example: a reposted music-audio item is dropped, an original one is kept, a publish bar
        // is kept, and any type not listed is dropped. hasMore is passed on unchanged.
        super.appendItems(models.filter {
            (it is TrendTweetMusicAudioViewModel && it.repost == null)
                    || (it is TrendTweetMusicVideoViewModel && it.repost == null)
                    || (it is TrendTweetVideoViewModel && it.repost == null)
                    || it is LoadingAdapter.LoadingModel
                    || it is NoMoreAdapter.NoMoreModel
                    || it is TrendTweetPublishBarViewModel
                    || it is TrendRecordingPublishBarViewModel
                    || it is TrendRecordEntranceViewModel
        }, hasMore)
    }

    companion object {
        /**
         * The category is stored under "trend_tabs", the key the base page reads.
         */
        fun newInstance(tabCategory: TrendTabCategory): TrendExploreFragment {
            return TrendExploreFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("trend_tabs", tabCategory)
                }
            }
        }
    }
}
