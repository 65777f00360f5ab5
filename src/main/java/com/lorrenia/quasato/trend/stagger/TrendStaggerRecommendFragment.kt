/*
 * Shows the recommended staggered feed through a TrendBillboardPage presenter, with its own topic,
 * ranking, tips and card binders. It links the grid to cover preloading: a preloader is built when
 * the recycler view has a staggered layout, handed to CoverPreloadFlow on resume, and removed on
 * pause. Preload events from the event bus reset that preloader. After a login event, the reward
 * guide is shown either right away or, if that fails, once the next batch of items is appended.
 * When the page resumes, playback is stopped if the playing recording appears in this page's list.
 */
package com.lorrenia.quasato.trend.stagger

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.growth.purse.guide.SeeRewardGuide
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.preload.PreloadClearEvent
import com.lorrenia.quasato.trend.preload.PreloadRefreshEvent
import com.lorrenia.quasato.trend.preload.RecyclerViewPreloader
import com.lorrenia.quasato.trend.stagger.component.BillboardRankingComponent
import com.lorrenia.quasato.trend.stagger.component.MomentCpRankAdapter
import com.lorrenia.quasato.trend.stagger.component.SquareTopicPagerAdapter
import com.lorrenia.quasato.trend.stagger.component.TopicListComponent
import com.lorrenia.quasato.trend.stagger.component.TrendTopicCardBinder
import com.lorrenia.quasato.trend.stagger.component.UnreadCommentTipsBinder
import com.lorrenia.quasato.trend.subpage.TrendBillboardPage
import com.lorrenia.quasato.trend.subpage.TrendUrlConfig
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.user.kit.FollowSceneTracker
import eventbus.EventBus
import events.UserLoginEvent
import feedtype.TrendFeedType
import itemconfig.ItemBackgroundConfig
import java.util.concurrent.TimeUnit
import notice.TrendTipsManager
import playback.PlaybackState
import playing.PlayingHelper
import refresh.FeedRefreshHelper
import tabdata.TrendTabDataSource
import app.trend.adapter.TopicListAdapter
import trendcard.TrendCardComponent
import urlutil.UrlHelper

class TrendStaggerRecommendFragment : TrendStaggerBaseFragment() {
    /**
     * Set to true by the login event when the reward guide could not be shown at that moment. The
     * next appendItems call clears it and tries the guide again.
     */
    private var hasPendingRefresh = false
    /**
     * Stays null unless setupRecyclerView finds a StaggeredGridLayoutManager, so every use goes
     * through a safe call.
     */
    private var preloadManager: RecyclerViewPreloader? = null
    private val preloadDataProvider by lazy {
        TrendTabDataSource(presenter.tabKey, presenter.tabName)
    }
    private val billboardCallback = object : BillboardRankingComponent.EmptyAdapterCallback {}

    override fun onResumeFragment() {
        if (!isPageShown) {
            AnalyticsTracker.logPageShow("momentrecommendpage", null)
        }
        super.onResumeFragment()
        // The preloader is registered after super, and onPauseFragment clears it again, so only a
        // resumed page feeds the preload flow.
        CoverPreloadFlow.getInstance().setPreloader(preloadManager)
        // Binds the follow scene for "square" on each resume, and onFirstLoad unbinds it.
        FollowSceneTracker.bindScene("square", mapOf("square_detail" to "square_tab_recommend"))
    }

    override fun createPresenter(): TrendBillboardPage {
        return TrendBillboardPage(true).apply {
            getRequestParams().setFeedKey(TrendFeedType.SQUARE_RECOMMEND.key)
        }
    }

    override val presenter: TrendBillboardPage
        get() = super.presenter as TrendBillboardPage

    override val pageTitle: String
        get() = "squarerecommendpage"

    override val pageTag: String?
        get() = "trend_popular"

    override fun onPauseFragment() {
        super.onPauseFragment()
        CoverPreloadFlow.getInstance().setPreloader(null)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        // Calls isHeaderEnabled without using its result.
        isHeaderEnabled()
    }

    override val customParams: Map<String, Any>?
        get() = mapOf("page_class_name" to "TrendStaggerRecommendFragment")

    override fun onFirstLoad() {
        super.onFirstLoad()
        FollowSceneTracker.unbindScene("square")
    }

    override fun onConfigureAdapter(legoAdapter: com.quavarex.lego.b_2) {
        val empty = RecommendEmptyCallback()
        // Each binder is registered with the adapter here. The background config receives the
        // recommend empty callback together with the value 1.
        legoAdapter.B(
            SquareTopicPagerAdapter(
                filterListenerPresenter
            )
        )
        legoAdapter.B(BillboardRankingComponent(billboardCallback))
        val momentCpRankAdapter =
            MomentCpRankAdapter(className)
        legoAdapter.B(momentCpRankAdapter)
        val topicListComponent =
            TopicListComponent(emptyPresenter)
        legoAdapter.B(topicListComponent)
        legoAdapter.B(UnreadCommentTipsBinder())
        legoAdapter.B(TrendTopicCardBinder())
        val delegate = ItemBackgroundConfig(empty, 1)
        legoAdapter.B(delegate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The login event is sticky, so it is removed once handled. Otherwise the same login would
        // be handled again on a later subscription.
        addDisposable(
            EventBus.getInstance().toStickyObservable(
                UserLoginEvent::class.java
            )
                .p0(yl0.a_2.a())
                .F0 { event: UserLoginEvent ->
                    EventBus.getInstance().removeSticky(
                        UserLoginEvent::class.java
                    )
                    // The flag is set first and cleared only if the guide shows now, so a failed
                    // attempt is retried in appendItems.
                    hasPendingRefresh = true
                    if (SeeRewardGuide.tryShow(activity)) {
                        hasPendingRefresh = false
                    }
                }
        )
        // A refresh resets the preloader and then runs its scroll handling at once. A clear event,
        // below, only resets it.
        addDisposable(
            EventBus.getInstance().toObservable(
                PreloadRefreshEvent::class.java
            )
                .p0(yl0.a_2.a())
                .F0 { event: PreloadRefreshEvent ->
                    preloadManager?.reset()
                    preloadManager?.onScrolled()
                }
        )
        addDisposable(
            EventBus.getInstance().toObservable(
                PreloadClearEvent::class.java
            )
                .p0(yl0.a_2.a())
                .F0 { event: PreloadClearEvent ->
                    preloadManager?.reset()
                }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs the playback check on every resume, after the base resume.
        syncMusicPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun shouldSkipModel(model: Any): Boolean {
        // Because && binds tighter than ||, an unread-comment tips model is skipped only when the
        // unread count is above zero. Every other listed type is skipped whatever the count.
        return (model is TopicListAdapter.TopicListBean
                || model is TrendBillboardRankingViewModel
                || model is MomentCpRankViewModel
                || model is TrendCardComponent.Model
                || model is TopicListComponent.TopicListModel
                || model is TrendTopicCardBinder.TopicCardItem
                || TrendTipsManager.getInstance().getUnreadCount() > 0
                && model is UnreadCommentTipsBinder.CommentTipsModel)
    }

    override fun appendItems(models: List<Any>, refresh: Boolean) {
        // The flag is cleared before the call so that one login leads to at most one retry. The
        // models are passed on whether or not the flag was set.
        if (hasPendingRefresh) {
            hasPendingRefresh = false
            // Passes 100 milliseconds to vl0.o_2.W0. Its handler shows the guide only if the
            // activity is still alive at that point.
            addDisposable(
                vl0.o_2.W0(
                    100,
                    TimeUnit.MILLISECONDS
                )
                    .p0(yl0.a_2.a())
                    .F0 { aLong: Long ->
                        if (isActivityAlive(activity)) {
                            SeeRewardGuide.tryShow(activity)
                        }
                    }
            )
        }
        super.appendItems(models, refresh)
    }

    override val isAutoRefresh: Boolean
        get() = TrendBaseFragment.FEATURE_FLAGS.isRecommendAutoRefresh()

    override fun onRefreshRequested() {
        super.onRefreshRequested()
        // The refresh check runs only for users who are not verified.
        if (!AppPrefs.isVerified()) {
            FeedRefreshHelper.checkOnRefresh()
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        if (recyclerView.getLayoutManager() is StaggeredGridLayoutManager) {
            // Built on the grid's layout manager and the adapter, and only when the layout manager
            // is staggered.
            preloadManager = RecyclerViewPreloader(
                recyclerView
                    .layoutManager as StaggeredGridLayoutManager,
                adapter
            )
        }
    }

    // Stops playback when the playing recording belongs to this page's list.
    private fun syncMusicPlayback() {
        // Verified users are never affected. The check also stops early when nothing is playing,
        // when the playing page tag is a different page, or when the list is empty.
        if (AppPrefs.isVerified()) {
            return
        }
        if (!PlaybackState.isPlaying() || PlayingHelper.getPlayingPageTag() != pageTag || isEmptyList(adapter.getItems())) {
            return
        }
        var containsPlayingOrigin = false
        for (item in adapter.getItems()) {
            // Items that are not music tweets, or that have no recording id, are skipped. For
            // example, if the playing media id is r2 and the second music item's recording id is
            // r2, the loop stops there.
            val tweet = (item as? TrendTweetMusicViewModel)?.theMusic?.recording?.id
                ?: continue
            if (tweet == PlayingHelper.getCurrentSource()?.getMediaId()) {
                containsPlayingOrigin = true
                break
            }
        }
        if (containsPlayingOrigin) {
            // The current source is cleared before the player stops, so no playing source remains
            // once playback ends.
            PlayingHelper.setCurrentSource(null)
            AudioPlayerController.getInstance().stop()
        }
    }

    class RecommendEmptyCallback : ItemBackgroundConfig.ItemBinderListener

    companion object {
        fun newInstance(
            tabCategory: TrendTabCategory?,
            url: String?
        ): TrendStaggerRecommendFragment {
            val fragment =
                TrendStaggerRecommendFragment()
            val args = Bundle()
            // The URL is set only when a tab category is given. It is the base URL joined with the
            // given url and passed through UrlHelper.build, and the category is stored under
            // "trend_tabs" even when it is null.
            tabCategory?.setUrl(
                UrlHelper.build(TrendUrlConfig.getBaseUrl() + url)
            )
            args.putParcelable("trend_tabs", tabCategory)
            fragment.arguments = args
            return fragment
        }
    }
}
