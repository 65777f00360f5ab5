package com.lorrenia.quasato.trend.subpage

import android.os.Bundle
import android.view.View
import adapter.ComponentAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.trend.base.TrendBasePresenter
import com.quavarex.lego.b_2
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import java.util.Locale
import app.core.MelodiApplication
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import interaction.TrendMusicModel
import interaction.TrendRoomModel
import interaction.TrendTagModel
import interaction.TrendUserModel

/**
 * The presenter must be a TrendTabPage, or the cast in onCreate throws.
 */
abstract class TrendSubFragment : TrendBaseFragment() {

    protected var tabCategory: TrendTabCategory? = null
        private set

    override fun getClassName(): String? {
        // Returns null when the arguments carry no category.
        return tabCategory?.name?.lowercase(Locale.getDefault())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabCategory = arguments?.getParcelable<TrendTabCategory>("trend_tabs")
        (presenter as TrendTabPage).trendTab = tabCategory
    }

    override fun createAdapter() : ComponentAdapter {
        return super.createAdapter().apply {
            onConfigureAdapter(this)
        }
    }

    /**
     * This hook runs on every adapter built by createAdapter.
     */
    open fun onConfigureAdapter(legoAdapter: b_2) {
    }

    open fun isHeaderEnabled(): Boolean = false

    /** Whether the page skips preloading its feed's videos (as by default); a page that preloads says false. */
    open fun isSkipPreload(): Boolean = true

    override fun isPreloadEnabled(): Boolean = !isSkipPreload()

    // The sing home's sub pages (talent stars, playlists) are written against this page under
    // other names: the list and its models, the presenter that loads them, and hooks told when the
    // page shows, is first shown (primed) and is left. They run from the fragment's own resume and
    // pause, since those pages are shown by a fragment transaction and no pager makes them primary.

    private var primed = false

    protected val recyclerView: RecyclerView
        get() = mRecyclerView

    protected val adapter: ComponentAdapter
        get() = mAdapter

    protected val dataSource: ComponentAdapter
        get() = mAdapter

    /** The presenter that loads the page, as a refreshable loader. */
    protected val loader: TrendBasePresenter
        get() = presenter

    protected val emptyStateHelper: ContentContainer
        get() = mContentContainer

    /** The group the rows' presenters share: the page's lifecycle scope. */
    protected val scope: Any
        get() = lifecycleScope

    /** The page's log parameters, which its rows' presenters share. */
    protected val pageParam: Any?
        get() = getPageLogParams()

    protected val isEmptyPage: Boolean
        get() = mAdapter.data.isEmpty()

    fun loadPresenter(): TrendTabPage = presenter as TrendTabPage

    /** The presenter of a page that gives it here rather than through createPresenter. */
    open fun createLoadPresenter(): TrendTabPage =
        throw UnsupportedOperationException("${javaClass.simpleName} gives no presenter")

    override fun createPresenter(): TrendBasePresenter = createLoadPresenter()

    open fun getLayoutResource(): Int = super.getLayoutResId()

    override fun getLayoutResId(): Int = getLayoutResource()

    open fun getSourceName(): String = presenter.sourceName ?: ""

    open fun eventPageName(): String = presenter.pageName

    open fun getCurrentTrendFrom(): String = getSourceName()

    open fun supportsRefresh(): Boolean = true

    open fun onSetupHeader() {}

    /** Where a page gives its list a recycled-view pool of its own; the list keeps its own by default. */
    open fun createPool() {}

    open fun onPrime(isFirstPrime: Boolean) {}

    open fun onResumeVisible(firstVisible: Boolean) {}

    open fun onFragmentVisible(firstVisible: Boolean) {}

    open fun onInvisible() {}

    open fun onFragmentInvisible() {}

    open fun onPageEnd() {}

    /** Logs the page's show, each time it is resumed; a page that logs one adds it here. */
    open fun trackPageShow() {}

    protected fun shouldReportShow(): Boolean = isResumed && !isHidden

    protected fun findLastVisibleItemPosition(): Int = findLastVisiblePosition()

    // The topic page's feed (TopicDetailSubFragment, on TrendTopicAdapter) hands its cards these, built on first
    // use: the music posts' (audio and video; the batch, single-image and two-row cards share one each), and the
    // image, video and text posts'.
    private fun <M : TrendTweetMusicViewModel> musicModel() = TrendMusicModel<M>(presenter.pageName, presenter.sourceName,
        presenter.extraPageName, MelodiApplication.applicationComponent.httpClient, fragmentManager)

    protected val audioBatchListenerRef by lazy { musicModel<TrendTweetMusicAudioViewModel>() }
    protected val videoBatchListenerRef by lazy { musicModel<TrendTweetMusicVideoViewModel>() }
    protected val audioBatchListener get() = audioBatchListenerRef
    protected val videoBatchListener get() = videoBatchListenerRef
    protected val audioPageListener get() = audioBatchListenerRef
    protected val videoPageListener get() = videoBatchListenerRef
    protected val followListener by lazy { TrendUserModel(presenter.pageName, presenter.sourceName, presenter.extraPageName, MelodiApplication.applicationComponent.httpClient, fragmentManager) }
    protected val tweetPublishListener by lazy { TrendTagModel(presenter.pageName, presenter.sourceName, presenter.extraPageName, MelodiApplication.applicationComponent.httpClient, fragmentManager) }
    protected val tweetActionSheetListener by lazy { TrendRoomModel(presenter.pageName, presenter.sourceName, presenter.extraPageName, MelodiApplication.applicationComponent.httpClient, fragmentManager) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!supportsRefresh()) mSwipeRefreshLayout.isEnabled = false
        createPool()
        onSetupHeader()
    }

    override fun onResume() {
        super.onResume()
        val first = !primed
        primed = true
        onResumeVisible(first)
        onFragmentVisible(first)
        trackPageShow()
        onPrime(first)
    }

    override fun onPause() {
        onInvisible()
        onFragmentInvisible()
        onPageEnd()
        super.onPause()
    }
}
