/*
 * Base fragment for trend feed pages that shows a presenter-supplied list of models in a
 * RecyclerView through a ComponentAdapter, whose components get their listeners from lazily built
 * interaction objects that read the presenter. Data arrives through showModels, where a refresh
 * commits a new list and other calls replace the data. After each change, checkLoadMore asks the
 * presenter for more rows once the last visible row nears a trailing LoadingModel footer. When
 * scrolling comes to rest, the fragment preloads media and the next row's images, checks load more
 * and refreshes staggered spans, and its visibility callbacks log page show and stay and trigger
 * refreshes. It also subscribes to RxBus events for model removal, content language and play-queue
 * data, and while resumed it turns the load-more error footer back into a load-more row when the
 * network returns.
 */
package com.lorrenia.quasato.trend.base

import adapter.ComponentAdapter
import adapter.ComponentVisibilityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.CustomItemAnimator as TrendItemAnimator
import app.core.MelodiApplication as QuasaToApplication
import card.TrendBannerComponent
import card.TrendCardComponent
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.scrollToPositionSafely
import com.lorrenia.quasato.core.toolkit.ext.toUriOrNull
import com.lorrenia.quasato.general.base.RefreshableView
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.TopicCardBean
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.player.exo.ExoActualPlayer
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.stagger.StaggeredSpacingDecoration
import com.lorrenia.quasato.trend.viewholder.PlaylistViewHolder as PlayListViewHolder
import com.lorrenia.quasato.view.FastSpeedLayoutManager
import com.lorrenia.quasato.view.TopicCardDialog
import component.TrendContactBarComponent
import component.TrendCustomComponent
import component.TrendFeedbackComponent
import component.TrendHeaderComponent
import component.TrendLabelComponent
import component.TrendLiveComponent
import component.TrendMusicCollabComponent
import app.trend.adapter.TrendMusicAdapter as TrendMusicComponent
import component.TrendMusicRepostComponent
import component.TrendPlayListComponent
import app.trend.adapter.MomentSortTypeAdapter
import app.trend.adapter.TrendRecordingPublishBarAdapter
import app.trend.adapter.TrendTweetPublishBarAdapter
import com.lorrenia.quasato.trend.component.TrendTopicComponent
import app.trend.adapter.TrendTweetTextAdapter as TrendTweetComponent
import com.lorrenia.quasato.trend.component.TrendTweetImageComponent
import com.lorrenia.quasato.trend.component.TrendTweetVideoComponent
import component.TrendUserRecommendComponent
import config.PlayerConfig
import decoration.DividerDecoration as LinearDividerDecoration
import event.RemoveModelEvent
import exposure.ExposureHelper
import exposure.ExposureScrollListener
import feed.FeedInteraction
import com.bumptech.glide.Glide as GlideApp
import imagesize.ImageSizing
import interaction.CardInteraction
import interaction.ContactBarInteraction
import interaction.FeedbackInteraction
import interaction.HeaderInteraction
import interaction.LabelInteraction
import interaction.LiveInteraction
import interaction.MusicCollabInteraction
import interaction.MusicInteraction
import interaction.MusicRepostInteraction
import interaction.RoomSquareInteraction
import interaction.TopicInteraction
import interaction.TweetImageInteraction
import interaction.TrendRoomModel
import interaction.TweetVideoInteraction
import interaction.UserRecommendInteraction
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import page.PageVisibilityListener
import playerevent.PlayerListAddDataEvent
import playqueue.PlayQueueManager
import presenter.PlayListTrendPresenter
import app.deeplink.DeeplinkRouter as Router
import rx.RxBus
import rx.RxSchedulers
import settings.FeatureSettings
import tracker.TrendLogger
import videopreload.VideoPreloader

abstract class TrendBaseFragment : MVPFragment<TrendBasePresenter, TrendView>(), TrendView, PageVisibilityListener,
    RefreshableView {

    // 共用部分
    val mSwipeRefreshLayout: SwipeRefreshLayout by bindView(R.id.contentcontainer_content)
    val mContentContainer: ContentContainer by bindView(R.id.content_container)
    val mRecyclerView: RecyclerView by bindView(R.id.recycler_view)
    val mRoot: FrameLayout? by bindOptionalView(R.id.root)

    /**
     * Set in onAttach only when the parent fragment implements ScrollCallback; it then receives
     * every scroll state change and scroll offset of the list.
     */
    private var mScrollCallback: ScrollCallback? = null

    /**
     * True from onResumeFragment or onResumeFragmentWithoutLog until onPauseFragment;
     * onResumeFragment logs a page show only when this is false, so back-to-back resumes log once.
     */
    private var isPageVisible = false

    private lateinit var orientationHelper: OrientationHelper

    /**
     * Set the first time the delayed check in onVisible starts a refresh; until then any
     * visibility call can trigger the first load.
     */
    private var hasLoaded = false

    /**
     * Wall-clock milliseconds of the last resume; onPauseFragment passes it to logPageStay so the
     * stay is measured from here.
     */
    private var resumeTime: Long = 0

    /**
     * These interactions are lazy because each reads presenter when built, so they are only
     * built on first use, once a presenter exists. The six music ones are first touched in
     * setupPageTag, from onViewCreated.
     */
    private val musicAudioInteraction: MusicInteraction<TrendTweetMusicAudioViewModel> by lazy {
        MusicInteraction<TrendTweetMusicAudioViewModel>(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val musicVideoInteraction: MusicInteraction<TrendTweetMusicVideoViewModel> by lazy {
        MusicInteraction<TrendTweetMusicVideoViewModel>(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val musicAudioRepostInteraction: MusicRepostInteraction<TrendTweetMusicAudioViewModel> by lazy {
        MusicRepostInteraction<TrendTweetMusicAudioViewModel>(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val musicVideoRepostInteraction: MusicRepostInteraction<TrendTweetMusicVideoViewModel> by lazy {
        MusicRepostInteraction<TrendTweetMusicVideoViewModel>(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val musicAudioCollabInteraction: MusicCollabInteraction<TrendTweetMusicAudioViewModel> by lazy {
        MusicCollabInteraction<TrendTweetMusicAudioViewModel>(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val musicVideoCollabInteraction: MusicCollabInteraction<TrendTweetMusicVideoViewModel> by lazy {
        MusicCollabInteraction<TrendTweetMusicVideoViewModel>(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val tweetInteraction: TrendRoomModel by lazy {
        TrendRoomModel(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val tweetVideoInteraction: TweetVideoInteraction by lazy {
        TweetVideoInteraction(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val tweetImageInteraction: TweetImageInteraction by lazy {
        TweetImageInteraction(
            presenter.pageName, presenter.sourceName, presenter.extraPageName,
            QuasaToApplication.applicationComponent.httpClient, fragmentManager
        )
    }
    private val contactBarInteraction: ContactBarInteraction by lazy {
        ContactBarInteraction(presenter.pageName)
    }
    private val headerInteraction: HeaderInteraction by lazy {
        HeaderInteraction(presenter.pageName, presenter.sourceName)
    }
    /**
     * Not lazy, but each of its methods reads presenter only when a banner reports, so building it
     * does not touch the presenter.
     */
    val bannerListener: TrendBannerComponent.Listener = object : TrendBannerComponent.Listener {
        override fun onBannerShow(type: String?, position: String?) {
            TrendLogger.logBannerShow(type, position, presenter.pageName, presenter.sourceName)
        }

        override fun onBannerItemShow(type: String?, position: String?, model: BannerBean) {
            TrendLogger.logBannerItemShow(
                type, position, model.id, model.url, presenter.pageName, presenter.sourceName
            )
        }

        override fun onBannerItemClick(type: String?, position: String?, model: BannerBean) {
            TrendLogger.logBannerItemClick(
                type, position, model.id, model.url, presenter.pageName, presenter.sourceName
            )
            // The click is logged either way, but the banner's url is opened only while the
            // fragment has a context.
            context?.let {
                Router.open(it, model.url)
            }
        }
    }
    private val cardInteraction: CardInteraction by lazy {
        CardInteraction(presenter.pageName, presenter.sourceName)
    }
    private val userRecommendInteraction: UserRecommendInteraction by lazy {
        UserRecommendInteraction(
            presenter.pageName, presenter.sourceName,
            QuasaToApplication.applicationComponent.httpClient
        )
    }
    private val liveInteraction: LiveInteraction by lazy {
        LiveInteraction(
            presenter.pageName, presenter.sourceName,
            QuasaToApplication.applicationComponent.httpClient
        )
    }
    private val roomSquareInteraction: RoomSquareInteraction by lazy {
        RoomSquareInteraction(
            presenter.pageName, presenter.sourceName,
            QuasaToApplication.applicationComponent.httpClient
        )
    }
    private val topicInteraction: TopicInteraction by lazy {
        TopicInteraction(
            presenter.pageName, presenter.sourceName,
            QuasaToApplication.applicationComponent.httpClient
        )
    }
    private val labelInteraction: LabelInteraction by lazy {
        LabelInteraction(presenter.pageName, presenter.sourceName)
    }
    val feedInteraction: FeedInteraction by lazy {
        FeedInteraction(presenter.pageName, presenter.sourceName)
    }
    private val feedbackInteraction: FeedbackInteraction by lazy {
        // Feedback removals go through TweetDeleteListener, which takes the model out of the
        // presenter's list and has the presenter update.
        FeedbackInteraction(presenter.pageName, presenter.sourceName, TweetDeleteListener(this))
    }

    /**
     * Each of these three lazy listeners wraps this fragment and forwards its calls to the
     * presenter, cast to TrendBasePresenter.
     */
    val publishBarListener: TrendTweetPublishBarAdapter.PublishBarCallback by lazy {
        PublishBarActionListener(this)
    }

    val recordingListener: TrendRecordingPublishBarAdapter.RecordingCallback by lazy {
        RecordingActionListener(this)
    }

    val filterListener: MomentSortTypeAdapter.SortTypeListener by lazy {
        FilterClickListener(this)
    }

    /**
     * Hands player add-data events to PlayQueueManager with this page's tag and the adapter's
     * current rows; unlike the RxBus subscription in registerEvents, it applies no trend_popular
     * check.
     */
    val addDataEventListener: PlayErrorListener = object : PlayErrorListener {
        override fun onAddData(addDataEvent: PlayerListAddDataEvent) {
            StringBuilder().append("playError-------->addDataEventListener------>pageTag:")
                .append(getPageTag()).append("----->tag:").append(addDataEvent.tag)
            PlayQueueManager.addData(addDataEvent, null, getPageTag(), mAdapter.data)
        }
    }

    private val componentVisibilityManager: ComponentVisibilityManager by lazy {
        ComponentVisibilityManager()
    }
    /**
     * Built on first use by the overridable createAdapter, which reads most of the lazy
     * interactions, so it needs a presenter; setupViews attaches it first.
     */
    protected val mAdapter: ComponentAdapter by lazy {
        createAdapter()
    }

    /**
     * Built by the overridable createLayoutManager; whether it is linear or staggered decides the
     * decoration in setupViews and how visible positions are found.
     */
    private val mLayoutManager: RecyclerView.LayoutManager by lazy {
        createLayoutManager()
    }

    /**
     * Footer that networkReceiver puts back in place of the error row once the network is
     * connected.
     */
    private val loadMoreModel: LoadMoreComponent.Model by lazy {
        LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more))
    }

    /**
     * A single error-footer instance reused by showLoadMoreError, which overwrites its title each
     * time.
     */
    private val loadMoreErrorModel: ActionAdapter.ActionModel by lazy {
        ActionAdapter.ActionModel(ResourceUtils.getString(R.string.load_more))
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while the fragment is
     * resumed.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 网络恢复后把加载失败的尾部换回加载更多
            if (NetworkUtils.isConnected(App.INSTANCE)) {
                // On an empty list lastIndex is -1 and getOrNull returns null, so nothing is
                // swapped.
                val lastPosition = mAdapter.data.lastIndex
                if (mAdapter.data.getOrNull(lastPosition) is ActionAdapter.ActionModel) {
                    mAdapter.data.removeAt(lastPosition)
                    mAdapter.data.add(loadMoreModel)
                    // The swap keeps the row count the same, so a change notification at the last
                    // index is enough.
                    mAdapter.notifyItemChanged(lastPosition)
                }
            }
        }
    }

    /**
     * Gives the six music interactions the tag from getPageTag; it runs in onViewCreated after
     * setupViews, so a subclass's getPageTag override is what they receive.
     */
    private fun setupPageTag() {
        musicAudioInteraction.setPageTag(getPageTag())
        musicVideoInteraction.setPageTag(getPageTag())
        musicAudioRepostInteraction.setPageTag(getPageTag())
        musicVideoRepostInteraction.setPageTag(getPageTag())
        musicAudioCollabInteraction.setPageTag(getPageTag())
        musicVideoCollabInteraction.setPageTag(getPageTag())
    }

    /**
     * A new listener object is made on each call, once per createAdapter.
     */
    private fun createPlayListListener(): TrendPlayListComponent.Listener {
        return object : TrendPlayListComponent.Listener {

            override fun onPlayListClick(playListId: Long, source: String?) {
                PlayListDetailActivity.start(requireContext(), playListId, 1)
            }

            /**
             * Only a PlayListTrendPresenter updates playlists; with any other presenter the call
             * does nothing. The component and holder are passed as weak references so the update
             * does not keep them alive.
             */
            override fun onPlayListUpdate(
                component: TrendPlayListComponent,
                holder: PlayListViewHolder,
                model: TrendPlayListComponent.Model
            ) {
                (presenter as? PlayListTrendPresenter)?.updatePlayList(
                    WeakReference(component), WeakReference(holder), model
                )
            }

            override fun onPlayListShare(model: PlayListDetailModel) {
                val fragment = SMShareDialogFragment.newPlaylistInstance(model.playListId, model)
                // safeShow places the share dialog on the child fragment manager under the tag
                // item_playlist_share.
                fragment.safeShow(childFragmentManager, "item_playlist_share")
            }
        }
    }

    override fun appendModels(models: List<Any>) {
    }

    /*
     * TrendView's calls from the pages' presenters, taken to this page's own list and states.
     */
    override fun getFragment(): Fragment = this

    /**
     * A full set of items replaces the list through commitData, since isRefresh is true.
     */
    override fun setItems(items: List<Any>) = showModels(items, true)

    /** The presenters hand the whole list (with its footer) each time: it replaces the rows shown. */
    override fun appendItems(items: List<Any>, hasMore: Boolean) = showModels(items, false)

    override fun showContent() = mContentContainer.showContentState()

    override fun showEmpty() = showEmptyView()

    override fun hideLoading() = mContentContainer.setLoadingVisible(false)

    override fun onRefreshComplete() = onRefreshFinished()

    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) =
        showApiError(message, reloadMessage, haveNoContent)

    override fun showNetWorkError(message: String, reloadMessage: String?, haveNoContent: Boolean?) =
        showNetworkError(message, reloadMessage, haveNoContent)

    /**
     * Turns a trailing LoadingModel footer into the error row, titled with the load_more string.
     */
    override fun showRetry() = showLoadMoreError(ResourceUtils.getString(R.string.load_more))

    override fun showToast(toastText: String) = ToastUtils.show(toastText)

    override fun showFooter() = setFooterVisible(true)

    /**
     * setLoadMoreEnabled is empty in this class, so footer visibility requests change nothing
     * unless a subclass overrides it.
     */
    override fun setFooterVisible(footerVisible: Boolean) = setLoadMoreEnabled(footerVisible)

    override fun showPresentData(any: Any) = onModelUpdated(any)

    override fun setTabState(isSelected: Boolean, topicName: Int) {}

    override fun dismissDialog() {}

    override fun asFragment(): Fragment {
        return this
    }

    override fun onLoadFinished() {}

    override fun onLoadStarted() {}

    /**
     * Updates the single model in place through the adapter, then checks whether the end of the
     * list is near enough to load more.
     */
    override fun onModelUpdated(model: Any) {
        mAdapter.updateModel(model)
        checkLoadMore()
    }

    /**
     * Logs a page show only on the change from hidden to visible, records the resume time for the
     * stay log, and tells the list's item presenters to resume through playerHelper.
     */
    override fun onResumeFragment() {
        StringBuilder().append("onResumeFragment, page = ").append(presenter.pageName)
        if (!isPageVisible) {
            TrendLogger.logPageShow(presenter.pageName, presenter.sourceName)
        }
        resumeTime = System.currentTimeMillis()
        isPageVisible = true
        playerHelper.notifyResume()
    }

    /**
     * Marks the page visible and records the resume time, like onResumeFragment, but logs no page
     * show and does not notify playerHelper.
     */
    override fun onResumeFragmentWithoutLog(changed: Boolean) {
        StringBuilder().append("onResumeFragment, page = ").append(presenter.pageName)
        resumeTime = System.currentTimeMillis()
        isPageVisible = true
    }

    /**
     * Logs the stay since resumeTime only when the page name is non-empty, then marks the page
     * hidden, pauses the item presenters and calls onLeavePage.
     */
    override fun onPauseFragment() {
        val page = presenter.pageName
        StringBuilder().append("onPauseFragment, page = ").append(presenter.pageName)
        if (!TextUtils.isEmpty(page)) {
            TrendLogger.logPageStay(resumeTime, page, presenter.sourceName)
        }
        isPageVisible = false
        playerHelper.notifyPause()
        onLeavePage()
    }

    /** Called when the page is left (hidden or paused), after its stay is logged. */
    open fun onLeavePage() {}

    /** Whether the page leaves the shared feed events to its host (the family pages handle theirs). */
    open val isSkipHandleEvent: Boolean
        get() = true

    /**
     * A primary visit also counts as a resume. After 200 ms, and only if the fragment is still
     * resumed, it refreshes when the page is primary, has never loaded, or is a non-sub page with
     * an empty list and network available. Example: a secondary visit to a page already loaded
     * with rows does nothing, while the same visit with no rows and network refreshes.
     */
    override fun onVisible(isPrimary: Boolean) {
        super.onVisible(isPrimary)
        if (isPrimary) {
            onResumeFragment()
        }
        mRecyclerView.postDelayed({
            if ((isPrimary || !hasLoaded || mAdapter.data.isEmptyOrNull() && !isSubPage()
                        && NetworkUtils.isNetworkAvailable(QuasaToApplication.appContext)) && isResumed
            ) {
                hasLoaded = true
                // This path calls refresh(true); the swipe, the warning tap and refreshWithScroll
                // call refresh(false).
                presenter.refresh(true)
            }
        }, 200L)
    }

    companion object {
        /**
         * These companion values are read once, when the companion is first initialised, so the
         * getters below never see later PlayerConfig changes.
         */
        private val PRELOAD_SIZE = PlayerConfig.getLong("player_cfg_preload_size")
        private val ALLOW_PRELOAD_FOLLOW = PlayerConfig.getBoolean("player_cfg_allow_preload_follow")
        private val ALLOW_PRELOAD_SQUARE = PlayerConfig.getBoolean("player_cfg_allow_preload_square")
        private val ALLOW_PRELOAD_NEW_POPULAR = PlayerConfig.getBoolean("player_cfg_allow_preload_new_popular")
        private val ALLOW_PRELOAD_NEW_SING = PlayerConfig.getBoolean("player_cfg_allow_preload_new_sing")

        fun isPreloadFollowAllowed(): Boolean {
            return ALLOW_PRELOAD_FOLLOW
        }

        fun isPreloadNewPopularAllowed(): Boolean = ALLOW_PRELOAD_NEW_POPULAR

        fun isPreloadNewSingAllowed(): Boolean = ALLOW_PRELOAD_NEW_SING

        fun isPreloadSquareAllowed(): Boolean = ALLOW_PRELOAD_SQUARE

        /** The user's setting that the feed tabs refresh on their own. */
        fun isAutoRefreshEnabled(): Boolean = com.lorrenia.quasato.user.UserStore.isAutoRefreshEnabled
    }

    /** The group the list's item presenters join: told when the page pauses and resumes. */
    protected val playerHelper: app.binder.LifecycleListenerHub by lazy { app.binder.LifecycleListenerHub() }

    /** Whether this page refreshes on its own; the feed tabs follow the user's setting. */
    open fun isAutoRefresh(): Boolean = false

    /** The listener of the billboard ranking card, on the pages that show one. */
    open fun getTweetPresenterListener(): app.trend.adapter.TrendBillboardRankingAdapter.BillboardInteraction? = null

    /**
     * False by default; preloadMedia still runs when FeatureSettings enables video preload.
     */
    open fun isPreloadEnabled(): Boolean {
        return false
    }

    /**
     * Sub pages skip the empty-list reload in onVisible; the flag is also handed to the adapter.
     */
    open fun isSubPage(): Boolean {
        return false
    }

    /**
     * Extra log params handed to the adapter, or null for none.
     */
    open fun getAdapterLogParams(): MutableMap<String, Any>? {
        return null
    }

    open fun getPageLogParams(): MutableMap<String, Any>? {
        return null
    }

    /**
     * These four position hooks return -1, which is RecyclerView.NO_POSITION, by default, and
     * preloadMedia returns early if any one of them does, so a page must override all four to get
     * media preload.
     */
    open fun getFirstCompletelyVisiblePosition(): Int {
        return -1
    }

    open fun getFirstVisiblePosition(): Int {
        return -1
    }

    open fun getLastCompletelyVisiblePosition(): Int {
        return -1
    }

    open fun getStartPlayPosition(): Int {
        return -1
    }

    open fun getCustomComponentListener(): TrendCustomComponent.Listener? {
        return null
    }

    @LayoutRes
    open fun getLayoutResId(): Int {
        return R.layout.fragment_home_trending_following
    }

    /**
     * Tab name handed to the adapter; "follow" unless overridden.
     */
    open fun getTabName(): String {
        return "follow"
    }

    /**
     * By default a vertical, non-reversed list; a StaggeredGridLayoutManager override instead gets
     * spacing decoration and span refreshes.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return FastSpeedLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * Passes every listener to the adapter in its constructor's order; reading the lazy
     * interactions here builds them, so this must run after the presenter exists.
     */
    open fun createAdapter(): ComponentAdapter {
        return TrendBaseAdapter(
            bannerListener, getCardListener(), getContactBarListener(), getFeedbackListener(), getHeaderListener(),
            getMusicAudioListener(), getMusicVideoListener(), getTweetListener(), getTweetVideoListener(),
            getTweetImageListener(), getUserRecommendListener(), liveInteraction, roomSquareInteraction,
            getTopicListener(), getLabelListener(), publishBarListener, recordingListener, filterListener,
            createPlayListListener(), getCustomComponentListener(), getComponentLifecycle(), isSubPage(),
            getTabName(), getAdapterLogParams()
        )
    }

    /**
     * These getters return the lazy interactions, building each one on its first call and
     * returning the same instance after that.
     */
    fun getCardListener(): TrendCardComponent.Listener {
        return cardInteraction
    }

    fun getLabelListener(): TrendLabelComponent.Listener {
        return labelInteraction
    }

    fun getFeedbackListener(): TrendFeedbackComponent.Listener {
        return feedbackInteraction
    }

    fun getHeaderListener(): TrendHeaderComponent.Listener {
        return headerInteraction
    }

    fun getComponentLifecycle(): ComponentVisibilityManager {
        return componentVisibilityManager
    }

    fun getUserRecommendListener(): TrendUserRecommendComponent.Listener {
        return userRecommendInteraction
    }

    fun getLiveListener(): TrendLiveComponent.Listener {
        return liveInteraction
    }

    fun getMusicAudioListener(): TrendMusicComponent.TrendMusicInteraction<TrendTweetMusicAudioViewModel> {
        return musicAudioInteraction
    }

    fun getMusicVideoListener(): TrendMusicComponent.TrendMusicInteraction<TrendTweetMusicVideoViewModel> {
        return musicVideoInteraction
    }

    fun getTweetImageListener(): TrendTweetImageComponent.Interaction {
        return tweetImageInteraction
    }

    fun getTweetVideoListener(): TrendTweetVideoComponent.Interaction {
        return tweetVideoInteraction
    }

    fun getPublishBarComponentListener(): TrendTweetPublishBarAdapter.PublishBarCallback {
        return publishBarListener
    }

    fun getMusicVideoRepostListener(): TrendMusicRepostComponent.Listener<TrendTweetMusicVideoViewModel> {
        return musicVideoRepostInteraction
    }

    fun getMusicAudioRepostListener(): TrendMusicRepostComponent.Listener<TrendTweetMusicAudioViewModel> {
        return musicAudioRepostInteraction
    }

    fun getRecordingComponentListener(): TrendRecordingPublishBarAdapter.RecordingCallback {
        return recordingListener
    }

    /**
     * Returns the same lazy roomSquareInteraction on every call.
     */
    fun createRoomSquareListener(): RoomSquareInteraction {
        return roomSquareInteraction
    }

    fun getContactBarListener(): TrendContactBarComponent.Listener {
        return contactBarInteraction
    }

    fun getTopicListener(): TrendTopicComponent.TopicInteraction {
        return topicInteraction
    }

    fun getMusicAudioCollabListener(): TrendMusicCollabComponent.Listener<TrendTweetMusicAudioViewModel> {
        return musicAudioCollabInteraction
    }

    fun getMusicVideoCollabListener(): TrendMusicCollabComponent.Listener<TrendTweetMusicVideoViewModel> {
        return musicVideoCollabInteraction
    }

    fun getTweetListener(): TrendTweetComponent.Interaction {
        return tweetInteraction
    }

    /**
     * The layout comes from the overridable getLayoutResId and must contain the views bound above,
     * except the optional root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * setupViews attaches the layout manager and adapter first, so the RxBus handlers registered
     * next and the page tags set last work on an attached list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        registerEvents()
        setupPageTag()
    }

    /**
     * The connectivity receiver is registered only for the resumed period, and any registration
     * error is swallowed.
     */
    override fun onResume() {
        super.onResume()
        getComponentLifecycle().onResume()
        try {
            App.INSTANCE.registerReceiver(networkReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        } catch (e: Exception) {

        }
        getComponentLifecycle().setUserVisible(true)
    }

    override fun onPause() {
        getComponentLifecycle().onPause()
        try {
            // Wrapped because unregisterReceiver throws if the receiver is not currently
            // registered.
            App.INSTANCE.unregisterReceiver(networkReceiver)
        } catch (e: Exception) {

        }
        super.onPause()
        getComponentLifecycle().setUserVisible(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? ScrollCallback)?.let {
            mScrollCallback = it
        }
    }

    open fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.user_profile_no_data_desc))
        mContentContainer.showEmptyState()
    }

    override fun showLoading() {
        mContentContainer.startDelayedLoadingMs(500)
    }

    /**
     * Shows only the message, with a tap that calls refresh(false); reloadMessage and
     * haveNoContent do not change what is shown.
     */
    override fun showApiError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        mContentContainer.setWarningClickListener {
            presenter.refresh(false)
        }
        mContentContainer.showWarningMessage(message)
    }

    /**
     * A non-null reloadMessage replaces the connect text before the warning with icon is shown; no
     * click listener is set here.
     */
    override fun showNetworkError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        if (reloadMessage != null) {
            mContentContainer.setWarningConnectMessage(reloadMessage)
        }
        mContentContainer.showWarningWithIcon(message)
    }

    override fun setRefreshOffset(show: Boolean, offset: Int) {
        // Moves the whole refresh layout down by offset pixels when shown, and back to 0
        // otherwise.
        mSwipeRefreshLayout.y = (if (show) offset else 0).toFloat()
    }

    override fun checkLoadMoreDelayed() {
        // Waits 300 ms and then checks load more on the main thread through ioToMain; the
        // subscription is added to the fragment's disposables.
        addDisposable(io.reactivex.Observable.timer(300L, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).subscribe {
            checkLoadMore()
        })
    }

    /**
     * Acts only when the last row is a LoadingModel. It swaps that row for the shared error row
     * with the given title, so the count stays the same. With no loading footer, such as an empty
     * list or an error row already in place, nothing changes.
     */
    override fun showLoadMoreError(message: String) {
        val lastPosition = mAdapter.data.lastIndex
        if (mAdapter.data.getOrNull(lastPosition) is LoadingAdapter.LoadingModel) {
            mAdapter.data.removeAt(lastPosition)
            loadMoreErrorModel.title = message
            mAdapter.data.add(loadMoreErrorModel)
            mAdapter.notifyItemChanged(lastPosition)
        }
    }

    override fun onRefreshFinished() {
        mSwipeRefreshLayout.isRefreshing = false
        mRecyclerView.alpha = 1.0f
        // Posting defers the preload until the new rows are laid out, so the visible positions it
        // reads are current.
        mRecyclerView.post {
            preloadMedia()
            CoverPreloadFlow.getInstance().preloader?.onScrolled()
        }
    }

    override fun onDataChanged() {
        mAdapter.notifyDataSetChanged()
        checkLoadMore()
        // Exposure is checked 300 ms after the full rebind, once the rows are on screen.
        mRecyclerView.postDelayed({
            ExposureHelper.check(mRecyclerView)
        }, 300L)
    }

    /**
     * Keeps only models the adapter has a component for. If none remain, the empty view is shown
     * and the adapter gets an empty list. Otherwise a refresh commits the list, while a
     * non-refresh replaces the data and rebinds every row. Example: five models with one unknown
     * type show four rows.
     */
    override fun showModels(models: List<Any>, isRefresh: Boolean) {
        val list = ArrayList<Any>()
        list.addAll(models.filter { mAdapter.findComponent(it) != null })
        if (list.isEmpty()) {
            showEmptyView()
            mAdapter.commitData(ArrayList())
        } else {
            mContentContainer.showContentState()
            if (isRefresh) {
                mAdapter.commitData(list)
            } else {
                mAdapter.replaceData(list)
                mAdapter.notifyDataSetChanged()
            }
            checkLoadMore()
            mRecyclerView.postDelayed({
                ExposureHelper.check(mRecyclerView)
            }, 300L)
        }
    }

    override fun showTopicCard(model: TopicCardBean) {
        activity?.let {
            TopicCardDialog(it, model).show()
        }
    }

    override fun stopScrollAtBottom() {
        // Stops a fling only when the last adapter row is visible.
        if (findLastVisiblePosition() == mAdapter.data.size - 1) {
            mRecyclerView.stopScroll()
        }
    }

    protected open fun setupViews() {
        mContentContainer.setWarningClickListener {
            presenter.refresh(false)
        }
        // Starts the refresh spinner 10 px above its current start offset and keeps its end
        // offset.
        mSwipeRefreshLayout.setProgressViewOffset(
            false, mSwipeRefreshLayout.progressViewStartOffset - 10, mSwipeRefreshLayout.progressViewEndOffset
        )
        // The warning tap and the swipe both call refresh(false).
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        mSwipeRefreshLayout.setOnRefreshListener {
            presenter.refresh(false)
        }
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.itemAnimator = TrendItemAnimator()
        mRecyclerView.adapter = mAdapter
        // Linear managers get a divider decoration and staggered grids a spacing decoration; any
        // other manager gets neither.
        if (mLayoutManager is LinearLayoutManager) {
            mRecyclerView.addItemDecoration(
                LinearDividerDecoration(1, ResourceUtils.getDrawable(R.drawable.bg_trend_item_decoration))
            )
        } else if (mLayoutManager is StaggeredGridLayoutManager) {
            mRecyclerView.addItemDecoration(
                StaggeredSpacingDecoration(2, ResourceUtils.dp2px(10), ResourceUtils.dp2px(4))
            )
        }

        orientationHelper = OrientationHelper.createVerticalHelper(mLayoutManager)

        // Each time scrolling comes to rest, it preloads media and the next row's images, checks
        // load more and refreshes staggered spans near the top; every state change and scroll is
        // also forwarded to the parent's callback.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    preloadMedia()
                    preloadNextImages()
                    checkLoadMore()
                    checkStaggeredLayout()
                }
                mScrollCallback?.onListScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mScrollCallback?.onListScrolled(recyclerView, dx, dy)
            }
        })

        mRecyclerView.addOnScrollListener(ExposureScrollListener())

        mContentContainer.showContentState()
    }

    /**
     * Each subscription is kept through addDisposable, tied to this fragment's disposables.
     */
    fun registerEvents() {
        addDisposable(RxBus.getDefault().toObservable(RemoveModelEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            if (mAdapter.data.contains(event.model)) {
                mAdapter.data.remove(event.model)
                mAdapter.notifyDataSetChanged()
                presenter.onModelDeleted(true)
                checkLoadMoreDelayed()
            }
        })
        addDisposable(RxBus.getDefault().toObservable(ContentLanguageEvent::class.java)
            .observeOn(yl0.a_2.a()).subscribe {
                // A content language change scrolls to the top and, if the list has rows,
                // refreshes.
                refreshWithScroll()
            })
        addDisposable(RxBus.getDefault().toObservable(PlayerListAddDataEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            StringBuilder().append("playError-------->PlayerListAddDataEvent------>pageTag:").append(getPageTag())
                .append("----->tag:").append(event.tag)
            // The trend_popular page does not feed these bus events into the play queue.
            if (getPageTag() != "trend_popular") {
                PlayQueueManager.addData(event, null, getPageTag(), mAdapter.data)
            }
        })
    }

    /**
     * True when the last visible position is within the last three rows and the last row is a
     * LoadingModel footer. Example: 20 rows with the footer at 19; a last visible position of 17
     * meets 17 ≥ 17 and loads, while 16 does not. With nothing visible (-1) it never loads.
     */
    open fun shouldLoadMore(): Boolean {
        val lastVisiblePosition = findLastVisiblePosition()
        if (lastVisiblePosition >= 0) {
            if (lastVisiblePosition >= mAdapter.data.size - 3) {
                val loadMoreBean = mAdapter.data?.getOrNull(mAdapter.data.lastIndex)
                if (loadMoreBean is LoadingAdapter.LoadingModel) {
                    return true
                }
            }
        }
        return false
    }

    open fun showRefreshing() {
        mSwipeRefreshLayout.isRefreshing = true
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {}

    /**
     * Works only while resumed: it jumps to the top, and 200 ms later it sets the spinner and
     * refreshes if the list has rows; an empty list only gets the spinner state.
     */
    override fun refreshWithScroll(showRefreshing: Boolean) {
        if (isResumed) {
            mRecyclerView.scrollToPositionSafely(0)
            mRecyclerView.postDelayed({
                mSwipeRefreshLayout.isRefreshing = showRefreshing
                val list = mAdapter.data
                if ((list?.size ?: 0) > 0) {
                    presenter.refresh(false)
                }
            }, 200L)
        }
    }

    override fun scrollToTop() {
        // Delayed by 300 ms and skipped if the fragment is no longer visible by then.
        mRecyclerView.postDelayed({
            if (isVisible) {
                mRecyclerView.scrollToPosition(0)
            }
        }, 300L)
    }

    /**
     * Applies only to staggered grids. Span assignments are invalidated 1 ms later if the fragment
     * is still visible, and the first itemCount - 1 rows are rebound right away. Example: with 10
     * items, rows 0 to 8 are notified.
     */
    override fun refreshStaggeredLayout() {
        (mLayoutManager as? StaggeredGridLayoutManager)?.let { manager ->
            mRecyclerView.postDelayed({
                if (isVisible) {
                    manager.invalidateSpanAssignments()
                }
            }, 1L)
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount - 1)
        }
    }

    /**
     * Refreshes while the first visible row is one of positions 0 to 4; a missing row (-1) also
     * passes the check.
     */
    private fun checkStaggeredLayout() {
        if (findFirstVisiblePosition() < 5) {
            refreshStaggeredLayout()
        }
    }

    private fun checkLoadMore() {
        if (shouldLoadMore()) {
            presenter.loadMore()
        }
    }

    // 预加载可见区域附近的视频和音频
    private fun preloadMedia() {
        // Continues if either the page or the video-preload setting allows it, and only on wifi or
        // mobile data.
        if (!isPreloadEnabled() && !FeatureSettings.isVideoPreloadEnabled()) {
            return
        }
        if (!NetworkUtils.isWifiConnected(context) && !NetworkUtils.isMobileConnected(context)) {
            return
        }
        val firstCompleteVisiblePosition = getFirstCompletelyVisiblePosition()
        val lastCompleteVisiblePosition = getLastCompletelyVisiblePosition()
        val firstVisiblePosition = getFirstVisiblePosition()
        val startPlayPosition = getStartPlayPosition()
        if (
            firstCompleteVisiblePosition == RecyclerView.NO_POSITION ||
            lastCompleteVisiblePosition == RecyclerView.NO_POSITION ||
            firstVisiblePosition == RecyclerView.NO_POSITION ||
            startPlayPosition == RecyclerView.NO_POSITION
        ) {
            return
        }
        val list = mAdapter.data
        if (list.isEmptyOrNull()) {
            return
        }
        // Collects three windows, with duplicates allowed: the fully visible rows, the start-play
        // row with up to two rows after it, and the first visible row with the one before it.
        // Example: in a 10-row list with rows 3 to 5 fully visible, start play at 4 and first
        // visible at 3, this gives 3,4,5, then 4,5,6, then 2,3. Any out-of-range window is dropped
        // by its catch.
        val preloadList = ArrayList<Any>()
        if (firstCompleteVisiblePosition != RecyclerView.NO_POSITION && lastCompleteVisiblePosition != RecyclerView.NO_POSITION) {
            try {
                preloadList.addAll(list.subList(firstCompleteVisiblePosition, lastCompleteVisiblePosition + 1))
            } catch (e: Exception) {
            }
        }

        if (startPlayPosition != RecyclerView.NO_POSITION) {
            try {
                preloadList.addAll(list.subList(startPlayPosition, minOf(list.size, startPlayPosition + 1 + 2)))
            } catch (e: Exception) {
            }
        }

        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
            try {
                preloadList.addAll(list.subList(maxOf(0, firstVisiblePosition - 1), firstVisiblePosition + 1))
            } catch (e: Exception) {
            }
        }

        val preloadVideoUrl = ArrayList<Uri>()
        for (item in preloadList) {
            // For a repost, the inner tweet is checked in place of the wrapper.
            val tweet = (item as? TrendBaseTweetViewModel)?.repost ?: item
            val uri = (tweet as? TrendTweetVideoViewModel)?.video?.mediaUrl?.toUriOrNull()
            if (uri != null) {
                preloadVideoUrl.add(uri)
            }
        }
        VideoPreloader.getInstance().preload(preloadVideoUrl, PRELOAD_SIZE, ExoActualPlayer.getCache())

        // A music tweet is prefetched only when its recordings report isVideo, and the url taken
        // is its recording's media_url.
        val prefetchMusic = preloadList.filter {
            val tweet = (it as? TrendBaseTweetViewModel)?.repost ?: it
            (tweet as? TrendTweetMusicViewModel)?.getTheMusic()?.recordings?.isVideo() ?: false
        }
        if (!prefetchMusic.isEmptyOrNull()) {
            val preloadAudioUrl = ArrayList<Uri>()
            for (item in prefetchMusic) {
                val tweet = (item as? TrendBaseTweetViewModel)?.repost ?: item
                val uri = (tweet as? TrendTweetMusicViewModel)?.getTheMusic()?.recordings?.recording
                    ?.media_url.toUriOrNull()
                if (uri != null) {
                    preloadAudioUrl.add(uri)
                }
            }
            // Audio and video share PRELOAD_SIZE and the player's cache.
            VideoPreloader.getInstance().preload(preloadAudioUrl, PRELOAD_SIZE, ExoActualPlayer.getCache())
        }
    }

    // 预加载下一条动态的图片
    private fun preloadNextImages() {
        // Preloads images only for the row just past the last visible one, at ImageSizing's target
        // width. The height comes from the image count for an image tweet, from 1 for a video
        // cover and from 2 for a music cover. With no visible row, lastPosition is -1, so row 0 is
        // used.
        if (FeatureSettings.isImagePreloadEnabled()) {
            val lastPosition = findLastVisiblePosition()
            val nextModel = mAdapter.data.getOrNull(lastPosition + 1)
            (nextModel as? TrendTweetImageViewModel)?.images?.let { images ->
                val height = ImageSizing.targetHeight(App.INSTANCE, images.size)
                for (bean in images) {
                    GlideApp.with(App.INSTANCE).downloadOnly().load(bean.url)
                        .override(ImageSizing.targetWidth(), height).preload()
                }
            }
            (nextModel as? TrendTweetVideoViewModel)?.video?.let { video ->
                val height = ImageSizing.targetHeight(App.INSTANCE, 1)
                GlideApp.with(App.INSTANCE).downloadOnly().load(video.coverUrl)
                    .override(ImageSizing.targetWidth(), height).preload()
            }
            (nextModel as? TrendTweetMusicViewModel)?.music?.let { music ->
                val height = ImageSizing.targetHeight(App.INSTANCE, 2)
                GlideApp.with(App.INSTANCE).downloadOnly().load(music.recording?.cover_image)
                    .override(ImageSizing.targetWidth(), height).preload()
            }
        }
    }

    fun isPageShowing() = isPageVisible

    /**
     * For staggered grids it takes the largest of the spans' last positions; any other manager
     * gives NO_POSITION.
     */
    protected fun findLastVisiblePosition(): Int {
        val manager = mRecyclerView.layoutManager
        var lastVisiblePosition = RecyclerView.NO_POSITION
        if (manager is LinearLayoutManager) {
            lastVisiblePosition = manager.findLastVisibleItemPosition()
        } else if (manager is StaggeredGridLayoutManager) {
            val lm = manager
            lastVisiblePosition = lm.findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
        }
        return lastVisiblePosition
    }

    /**
     * For staggered grids it takes the smallest of the spans' first positions; any other manager
     * gives NO_POSITION.
     */
    private fun findFirstVisiblePosition(): Int {
        val manager = mRecyclerView.layoutManager
        var firstVisiblePosition = RecyclerView.NO_POSITION
        if (manager is LinearLayoutManager) {
            firstVisiblePosition = manager.findFirstVisibleItemPosition()
        } else if (manager is StaggeredGridLayoutManager) {
            val lm = manager
            firstVisiblePosition = lm.findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION
        }
        return firstVisiblePosition
    }

    /**
     * Empty by default; this tag goes to the music interactions and to PlayQueueManager.
     */
    open fun getPageTag(): String {
        return ""
    }

    interface PlayErrorListener {
        fun onAddData(addDataEvent: PlayerListAddDataEvent)
    }

    /**
     * 通知主 fragment 列表滑动
     */
    interface ScrollCallback {

        /**
         * Both methods default to no-ops, so a parent fragment implements only the one it needs.
         */
        fun onListScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

        fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    }
}
