/*
 * Shows a two-column staggered feed of trend posts under a row of filter tags. Each batch of
 * models goes through appendItems, which takes out the tag model to fill the tag row, keeps only
 * non-repost tweets and list-control models, puts a banner header first and passes the rest to the
 * base class. Picking a tag stores it on the presenter, pushes it to the media helpers and starts
 * a refresh. The tag row switches between a fixed 38dp height and full height with a mask, and
 * RxBus events drive cover preloading and a reward guide after login.
 */
package com.lorrenia.quasato.trend.subpage

import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.MelodiApplication as MainApplication
import app.binder.BinderAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageToggleEvent
import com.lorrenia.quasato.growth.purse.guide.SeeRewardGuide
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.base.TrendPopularAdapter
import com.lorrenia.quasato.trend.bean.TrendTabLabel
import com.lorrenia.quasato.trend.bean.TrendTabLabelViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.preload.PreloadIdleEvent as PreloadReadyEvent
import com.lorrenia.quasato.trend.preload.PreloadBusyEvent as PreloadRefreshEvent
import com.lorrenia.quasato.trend.preload.RecyclerViewPreloader
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import rxbus.RxBus
import app.trend.adapter.TrendCardBean
import app.trend.adapter.TrendTweetMusicAdapter2
import trendhelper.EmptyHelper
import trendhelper.ImageHelper
import trendhelper.MediaHelper
import trendhelper.MusicHelper
import app.trend.recommend.TrendTabAdapter
import f00.UserLoginEvent

/**
 * 流行
 *
 */
class TrendPopularFragment : TrendSubFragment() {

    private val vFlowLayout by bindView<RecyclerView>(R.id.v_flow_tag)
    private val ivExpand by bindView<ImageView>(R.id.iv_expand)
    private val lytTabTag by bindView<View>(R.id.tag_lyt)
    private val vFlowSpace by bindView<View>(R.id.v_flow_place)
    private val vFlowMask by bindView<View>(R.id.v_flow_mask)
    /**
     * True while the tag row is at full height; toggleExpand flips it, and isHeaderEnabled reads
     * it to collapse the row.
     */
    private var isExpanded = false
    /**
     * Set in setupViews only when the list uses a staggered grid, so every use goes through a
     * null-safe call.
     */
    private var preloadHelper: RecyclerViewPreloader? = null

    /**
     * A single header instance reused for every append, so filter.contains can find it and it is
     * not inserted twice into one list.
     */
    private val mHeader by lazy { BannerItemBinder.BannerModel() }
    /**
     * Tag clicks from the adapter are forwarded to this fragment's onTabSelected.
     */
    private val tabAdapter by lazy {
        TrendTabAdapter(
            context,
            object : TrendTabAdapter.TabClickListener {
                override fun onTabSelected(label: TrendTabLabel) {
                    this@TrendPopularFragment.onTabSelected(label)
                }
            }
        )
    }
    private var tabLabelModel: TrendTabLabelViewModel? = null

    /**
     * Lazy, so the presenter's tab key, tab name and page name are read on first access; later
     * label changes reach the helper through refreshHelpers.
     */
    private val audioHelper by lazy {
        MediaHelper<TrendTweetMusicAudioViewModel>(
            presenter.getTabKey(),
            presenter.getTabName(),
            presenter.getPageName(),
            MainApplication.applicationComponent.httpClient,
            fragmentManager
        )
    }
    private val videoHelper by lazy {
        MediaHelper<TrendTweetMusicVideoViewModel>(
            presenter.getTabKey(),
            presenter.getTabName(),
            presenter.getPageName(),
            MainApplication.applicationComponent.httpClient,
            fragmentManager
        )
    }
    private val musicHelper by lazy {
        MusicHelper(
            presenter.getTabKey(),
            presenter.getTabName(),
            presenter.getPageName(),
            MainApplication.applicationComponent.httpClient,
            fragmentManager
        )
    }
    private val imageHelper by lazy {
        ImageHelper(
            presenter.getTabKey(),
            presenter.getTabName(),
            presenter.getPageName(),
            MainApplication.applicationComponent.httpClient,
            fragmentManager
        )
    }
    /**
     * Unlike the other helpers it gets only key and name, and refreshHelpers never passes it a
     * label.
     */
    private val emptyHelper by lazy {
        EmptyHelper(
            presenter.getTabKey(),
            presenter.getTabName()
        )
    }

    companion object {
        /**
         * The category is stored in the arguments under "trend_tabs".
         */
        fun newInstance(tabCategory: TrendTabCategory): TrendPopularFragment {
            val fragment = TrendPopularFragment()
            val args = Bundle()
            args.putParcelable("trend_tabs", tabCategory)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A null model or a null label list changes nothing.
     */
    private fun bindTabLabels(model: TrendTabLabelViewModel?) {
        if (model == null) {
            return
        }
        val tabLabels = model.tabLabels ?: return
        // With no label chosen yet, the first one becomes current, and the helpers are updated
        // even if the tag row is then hidden.
        if (presenter.tabLabel == null) {
            presenter.tabLabel = tabLabels.getOrNull(0)
            refreshHelpers()
        }
        // With fewer than two tags there is nothing to choose between, so the row and its spacer
        // are hidden.
        if (tabLabels.size < 2) {
            vFlowSpace.visibility = View.GONE
            lytTabTag.visibility = View.GONE
            return
        }
        // The same tags are already shown, so the adapter is not given the list again.
        if (MapUtils.isSame(tabLabels, tabAdapter.getItems())) {
            return
        }
        tabLabels.forEachIndexed { index, t ->
            if (presenter.tabLabel != null) {
                // A tag counts as selected only if both labelId and labelType match the current
                // one; for tags A, B, C with B current, only B is marked.
                t.isSelected = t.labelId == presenter.tabLabel?.labelId && t.labelType == presenter.tabLabel?.labelType
            } else {
                t.isSelected = index == 0
            }
        }

        tabAdapter.setItems(tabLabels)
        vFlowSpace.visibility = View.VISIBLE
        lytTabTag.visibility = View.VISIBLE
        //更新隐藏展开箭头
        updateTabVisibility(tabLabels)
    }

    /**
     * Decides whether the expand arrow is needed by estimating the tag row's width in one line; a
     * null list changes nothing.
     */
    private fun updateTabVisibility(list: List<TrendTabLabel>?) {
        if (list == null) {
            return
        }
        // For example, a 1080px screen at density 3 gives 1080 - 138 = 942px of room.
        val maxLength = ScreenUtils2.getScreenWidth() - DensityUtils.dp2px(46f)
        val textPaint = Paint()
        textPaint.textSize =
            ResourceUtils.getDimension(R.dimen.trending_tab_text_size)
        // Measured in bold at the tag text size so the estimate follows the drawn text.
        textPaint.isFakeBoldText = true
        val textRect = Rect()
        var totalLength = 0
        list.forEach {
            val labelName = it.labelName ?: ""
            textPaint.getTextBounds(
                labelName,
                0,
                labelName.length,
                textRect
            )
            // Each tag adds 32px of padding to its text width; three 200px labels give 3 × 232 =
            // 696 ≤ 942, so the arrow stays hidden.
            totalLength += textRect.width() + 32
        }
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        ivExpand.visibility =
            if (totalLength <= maxLength) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Keeps the four media helpers on the presenter's current label so their requests and events
     * use it.
     */
    private fun refreshHelpers() {
        audioHelper.setTabLabel(presenter.tabLabel)
        videoHelper.setTabLabel(presenter.tabLabel)
        musicHelper.setTabLabel(presenter.tabLabel)
        imageHelper.setTabLabel(presenter.tabLabel)
    }

    /**
     * The adapter's highlight is updated first. Tapping the tag that is already current (same id
     * and type) only refreshes and scrolls.
     */
    private fun onTabSelected(label: TrendTabLabel) {
        tabAdapter.selectTab(label)
        if (presenter.tabLabel != null && presenter.tabLabel?.labelId == label.labelId && presenter.tabLabel?.labelType == label.labelType) {
            refreshWithScroll(true)
            return
        }
        // The new label is stored and sent to the helpers before the refresh starts, so the reload
        // uses it.
        presenter.tabLabel = label
        refreshHelpers()
        showRefreshing()
        presenter.setRefreshing(false)
    }

    /**
     * Expanding flips the arrow vertically, lets the row wrap its content, shows the mask and
     * posts a toggle event with true; collapsing undoes each step and posts false.
     */
    private fun toggleExpand() {
        val params = vFlowLayout.layoutParams as FrameLayout.LayoutParams

        if (!isExpanded) {
            //展开
            isExpanded = true
            ivExpand.scaleY = -1f
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            vFlowMask.visibility = View.VISIBLE
            RxBus.getDefault().post(ContentLanguageToggleEvent(true))
        } else {
            //收缩
            vFlowMask.visibility = View.GONE
            RxBus.getDefault().post(ContentLanguageToggleEvent(false))
            isExpanded = false
            ivExpand.scaleY = 1f
            params.height = ResourceUtils.dp2px(38)
        }
        // The params are assigned back so the new height takes effect.
        vFlowLayout.layoutParams = params
    }

    // section BinderAdapter

    // 音频 Listener
    private val audioDataSource: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicAudioViewModel>
        get() = audioHelper

    // 视频 Listener
    private val videoDataSource: TrendTweetMusicAdapter2.Interaction<TrendTweetMusicVideoViewModel>
        get() = videoHelper

    /**
     * The audio and video helpers are passed through their Interaction views; playerHelper comes
     * from the base class.
     */
    override fun createAdapter(): BinderAdapter {
        return TrendPopularAdapter(audioDataSource, videoDataSource, musicHelper, imageHelper, emptyHelper, playerHelper)

    }

    /**
     * The cast holds because createPresenter returns a TrendLabelTabPage.
     */
    override val presenter: TrendLabelTabPage
        get() = super.presenter as TrendLabelTabPage

    /**
     * Two vertical spans; the position getters below cast to this type.
     */
    override fun createLayoutManager(): StaggeredGridLayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * Collapses an expanded tag row and returns true; returns false when it is already collapsed.
     */
    override fun isHeaderEnabled(): Boolean {
        if (isExpanded) {
            toggleExpand()
            return true
        }
        return false
    }

    /**
     * Set when a login event arrives and the guide could not be shown at once; appendItems then
     * retries after the next data.
     */
    private var guidePending = false
    /**
     * Each subscription is added through addDisposable and observed on the main thread, since each
     * one touches views or UI state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDisposable(
            RxBus.getDefault().toObservable(ContentLanguageEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                toggleExpand()
            }
        )
        addDisposable(
            RxBus.getDefault().toStickyObservable(UserLoginEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    //消费事件
                    RxBus.getDefault().removeSticky(UserLoginEvent::class.java)
                    // The sticky event is removed first so it is handled once; the flag is cleared
                    // only if the guide was shown.
                    guidePending = true
                    if (SeeRewardGuide.showSeeGuide(activity)) guidePending = false
                }
        )
        addDisposable(
            RxBus.getDefault().toObservable(PreloadReadyEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The preloader's pending work is cancelled, then it runs again as if the list
                    // had scrolled.
                    preloadHelper?.cancelPending()
                    preloadHelper?.onScrolled()
                }
        )
        addDisposable(
            RxBus.getDefault().toObservable(PreloadRefreshEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    preloadHelper?.cancelPending()
                }
        )

    }

    /**
     * The tag list gets a Flexbox layout with vertical scrolling turned off, so tags wrap onto
     * lines and the row itself does not scroll.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivExpand.setOnClickListener { toggleExpand() }
        vFlowLayout.layoutManager = object : FlexboxLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        // The helpers get the page tag, and audio and video also get the base class's play-error
        // listener.
        audioHelper.setPageTag(getPageTag())
        audioHelper.setPlayErrorListener(addDataEventListener)
        videoHelper.setPageTag(getPageTag())
        videoHelper.setPlayErrorListener(addDataEventListener)
        imageHelper.setPageTag(getPageTag())
        musicHelper.setPageTag(getPageTag())
        vFlowLayout.adapter = tabAdapter
        vFlowLayout.isNestedScrollingEnabled = false
        vFlowMask.setOnClickListener { toggleExpand() }
    }

    /**
     * The global preloader is set only while this page is resumed and cleared on pause.
     */
    override fun onResumeFragment() {
        super.onResumeFragment()
        CoverPreloadFlow.getInstance().preloader = preloadHelper
    }

    override fun onPauseFragment() {
        super.onPauseFragment()
        CoverPreloadFlow.getInstance().preloader = null
    }

    /**
     * A staggered grid returns one position per span; the first span's value is used, and an empty
     * array gives -1.
     */
    override fun getFirstCompletelyVisiblePosition(): Int {
        val lm = mRecyclerView.layoutManager as StaggeredGridLayoutManager
        val first = lm.findFirstCompletelyVisibleItemPositions(null)
        return if (first.isEmpty()) -1 else first[0]
    }

    override fun getFirstVisiblePosition(): Int {
        val lm = mRecyclerView.layoutManager as StaggeredGridLayoutManager
        val first = lm.findFirstVisibleItemPositions(null)
        return if (first.isEmpty()) -1 else first[0]
    }

    /**
     * The last span's value is used; spans [10, 11] give 11.
     */
    override fun getLastCompletelyVisiblePosition(): Int {
        val lm = mRecyclerView.layoutManager as StaggeredGridLayoutManager
        val last = lm.findLastCompletelyVisibleItemPositions(null)
        return if (last.isEmpty()) -1 else last[last.size - 1]
    }

    /**
     * Playback starts from the last span's last visible position, or -1 if there is none.
     */
    override fun getStartPlayPosition(): Int {
        val lm = mRecyclerView.layoutManager as StaggeredGridLayoutManager
        val last = lm.findLastVisibleItemPositions(null)
        return if (last.isEmpty()) -1 else last[last.size - 1]
    }

    /**
     * Load more when the last visible item is within nine of the end and the list ends with a
     * loading model; with 40 items, position 31 qualifies (31 ≥ 31).
     */
    override fun shouldLoadMore(): Boolean {
        val lastVisiblePosition = findLastVisiblePosition()
        return lastVisiblePosition >= 0 && lastVisiblePosition >= mAdapter.data.size - 9
                && mAdapter.data?.getOrNull(mAdapter.data.lastIndex) is LoadingAdapter.LoadingModel
    }

    /**
     * Hiding the page collapses an expanded tag row.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        isHeaderEnabled()
    }


    /**
     * Tag models are bound to the tag row but not added to the feed.
     */
    override fun appendItems(models: List<Any>, isRefresh: Boolean) {
        val filter = ArrayList<Any>()
        models.forEach {
            if (it is TrendTabLabelViewModel) {
                tabLabelModel = it
                bindTabLabels(it)
            }
        }
        // Reposts are dropped, as is any type not listed.
        filter.addAll(models.filter {
            (it is TrendTweetMusicAudioViewModel && it.repost == null)
                    || (it is TrendTweetMusicVideoViewModel && it.repost == null)
                    || (it is TrendTweetVideoViewModel && it.repost == null)
                    || (it is TrendTweetImageViewModel && it.repost == null)
                    || it is LoadingAdapter.LoadingModel || it is NoMoreAdapter.NoMoreModel
                    || it is TrendCardBean || it is BannerItemBinder.BannerModel
        })
        //加入表头
        if (!isEmptyOrNull(filter) && !filter.contains(mHeader)) {
            // The header is added only when the batch has items, so an empty result stays empty.
            filter.add(0, mHeader)
        }

        // Runs once per pending login; the 100ms delay lets the new data reach the list before the
        // guide checks the activity and shows.
        if (guidePending) {
            guidePending = false
            //数据加载后弹出引导
            addDisposable(
                Observable.timer(100L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (isActivityAlive(activity))
                            SeeRewardGuide.showSeeGuide(activity)
                    }
            )
        }
        super.appendItems(filter, isRefresh)
    }

    override fun isAutoRefresh(): Boolean = TrendBaseFragment.isAutoRefreshEnabled()

    /**
     * Runs after the base setup so the layout manager and mAdapter already exist when the
     * preloader is built.
     */
    override fun setupViews() {
        super.setupViews()
        //首页预加载代理
        if (mRecyclerView.layoutManager is StaggeredGridLayoutManager) {
            preloadHelper = RecyclerViewPreloader(mRecyclerView.layoutManager as StaggeredGridLayoutManager, mAdapter)
        }
    }

    // endsection BinderAdapter
    override fun getLayoutResId(): Int {
        return R.layout.fragment_trending_popular
    }

    /**
     * This tag is given to the media helpers in onViewCreated.
     */
    override fun getPageTag(): String {
        return "trend_popular"
    }

    override fun createPresenter(): TrendLabelTabPage {
        return TrendLabelTabPage()
    }

}
