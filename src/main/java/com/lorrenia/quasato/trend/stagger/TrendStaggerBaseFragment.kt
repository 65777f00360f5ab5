/*
 * Base fragment for two-column staggered trend feeds. It builds four lazily created presenters
 * (image, audio, video, recording) from the feed presenter's tab key, tab name and page name, the
 * application's HTTP client, the fragment manager and a shared refresh runnable. It passes them,
 * along with two banner listeners, into a TrendStaggerAdapter. Each presenter is first touched in
 * createAdapter or onViewCreated, so the feed presenter must exist by then. appendItems keeps only
 * item types the grid can show before handing them to the superclass, and shouldLoadMore asks for
 * the next page once the list nears its end and a loading item sits at the tail.
 */
package com.lorrenia.quasato.trend.stagger

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.MelodiApplication as StarMakerApplication
import app.binder.BinderAdapter
import com.lorrenia.quasato.player.PlayerHelper
import com.melodi.android.melodi.R
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.bean.TrendNoContentViewModel
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.stagger.component.AbstractTrendMusicAdapter
import com.lorrenia.quasato.trend.stagger.component.StaggerPostGuideComponent as QuickPostItemBinder
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import app.trend.adapter.MomentSortTypeAdapter
import android.content.Context
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.trend.component.banner.SquareBannerComponent
import com.lorrenia.quasato.trend.component.banner.TrendBannerComponent
import trendpresenter.TrendImagePresenter
import trendpresenter.TrendMusicPresenter
import trendpresenter.TrendRecordingPresenter

abstract class TrendStaggerBaseFragment : TrendSubFragment() {
    /**
     * All four presenters share this runnable. It calls onRefreshRequested when it runs, so a
     * subclass override takes effect for every presenter.
     */
    private val refreshRunnable = Runnable {
        onRefreshRequested()
    }

    open fun onRefreshRequested() {}

    /**
     * Returning true keeps an item in appendItems even when its type is not in the accepted list.
     */
    open fun shouldSkipModel(model: Any): Boolean = false
    /**
     * The presenter is built on first access, so the tab key, tab name and page name are read from
     * the feed presenter at that moment, not when the fragment is constructed.
     */
    private val imagePresenter: TrendImagePresenter by lazy {
        TrendImagePresenter(presenter.getTabKey(), presenter.getTabName(), presenter.pageName, StarMakerApplication.applicationComponent.httpClient, fragmentManager, refreshRunnable)
    }
    private val audioPresenter: TrendMusicPresenter<TrendTweetMusicAudioViewModel> by lazy {
        TrendMusicPresenter(presenter.getTabKey(), presenter.getTabName(), presenter.pageName, StarMakerApplication.applicationComponent.httpClient, fragmentManager, refreshRunnable)
    }
    /**
     * The audio and video presenters are separate instances of the same class, so each keeps its
     * own state for its item type.
     */
    private val videoPresenter: TrendMusicPresenter<TrendTweetMusicVideoViewModel> by lazy {
        TrendMusicPresenter(presenter.getTabKey(), presenter.getTabName(), presenter.pageName, StarMakerApplication.applicationComponent.httpClient, fragmentManager, refreshRunnable)
    }
    private val recordingPresenter: TrendRecordingPresenter by lazy {
        TrendRecordingPresenter(presenter.getTabKey(), presenter.getTabName(), presenter.pageName, StarMakerApplication.applicationComponent.httpClient, fragmentManager, refreshRunnable)
    }

    private val audioListener: AbstractTrendMusicAdapter.TrendInteraction<TrendTweetMusicAudioViewModel>
        get() = audioPresenter

    private val videoListener: AbstractTrendMusicAdapter.TrendInteraction<TrendTweetMusicVideoViewModel>
        get() = videoPresenter

    /**
     * The stagger feed's two banner cards hand their shows and taps on to the feed's banner listener,
     * which logs them and opens the tapped banner's link.
     */
    private val bannerInterAction = object : TrendBannerComponent.TrendBannerListener {
        // The banner index is dropped here and in the other two callbacks; only the container and
        // the model are passed on.
        override fun onContainerShow(containerType: String?, containerId: String?) =
            bannerListener.onBannerShow(containerType, containerId)

        override fun onBannerExposed(containerType: String?, containerId: String?, index: Int, model: BannerBean) =
            bannerListener.onBannerItemShow(containerType, containerId, model)

        override fun onBannerClick(containerType: String?, containerId: String?, index: Int, model: BannerBean) =
            bannerListener.onBannerItemClick(containerType, containerId, model)
    }

    private val squareBannerListener = object : SquareBannerComponent.SquareBannerListener {
        override fun onContainerShow(containerType: String?, containerId: String?) =
            bannerListener.onBannerShow(containerType, containerId)

        override fun onBannerExposed(containerType: String?, containerId: String?, index: Int, model: BannerBean) =
            bannerListener.onBannerItemShow(containerType, containerId, model)

        // The context is dropped as well as the index, so both banner kinds reach the same three
        // bannerListener calls.
        override fun onBannerClick(context: Context, containerType: String?, containerId: String?, index: Int, model: BannerBean) =
            bannerListener.onBannerItemClick(containerType, containerId, model)
    }

    override fun createLayoutManager(): StaggeredGridLayoutManager =
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).also { it.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE }

    override fun createAdapter(): BinderAdapter {
        val adapter = TrendStaggerAdapter(
            bannerInterAction,
            squareBannerListener,
            audioListener,
            videoListener,
            recordingPresenter,
            imagePresenter,
            publishBarListener,
            recordingListener,
            filterListener,
            PlayerHelper,
            presenter.getTabKey(),
            getCustomParams(),
            getAdapterLogParams(),
        )
        // Subclasses get the adapter after it is built and before it is returned;
        // TopicStaggerFragment adds its item background config here.
        onConfigureAdapter(adapter)
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These calls come after super so the view exists. Only the audio and video presenters
        // receive the play-error listener.
        audioPresenter.setPageTag(getPageTag())
        audioPresenter.setPlayErrorListener(addDataEventListener)
        videoPresenter.setPageTag(getPageTag())
        videoPresenter.setPlayErrorListener(addDataEventListener)
        imagePresenter.setPageTag(getPageTag())
        recordingPresenter.setPageTag(getPageTag())
    }

    override fun shouldLoadMore(): Boolean {
        val lastVisiblePosition = findLastVisiblePosition()
        // A negative position means nothing is laid out yet. For example, with 30 items the
        // threshold is 21: last visible 22 with a LoadingModel as the last or second-to-last item
        // gives true, while last visible 20 gives false. The second-to-last slot is checked so
        // that one trailing item after the loading model still allows paging.
        return if (lastVisiblePosition < 0) false else lastVisiblePosition >= mAdapter.data.size - 9 &&
                (mAdapter.data?.getOrNull(mAdapter.data.lastIndex) is LoadingAdapter.LoadingModel ||
                        mAdapter.data?.getOrNull(mAdapter.data.lastIndex - 1) is LoadingAdapter.LoadingModel)
    }

    override fun getFirstCompletelyVisiblePosition(): Int {
        // One position comes back per span, so with two columns the array has two entries. The
        // first column's entry is returned, or -1 if the array is empty.
        val positions = (mRecyclerView.layoutManager as StaggeredGridLayoutManager).findFirstCompletelyVisibleItemPositions(null)
        return if (positions.isEmpty()) -1 else positions[0]
    }

    /**
     * First column's first position that is at least partly visible, where getFirstCompletelyVisiblePosition
     * needs it fully visible.
     */
    override fun getFirstVisiblePosition(): Int {
        val positions = (mRecyclerView.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
        return if (positions.isEmpty()) -1 else positions[0]
    }

    override fun getLastCompletelyVisiblePosition(): Int {
        val positions = (mRecyclerView.layoutManager as StaggeredGridLayoutManager).findLastCompletelyVisibleItemPositions(null)
        // Takes the last column's entry. With [15, 14] it returns 14, so this is not always the
        // larger of the two.
        return if (positions.isEmpty()) -1 else positions[positions.size - 1]
    }

    /**
     * Same as getLastCompletelyVisiblePosition but counts partly visible items, taking the last
     * column's last visible position, or -1 when the array is empty.
     */
    open fun getFourthIndex(): Int {
        val positions = (mRecyclerView.layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
        return if (positions.isEmpty()) -1 else positions[positions.size - 1]
    }

    override fun appendItems(items: List<Any>, refresh: Boolean) {
        val filtered = mutableListOf<Any>()
        // 仅保留瀑布流可展示的数据类型
        filtered.addAll(
            items.filter { item ->
                val isMatched = item is TrendTweetMusicAudioViewModel ||
                        item is TrendTweetMusicVideoViewModel ||
                        item is TrendTweetVideoViewModel ||
                        item is TrendTweetImageViewModel ||
                        item is TrendBannerComponent.TrendBannerModel ||
                        item is SquareBannerComponent.SquareBannerModel ||
                        item is LoadingAdapter.LoadingModel ||
                        item is NoMoreAdapter.NoMoreModel ||
                        item is ActionAdapter.ActionModel ||
                        item is LoadMoreComponent.Model ||
                        item is TrendNoContentViewModel ||
                        item is BannerItemBinder.BannerModel ||
                        item is MomentSortTypeAdapter.SortTypeItem ||
                        item is TrendTweetPublishBarViewModel ||
                        item is TrendRecordingPublishBarViewModel ||
                        item is MomentsHeaderCountViewModel ||
                        item is QuickPostItemBinder.PostGuideModel ||
                        item is NativeAdBean
                // Items of any other type are dropped here. The relative order of the kept items
                // is unchanged.
                isMatched || shouldSkipModel(item)
            },
        )
        // The refresh flag is passed through unchanged, so the filtering applies equally to first
        // pages and appended pages.
        super.appendItems(filtered, refresh)
    }

    open fun getCustomParams(): Map<String, Any> = mapOf(
        "page_class_name" to this@TrendStaggerBaseFragment.javaClass.simpleName,
    )

    override fun getLayoutResId(): Int = R.layout.fragment_trending_stagger
}
