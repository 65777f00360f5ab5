/*
 * Shows the followed-users feed of the trend page. Each non-empty batch of items gets a sort type
 * row at its head before the base class adds it. On resume the list scrolls back to the track that
 * is playing, if it belongs to this page. showRetry slides in a tips banner and hides it after
 * three seconds, using a main-thread handler that onDestroy clears. The suppressed flag, set
 * through setFooterVisible, stops the banner from showing. newInstance builds the feed URL from
 * the stored sort type at creation time, so the tab's URL keeps that value after the setting
 * changes.
 */
package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import f00.RefreshCurrentEvent as ExhibitBaseAdapter
import app.family2.FollowingFeedFragment
import app.trend.adapter.MomentSortTypeAdapter
import playback.PlayingHelper
import playback.toMediaSource
import playerstate.PlayerState as PlayStatus
import app.session.UserPrefs
import rxbus.EventBus
import trendvisibility.FeedVisibilityManager
import url.UrlBuilder
import config.AppConfig

class TrendFollowFragment : TrendSubFragment() {
    /**
     * True while the base class reports the footer as visible; showRetry then returns without
     * touching the banner.
     */
    private var suppressed = false

    private val noNewContentTipsView: View by bindView(R.id.no_new_content_tips)
    private val topLineView: View by bindView(R.id.top_line)

    override fun isAutoRefresh(): Boolean = TrendBaseFragment.isAutoRefreshEnabled()

    /**
     * Created on first use from the activity's main looper; it stays null if the fragment has no
     * activity at that moment, and every use below is then skipped.
     */
    private val handler: Handler? by lazy {
        activity?.mainLooper?.let { Handler(it) }
    }

    /**
     * The position getters need a LinearLayoutManager or no layout manager at all: a null one
     * falls back to the base version, and any other type throws on the cast.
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
     * The last item that is even partly visible is the position playback starts from.
     */
    override fun getStartPlayPosition(): Int {
        return (mRecyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition()
            ?: super.getStartPlayPosition()
    }

    override fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.trend_no_content_tips))
        mContentContainer.showEmptyState()
    }

    override fun setFooterVisible(visible: Boolean) {
        // No footer view is toggled here; the value only gates showRetry.
        suppressed = visible
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending three-second hide so it cannot run after the fragment is gone.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onVisible(currentInTop: Boolean) {
        super.onVisible(currentInTop)
        FeedVisibilityManager.let {
            it.setVisible(true)
            // setVisible(true) runs on every call, while onTopVisible runs only when this page is
            // the top one.
            if (currentInTop) {
                it.getInstance().onTopVisible()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        scrollToPlayingMusic()
    }

    override fun createPresenter(): FollowingFeedFragment {
        return FollowingFeedFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topLineView.isVisible = false
    }

    override fun getPageTag(): String = "trend_following"

    /**
     * Works on a copy, so the caller's list is not changed. For example, [live, A, B] becomes
     * [live, SortTypeItem(true), A, B] and [A, B] becomes [SortTypeItem(false), A, B]. An empty
     * batch is passed on with no sort row.
     */
    override fun appendItems(models: List<Any>, init: Boolean) {
        val newData = ArrayList<Any>()
        newData.addAll(models)
        var hasLive = false
        // Only sets hasLive; the list this returns is not used.
        models.map { item ->
            when (item) {
                is TrendLiveRecommendViewModel -> {
                    hasLive = true
                }

                else -> {}
            }
        }
        if (!models.isNullOrEmptyList()) {
            // The sort type row goes after the live recommendation when one is present
            if (hasLive) {
                // Index 1 is used whatever the position of the live item, so the row follows it
                // only when the live item comes first.
                newData.add(1, MomentSortTypeAdapter.SortTypeItem(true))
            } else {
                newData.add(0, MomentSortTypeAdapter.SortTypeItem(false))
            }
        }
        super.appendItems(newData, init)
    }

    private fun scrollToPlayingMusic() {
        // Runs only if the presenter has content, playback is active, the playing page tag equals
        // this page's tag and the adapter holds items.
        if (presenter.hasContent() && PlayStatus.isPlaying() && PlayingHelper.instance.playingPageTag == getPageTag() && !mAdapter.data.isNullOrEmptyList()) {
            val list = mAdapter.data
            var holderIndex = -1
            var findItem = false
            for (item in list) {
                // holderIndex counts every item, not just music items, so after the break it
                // equals the adapter position of the match.
                holderIndex++
                if (item is TrendTweetMusicVideoViewModel || item is TrendTweetMusicAudioViewModel) {
                    val item = item as TweetBaseViewModel
                    // For a repost, the media source comes from the reposted tweet's recording
                    // rather than the outer tweet's recording.
                    val media = if (item.tweetBean?.repost != null) {
                        item.tweetBean?.repost?.recoding?.toMediaSource(null, PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS)
                    } else {
                        item.tweetBean?.recoding?.toMediaSource(null, PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS)
                    }
                    // Stops at the first music item whose recording matches the current media. For
                    // example, data [sort row, text tweet, matching audio tweet] ends with
                    // holderIndex 2.
                    if (media?.isSameRecording(PlayingHelper.instance.currentMedia()?.mediaId ?: "") == true) {
                        findItem = true
                        break
                    }
                }
            }
            // findItem stays false when nothing matched, so the list is not moved even though
            // holderIndex has reached the last index.
            if (holderIndex > -1 && findItem) {
                mRecyclerView.scrollToPosition(holderIndex)
            }
        }
    }

    override fun showRetry() {
        if (suppressed) return
        if (isAdded) {
            // Clearing any earlier hide means each call restarts the three-second timer.
            handler?.removeCallbacksAndMessages(null)
            noNewContentTipsView.setOnClickListener { EventBus.getInstance().post(ExhibitBaseAdapter(2)) }
            // A banner that is already showing is not animated in again; only its hide timer is
            // reset.
            if (noNewContentTipsView.visibility != View.VISIBLE) {
                val anim = AnimationUtils.loadAnimation(App, R.anim.top_to_down_enter)
                anim.setAnimationListener(object : Animation.AnimationListener {

                    override fun onAnimationStart(animation: Animation?) {
                        // The view becomes visible when the enter animation starts, so it is
                        // visible while it slides in.
                        noNewContentTipsView.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                noNewContentTipsView.startAnimation(anim)
            }
            // After 3000 ms the exit animation runs only if the banner is still visible, and the
            // view is set to GONE when it ends. Any exception thrown while doing this is caught
            // and ignored.
            handler?.postDelayed({
                try {
                    if (noNewContentTipsView.visibility == View.VISIBLE) {
                        val anim = AnimationUtils.loadAnimation(App, R.anim.top_to_up_exit)
                        anim.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                noNewContentTipsView.visibility = View.GONE
                            }

                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                        noNewContentTipsView.startAnimation(anim)
                    }
                } catch (e: Exception) {
                }
            }, 3000)
        }
    }

    companion object {
        fun newInstance(tabCategory: TrendTabCategory?): TrendFollowFragment {
            val fragment = TrendFollowFragment()
            val bundle = Bundle()
            // The sort type is read from UserPrefs here and appended as the type query parameter.
            // With a null tabCategory no URL is set and a null value is stored under "trend_tabs".
            tabCategory?.setUrl(UrlBuilder.build(AppConfig.DownloadConfig.getBaseUrl() + "/sm/feeds/following?type=" + UserPrefs.instance.momentSortType2))
            bundle.putParcelable("trend_tabs", tabCategory)
            fragment.arguments = bundle
            return fragment
        }
    }
}
