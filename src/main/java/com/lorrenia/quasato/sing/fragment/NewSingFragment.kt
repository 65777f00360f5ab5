/*
 * Builds the library (sing) home screen: a collapsing header with a search keyword switcher, a
 * daily-task entry, shortcut labels, a recommended song list and a live-room strip, above a tab
 * bar and a ViewPager of song categories. The MVP presenter loads data and calls back into the
 * view methods here, such as showTabs, showLabels, showSongList, setMySongCount, showHotKeywords,
 * showLoading and onError. Pull-to-refresh is enabled only while the app bar is fully expanded and
 * the selected page's list has position 1 as its first visible item. Three shared fields hold that
 * state and are recomputed from both the app bar offset and the page list scroll. onCreate
 * subscribes to bus events, and onViewCreated must run initViews before the presenter's showTabs
 * can fill the pager adapter. pendingReload tells a pull refresh, which keeps the current tab,
 * apart from a plain load, which jumps back to tab 0.
 */
package com.lorrenia.quasato.sing.fragment

import analytics.AnalyticsTracker
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.common.view.VPSwipeRefreshLayout
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastHelper
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindView as bindViewById
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.LabelBean
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.manager.AppStartupManager
import com.lorrenia.quasato.mixrecord.ui.MixRecordActivity
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.sing.SingPagerAdapter
import com.lorrenia.quasato.feature.sing.activity.LibraryRecommendSongAc
import com.lorrenia.quasato.feature.sing.fragment.NewSingSongListFragment
import com.lorrenia.quasato.sing.adapter.LabelAdapter
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import com.lorrenia.quasato.sing.bean.OldSingBanner
import com.lorrenia.quasato.feature.sing.entity.SingFloatConfigEntity
import com.lorrenia.quasato.sing.fragment.viewmodel.SingViewModel
import com.lorrenia.quasato.trend.bean.LivePartyItem
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.util.SingLanguageManager
import com.lorrenia.quasato.view.CompatCollapsingToolbarLayout
import com.lorrenia.quasato.view.SearchKeywordHolder
import com.lorrenia.quasato.view.SearchSwitcherView
import config.AppConfig
import eventbus.EventBus
import feature.FeatureConfig
import homeevent.AppBarScrollEvent
import homeevent.RoomGatherViewModel
import homeevent.TabTitleRefreshEvent
import app.trend.adapter.TrendLiveRecommendAdapter as LivePartyComponent
import app.trend.recommend.LivePartyAdapter2
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import log.LogParams
import post.PostEntryManager
import app.prefs.AppPrefs
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import singcontract.SingPresenter
import singcontract.SingView
import singpresenter.SingPresenterImpl
import app.core.state.CheckFlag
import user.UserManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Acts as its own listener for clicks, pager page changes, swipe refresh and app bar offsets, and
 * gets its presenter from createPresenter.
 */
class NewSingFragment : MVPFragment<SingPresenter, SingView>(),
    SingView,
    LogParams,
    View.OnClickListener,
    ViewPager.OnPageChangeListener,
    SwipeRefreshLayout.OnRefreshListener,
    AppBarLayout.OnOffsetChangedListener {

    private val mCtlFragmentSingNew: CompatCollapsingToolbarLayout by bindViewById(R.id.ctl_fragment_sing_new)
    private val mSingTopBar: TranslucentTopBar by bindViewById(R.id.sing_top_bar)
    /**
     * Looked up with findViewById in onViewCreated rather than through a delegate, so it stays
     * null until the view exists.
     */
    private var singSpace: Space? = null
    private val mLytEmpty: EmptyView by bindView(R.id.lyt_empty)
    private val mLytContent: View by bindView(R.id.lyt_content)
    private val mLoadingView: STLoadingView by bindView(R.id.v_loading)
    private val mAppBarLayout: AppBarLayout by bindView(R.id.abl_fragment_sing_new)
    private val mLytRefresh: VPSwipeRefreshLayout by bindView(R.id.lyt_refresh)
    private val searchSwitcherView: SearchSwitcherView by bindView(R.id.search_switcher)
    private val ivTask: ImageView by bindView(R.id.iv_task)
    private val vTaskTip: View by bindView(R.id.v_task_tip_point)
    private val rccTopLabel: RecyclerView by bindView(R.id.rcc_label)
    private val skbTopLabelIndicator: SeekBar by bindView(R.id.skb_indicator)
    private val llCard: View by bindView(R.id.rv_card_label)
    private val llLabel: View by bindView(R.id.ll_label)
    private val flCategory: View by bindView(R.id.category)
    private val llSelection: View by bindView(R.id.ll_selection)
    private val flArtist: View by bindView(R.id.artist)
    private val llArtists: View by bindView(R.id.ll_artists)
    private val flMySongs: View by bindView(R.id.my_songs)
    private val tvMySongsCount: TextView by bindView(R.id.tv_tip_mess)
    private val erlBanner: View by bindView(R.id.erl_banner)
    private val ivBanner: ImageView by bindView(R.id.iv_banner)
    /**
     * Scoped to this fragment and created on first use, which happens in loadLiveRecommend during
     * onViewCreated.
     */
    private val singViewModel by lazy { ViewModelProvider(this).get(SingViewModel::class.java) }
    /**
     * Created once, on the first call that brings a non-empty label list while a context exists,
     * and reused by later calls.
     */
    private var mySongAdapter: LabelAdapter? = null

    private val lytSongList: View by bindView(R.id.fl_song_container)
    private val songListTitle: TextView by bindView(R.id.tv_song_list_name)
    private val songListMore: TextView by bindView(R.id.tv_songs_more)
    private val mVpgPager: ViewPager by bindView(R.id.vpg_tweet)
    private val mVtbPager: SlidingTabLayout by bindView(R.id.vtb_pager)
    private val mVtbPagerLine: View by bindView(R.id.vtb_pager_line)
    private val nsvScrollEmpty: View by bindView(R.id.nsv_scroll_empty)
    private val emptyView: View by bindView(R.id.empty_tip)
    private val flPostBtn: View by bindView(R.id.float_post_btn)
    private val mLiveRecommendRecyclerView: RecyclerView by bindView(R.id.live_recommend_recycler_view) // 直播推荐

    /**
     * Null until initViews runs, which is why callers reach it through safe calls and do nothing
     * before the view is built.
     */
    private var pagerAdapter: SingPagerAdapter? = null
    /**
     * Mirrors mLytRefresh.isEnabled. The RoomGatherViewModel handler reads it to decide whether to
     * post a tab refresh event instead.
     */
    private var refreshEnabled = false
    /**
     * Set to true by onRefresh and cleared by onVisible and showTabs. While it is true, showTabs
     * keeps the current page instead of jumping to tab 0.
     */
    private var pendingReload = false
    /**
     * Null until the presenter first calls setPostButtonVisible; the LoginEvent handler reapplies
     * the stored value.
     */
    private var postButtonVisible: Boolean? = null

    /**
     * Called once per fragment instance from onCreate, and each subscription is registered through
     * addDisposable.
     */
    private fun subscribeEvents() {
        //语言切换时需要重新拉取数据
        addDisposable(
            EventBus.getInstance().toObservable(ContentLanguageEvent::class.java).subscribe {
                // Expanding the app bar brings the offset back to 0, so onOffsetChanged can
                // re-enable pull-to-refresh for the reloaded content.
                mAppBarLayout.setExpanded(true)
                onRefresh()
            })
        addDisposable(
            EventBus.getInstance().toObservable(LoginEvent::class.java).subscribe {
                // Does nothing if the presenter has not reported a visibility yet.
                postButtonVisible?.let {
                    flPostBtn.visibility = if (it) View.VISIBLE else View.GONE
                }
                // pendingReload is not set on this path, so the next showTabs call selects tab 0.
                presenter.refreshData(true)
            })
        addDisposable(
            EventBus.getInstance().toObservable(CheckFlag::class.java).observeOn(yl0.a_2.a()).subscribe {
                vTaskTip.visibility = View.GONE
                // initViews shows the tip dot again once this stored time is no longer today.
                AppPrefs.setTaskTipClickTime(System.currentTimeMillis())
            })
        addDisposable(
            EventBus.getInstance().toObservable(RoomGatherViewModel::class.java).subscribe {
                // Reacts only for the library tab, and only while pull-to-refresh is unavailable
                // (app bar collapsed or list scrolled). It then posts a TabRefreshEvent with the
                // current page's tab id and true. When refresh is enabled, nothing is posted here.
                if (it.getTab() == AppStartupManager.getLibraryTab()) {
                    if (!refreshEnabled) {
                        EventBus.getInstance().post(
                            NewSingSubTweetPageFragment.TabRefreshEvent(
                                pagerAdapter?.getTabId(
                                    mVpgPager.currentItem
                                ),
                                true
                            )
                        )
                    }
                }
            })
        // Re-applies the current language name to the language tab's title.
        addDisposable(EventBus.getInstance().toObservable(TabTitleRefreshEvent::class.java).observeOn(yl0.a_2.a()).subscribe {
            updateTabTitle()
        })
    }

    /**
     * True whenever the first visible item of the selected page's list is not position 1. That
     * includes a non-linear layout manager, whose null position is not 1.
     */
    private var scrolledAway = false
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative while
     * collapsing.
     */
    private var appBarOffset = 0

    companion object {
        private var PAGE_SOURCE_KEY = "page_source"
        private var NEW_DEVICE_KEY = "new_device"
        /**
         * Takes no arguments; nothing is put into the fragment's arguments.
         */
        fun create(): NewSingFragment {
            return NewSingFragment()
        }
    }

    /** Opens the tab whose key is [moduleKey] (a link into the sing home names it); an unknown key changes nothing. */
    fun scrollToModule(moduleKey: String) {
        val index = pagerAdapter?.getCategories()?.indexOfFirst { it.key == moduleKey } ?: -1
        // Switches tab without a smooth scroll. Null categories also give -1, so they are ignored
        // too.
        if (index >= 0) mVpgPager.setCurrentItem(index, false)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Stops the refresh spinner and hides both the empty view and the card row. It logs exposure
     * on every call, so each successful reload logs again.
     */
    override fun showContent() {
        mLytRefresh.isRefreshing = false
        mLytEmpty.visibility = View.GONE
        llCard.visibility = View.GONE
        mLytContent.visibility = View.VISIBLE
        trackLibraryExposure()
    }

    /**
     * Logs one show event for each of the three entry points, all under this page's name.
     */
    private fun trackLibraryExposure() {
        AnalyticsTracker.getInstance()
            .logShow(getPageName(), "selection", null, null)

        AnalyticsTracker.getInstance()
            .logShow(getPageName(), "artists", null, null)

        AnalyticsTracker.getInstance()
            .logShow(getPageName(), "my_songs", null, null)
    }

    /**
     * Marks the reload as a pull refresh so showTabs keeps the user's tab, then reloads both the
     * presenter data and the live-room strip.
     */
    override fun onRefresh() {
        pendingReload = true
        presenter.refreshData(true)
        loadLiveRecommend()
    }

    /**
     * Dispatches by view id. The guide-mode entries (ll_selection, ll_artists) log under
     * "guide_test_library", while the normal entries log under getPageName, even when both open
     * the same link.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_task, R.id.v_task_tip_point -> {
                AnalyticsTracker.getInstance()
                    .logClick(getPageName(), "daily_task", null, null)
                // The click is logged first, then nothing is launched once the fragment has lost
                // its context.
                if (context == null) return
                // Either a full login or an authorized state is enough to open the task page
                // directly.
                val isLogin = AppConfig.isLoggedIn() || AppConfig.isAuthorized()
                if (isLogin) {
                    DeeplinkRouter.launch(
                        requireContext(),
                        DeepLinks.getTaskPathUrl()
                    )
                } else {
                    // checkLogin emits a boolean, and the task page opens only when it emits true;
                    // a declined login leaves the screen unchanged.
                    LoginGuard(requireContext())
                        .checkLogin(false)
                        .subscribe {
                            if (it) {
                                DeeplinkRouter.launch(
                                    requireContext(),
                                    DeepLinks.getTaskPathUrl()
                                )
                            }
                        }
                }
            }
            R.id.ll_selection -> {
                AnalyticsTracker.getInstance()
                    .logClick("guide_test_library", "selection", null, null)
                DeeplinkRouter.launch(
                    context!!,
                    DeepLinks.getSingCategoriesUrl()
                )
            }
            R.id.category -> {
                AnalyticsTracker.getInstance()
                    .logClick(getPageName(), "selection", null, null)
                DeeplinkRouter.launch(
                    context!!,
                    DeepLinks.getSingCategoriesUrl()
                )
            }
            R.id.ll_artists -> {
                AnalyticsTracker.getInstance().logClick("guide_test_library", "artists", null, null)
                DeeplinkRouter.navigate(getContext(), DeepLinks.getArtistsUrl())
            }
            R.id.artist -> {
                AnalyticsTracker.getInstance()
                    .logClick(getPageName(), "artists", null, null)
                DeeplinkRouter.navigate(getContext(), DeepLinks.getArtistsUrl())
            }
            R.id.my_songs -> {
                AnalyticsTracker.getInstance()
                    .logClick(getPageName(), "my_songs", null, null)
                DeeplinkRouter.navigate(
                    context,
                    DeepLinks.getSingMySongDefaultUrl()
                )
            }
            // Opens the recording screen with fixed arguments and does nothing without a context.
            R.id.float_post_btn -> {
                context?.let {
                    MixRecordActivity.launch(
                        it,
                        "1",
                        null,
                        mapOf(
                            "hide_mode_switcher" to "false"
                        )
                    )
                }
            }
        }
    }

    /**
     * Subscribing here rather than in onViewCreated means the bus handlers are set up once per
     * instance, not once per view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_new_sing, container, false
    )

    /**
     * Releases the presenter before the base class tears the fragment down.
     */
    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    /**
     * Marks the language tab's arrow: black when it is the selected position, the unselected arrow
     * otherwise. For example, with the language tab at index 2, selecting 0 gives index 2 the
     * unselected arrow, while selecting 2 gives it the black one. Positions at or past the adapter
     * count, and pagers without a language tab, change nothing.
     */
    private fun updateTabIndicator(position: Int) {
        val adapter = pagerAdapter ?: return
        val items = adapter.getCategories() ?: return
        if (position >= adapter.count) return
        val channel = items[position]
        if (channel.isLanguageTab()) {
            mVtbPager.setTabCompoundDrawables(
                position,
                0,
                0,
                R.drawable.arrow_billboard_black,
                0
            )
        } else {
            val index = adapter.getLanguageTabIndex()
            if (index == -1) return
            mVtbPager.setTabCompoundDrawables(
                index,
                0,
                0,
                R.drawable.arrow_biiboard_title_unselect,
                0
            )
        }
    }

    /**
     * Attaches the shared scroll listener to the selected page's rcc_list so that scrolledAway
     * follows the page being viewed. If that page's view is not created yet, it returns after
     * updating the indicator, and the previous refresh state stays.
     */
    override fun onPageSelected(position: Int) {
        updateTabIndicator(position)
        val currentFragment = pagerAdapter?.getFragment(position)
        val rv = currentFragment?.view?.findViewById<RecyclerView>(R.id.rcc_list) ?: return
        rv.setOnScrollListener(scrollListener)
        val lManager = rv.layoutManager
        val visiblePosition =
            (if (lManager is LinearLayoutManager) lManager else null)?.findFirstVisibleItemPosition()
        // For example, a first visible position of 1 gives false, while 0 or 5 gives true.
        scrolledAway = visiblePosition != 1
        mLytRefresh.isEnabled = appBarOffset == 0 && !scrolledAway
        refreshEnabled = appBarOffset == 0 && !scrolledAway
    }

    override fun onPageScrollStateChanged(state: Int) {}


    /**
     * Builds the log name from the selected category's key; for example, key "hot" gives
     * "library:hot". It falls back to "library" when the fragment is not added or the current
     * index is outside the category list.
     */
    override fun getClassName(): String {
        val defaultString = "library"
        if (!isAdded || mVpgPager.currentItem < 0) return defaultString
        val size = pagerAdapter?.getCategories()?.size ?: 0
        if (size <= mVpgPager.currentItem) return defaultString
        return "library:${pagerAdapter?.getCategories()?.get(mVpgPager.currentItem)?.getKey()}"
    }

    /**
     * Every time the page becomes visible it does a plain load: pendingReload is cleared, so the
     * resulting showTabs call selects tab 0.
     */
    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        if (visible) {
            pendingReload = false
            presenter.loadData()
        }
    }

    override fun onBannerEmpty() {}

    /**
     * A count from 1 to 999 is shown as digits, 1000 or more uses the capped string resource, and
     * 0 or a negative count hides the badge. For example, 1500 shows the capped text.
     */
    override fun setMySongCount(count: Int) {
        if (count > 0) {
            tvMySongsCount.text =
                if (count <= 999) count.toString() else ResourceUtils.getString(R.string.my_song_count_999)
            tvMySongsCount.visibility = View.VISIBLE
        } else {
            tvMySongsCount.visibility = View.GONE
        }
    }

    /**
     * Frames at most ten keywords between two placeholders. For example, 14 keywords give 12 items
     * (placeholder, the first 10 keywords, placeholder), while a null or empty list gives a single
     * placeholder.
     */
    override fun showHotKeywords(keywords: SearchHotKeywords?) {
        val list = ArrayList<Any>()
        val keywordBeans = keywords?.listKeywordBeans
        if (!keywordBeans.isNullOrEmpty()) {
            list.add(SearchKeywordHolder.placeholder())
            if (keywordBeans.size > 10) {
                list.addAll(keywordBeans.subList(0, 10))
            } else {
                list.addAll(keywordBeans)
            }
            list.add(SearchKeywordHolder.placeholder())
        } else {
            list.add(SearchKeywordHolder.placeholder())
        }
        searchSwitcherView.setKeywords(list)
    }

    /**
     * initViews must run first, because it creates pagerAdapter and the listeners that the later
     * steps and presenter callbacks use. The placeholder keyword keeps the switcher filled until
     * showHotKeywords arrives.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        singSpace = view.findViewById<Space>(R.id.sing_space)
        ivTask.setOnClickListener(this)
        vTaskTip.setOnClickListener(this)
        flCategory.setOnClickListener(this)
        flArtist.setOnClickListener(this)
        flMySongs.setOnClickListener(this)
        flPostBtn.setOnClickListener(this)
        llArtists.setOnClickListener(this)
        llSelection.setOnClickListener(this)
        mAppBarLayout.addOnOffsetChangedListener(this)
        searchSwitcherView.setKeywords(arrayListOf<Any>().apply {
            add(SearchKeywordHolder.placeholder())
        })
        setupPlaceholder()
        loadLiveRecommend()  // 加载直播推荐
    }

    private fun setupPlaceholder() {
    }

    /**
     * offsetRatio is the collapsed fraction, measured against the app bar height minus 73dp. For
     * example, with a height of 400px and 73dp equal to 219px, the divisor is 181. An offset of
     * -100 gives about 0.55, so AppBarScrollEvent(false) is posted; -150 gives about 0.83, and
     * nothing is posted.
     */
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout?,
        verticalOffset: Int
    ) {
        val offsetRatio =
            Math.abs(verticalOffset * 1f / (mAppBarLayout.height - ResourceUtils.dp2px(73)))
        appBarOffset = verticalOffset
        // Pull-to-refresh is allowed only when fully expanded and the page list is not scrolled
        // away; onPageSelected and scrollListener apply the same rule.
        mLytRefresh.isEnabled = verticalOffset == 0 && !scrolledAway
        refreshEnabled = verticalOffset == 0 && !scrolledAway
        if (verticalOffset == 0 || offsetRatio < 0.7f) {
            EventBus.getInstance().post(AppBarScrollEvent(false))
        }
    }

    override fun createPresenter(): SingPresenter = SingPresenterImpl()

    /**
     * Showing the loader hides the empty view; hiding it touches the loader only if it is
     * currently visible.
     */
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            mLytEmpty.visibility = View.GONE
            mLoadingView.visibility = View.VISIBLE
        } else {
            if (mLoadingView.visibility == View.VISIBLE) mLoadingView.visibility = View.GONE
        }
    }

    override fun onNetworkError() {
        showNetworkError()
    }

    /**
     * The error id and message are ignored, and every error shows the same no-content view.
     */
    override fun onError(id: Int, error: String?) {
        showNoContentView()
    }

    /**
     * Its reload button calls loadData, not refreshData, so it goes through the same path as
     * becoming visible.
     */
    private fun showNoContentView() {
        mLytContent.visibility = View.GONE
        mLytEmpty.setDrawable(R.drawable.common_icon_api_error)
        mLytEmpty.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        mLytEmpty.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        mLytEmpty.setFeedBackListener {
            presenter.loadData()
        }
        mLytEmpty.visibility = View.VISIBLE
    }

    /**
     * The reload button checks connectivity again first and only shows a toast while the network
     * is still unavailable.
     */
    private fun showNetworkError() {
        mLytContent.visibility = View.GONE
        mLytEmpty.setDrawable(R.drawable.iv_no_signal)
        mLytEmpty.setMessage(ResourceUtils.getString(R.string.network_error))
        mLytEmpty.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        mLytEmpty.setFeedBackListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                presenter.loadData()
            } else
                ToastHelper.showNetworkError(context)
        }
        mLytEmpty.visibility = View.VISIBLE
    }

    /**
     * An empty category list hides the tabs, divider and pager, shows the empty tip and leaves the
     * adapter unchanged. Otherwise the adapter gets the banner, the show flag and a copy of the
     * categories, and the tab layout is told to rebuild.
     */
    override fun showTabs(
        trendTabCategory: List<TrendDefCategory>,
        show: Boolean,
        banner: OldSingBanner?
    ) {
        if (trendTabCategory.isEmpty()) {
            mVtbPager.visibility = View.GONE
            mVtbPagerLine.visibility = View.GONE
            mVpgPager.visibility = View.GONE
            nsvScrollEmpty.visibility = View.VISIBLE
            emptyView.visibility = View.VISIBLE
            return
        }

        pagerAdapter?.setBanner(banner)
        pagerAdapter?.setShow(show)
        pagerAdapter?.setCategories(CopyOnWriteArrayList(trendTabCategory))
        mVtbPager.notifyDataSetChanged()
        mVtbPager.visibility = View.VISIBLE
        mVtbPagerLine
            .visibility = if (SingGuideManager.isGuideMode() == false) View.VISIBLE else View.GONE
        mVpgPager.visibility = View.VISIBLE
        nsvScrollEmpty.visibility = View.GONE
        emptyView.visibility = View.GONE
        // A pull refresh keeps the current page; any other load jumps to tab 0. The flag is
        // cleared in both cases.
        if (!pendingReload) mVpgPager.setCurrentItem(0, false)
        pendingReload = false
        // The event carries false here, while the RoomGatherViewModel handler posts it with true.
        if (show)
            EventBus.getInstance().post(
                NewSingSubTweetPageFragment.TabRefreshEvent(
                    pagerAdapter?.getTabId(
                        mVpgPager.currentItem
                    ), false
                )
            )
        // Stops at the first language tab: it saves that tab's language list as JSON, resets the
        // tab state and returns from showTabs. In guide mode, only the tabs before it get a show
        // event.
        pagerAdapter?.getCategories()?.forEach { tab ->
            if (tab.isLanguageTab()) {
                SingLanguageManager.saveLanguageList(Gsons.defaultGson().toJson(tab.languageList))
                resetTabState()
                return
            } else if (SingGuideManager.isGuideMode()) {
                AnalyticsTracker.getInstance().logShow("guide_test_library:${tab.getKey()}", null, null, null)
            }
        }
    }

    override fun showFloatConfig(config: SingFloatConfigEntity?) {
    }

    /**
     * An empty list hides both the labels and their indicator, while guide mode hides only the
     * labels. In either case, no adapter is touched.
     */
    override fun showLabels(
        labels: List<LabelBean>?,
        res: LibrarySingRes?
    ) {
        if (labels.isNullOrEmpty()) {
            rccTopLabel.visibility = View.GONE
            skbTopLabelIndicator.visibility = View.GONE
            return
        } else if (SingGuideManager.isGuideMode()) {
            rccTopLabel.visibility = View.GONE
            return
        } else {
            rccTopLabel.visibility = View.VISIBLE
        }
        if (null == mySongAdapter) {
            // Without a context the adapter stays null, and the safe calls below then bind
            // nothing.
            context?.let { mySongAdapter = LabelAdapter(it) }
        }
        // The default image and the count are set before the items, so the items are bound with
        // the current my-song data.
        mySongAdapter?.setDefaultImageUrl(res?.mySongImage)
        mySongAdapter?.setCount(res?.mySongCount)
        rccTopLabel.adapter = mySongAdapter
        mySongAdapter?.items = labels
    }

    override fun showBanner(bean: BannerBean?) {
    }

    /**
     * The section is shown only when the list has at least pageSize entries; for example, a
     * pageSize of 6 with 5 songs hides it. Each qualifying call puts a new child list fragment
     * into fl_songs, and commitAllowingStateLoss avoids the exception that commit throws after the
     * state is saved.
     */
    override fun showSongList(
        songList: List<Any>?,
        singSelection: LibrarySingRes.LibrarySingSelection
    ) {
        if (!songList.isNullOrEmpty() && songList.size >= singSelection.pageSize) {
            // The see-more click logs the selection name and page size, then opens the full list
            // from the selection's url.
            songListMore.setOnClickListener {
                AnalyticsTracker.getInstance().logClick(
                    "library", "see_more", null,
                    mapOf(
                        "songlist_name" to singSelection.selectionName, "page_size" to singSelection.pageSize
                    )
                )
                LibraryRecommendSongAc.start(context, singSelection.url, singSelection.selectionName)
            }
            lytSongList.visibility = View.VISIBLE
            songListTitle.text = singSelection.selectionName
            val songListFragment = NewSingSongListFragment()
            songListFragment.setData(songList, singSelection)
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_songs, songListFragment)
                .commitAllowingStateLoss()
        } else {
            lytSongList.visibility = View.GONE
        }
    }

    /**
     * The requested value is always stored, but while post entry is limited and not yet unlocked,
     * the button stays hidden whatever is requested.
     */
    override fun setPostButtonVisible(visible: Boolean) {
        postButtonVisible = visible
        val showBtnFirst = FeatureConfig.isPostEntryLimited()
        if (showBtnFirst && !PostEntryManager.isPostEntryUnlocked()) {
            flPostBtn.visibility = View.GONE
        } else {
            flPostBtn.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun getSourceName(): String {
        return "library"
    }

    override fun getPageName(): String {
        return "library"
    }

    /**
     * In guide mode the label row is shown and the task icon and tip are hidden; otherwise the
     * label row is hidden and both are shown.
     */
    private fun initViews() {
        vTaskTip.visibility = if (!android.text.format.DateUtils.isToday(AppPrefs.getTaskTipClickTime())) View.VISIBLE else View.GONE

        if (SingGuideManager.isGuideMode()) {
            llLabel.visibility = View.VISIBLE
            ivTask.visibility = View.GONE
            vTaskTip.visibility = View.GONE
            AnalyticsTracker.getInstance().logShow("guide_test_library", "artist", "", null)
            AnalyticsTracker.getInstance().logShow("guide_test_library", "selection", "", null)
        } else {
            llLabel.visibility = View.GONE
            ivTask.visibility = View.VISIBLE
            vTaskTip.visibility = View.VISIBLE
        }
        // The shortcut labels scroll horizontally, and the SeekBar below works as their scroll
        // indicator.
        rccTopLabel.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rccTopLabel.addItemDecoration(
            LabelItemDecoration()
        )
        rccTopLabel.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The maximum is the scrollable range and the progress is the offset, mirrored for
                // RTL. For example, a range of 1000 and an extent of 400 give a maximum of 600; an
                // offset of 150 gives progress 150, or 450 in RTL.
                val extent = recyclerView.computeHorizontalScrollExtent()
                val range = recyclerView.computeHorizontalScrollRange() - extent
                val offset = recyclerView.computeHorizontalScrollOffset()
                skbTopLabelIndicator.max = range
                skbTopLabelIndicator.progress = if (ResourceUtils.isRtl()) range - offset else offset
            }
        })
        // Pages are child fragments of this fragment, and up to three pages on each side of the
        // current one stay alive.
        pagerAdapter = SingPagerAdapter(childFragmentManager)
        mVpgPager.adapter = pagerAdapter
        mVpgPager.offscreenPageLimit = 3
        mVpgPager.addOnPageChangeListener(this)
        mVtbPager.setViewPager(mVpgPager)
        // Selecting the language tab only logs a click. Tapping it again while already selected
        // also opens the language picker.
        mVtbPager.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                val adapter = pagerAdapter ?: return
                val items = adapter.getCategories() ?: return
                if (position >= items.size) return
                if (items[position].isLanguageTab()) {
                    AnalyticsTracker.getInstance().logClick("library", "language", null, null)
                }
            }

            override fun onTabReselect(position: Int) {
                val adapter = pagerAdapter ?: return
                val items = adapter.getCategories() ?: return
                if (position >= items.size) return
                if (adapter.getCategories()?.get(position)?.isLanguageTab() == true) {
                    AnalyticsTracker.getInstance().logClick("library", "language", null, null)
                    ActivityUtils.openLanguagePicker(requireContext() , 1)
                }

            }
        })
        emptyView.setBackgroundColor(Color.TRANSPARENT)
        mLytRefresh.setColorSchemeResources(R.color.control_tray_control)
        mLytRefresh.setProgressViewOffset(
            false,
            resources.getDimensionPixelSize(R.dimen.default_swipe_refresh_offset_start),
            resources.getDimensionPixelSize(R.dimen.default_swipe_refresh_offset_end)
        )
        mLytRefresh.setOnRefreshListener(this)
        //新手引导模式试验
        if (SingGuideManager.isGuideMode()) {
                mVpgPager.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
        }
    }


    /**
     * Treats position 0 as selected for the arrow, then refreshes the language tab title.
     */
    fun resetTabState() {
        updateTabIndicator(0)
        updateTabTitle()
    }

    /**
     * Replaces the language tab's title with the current language name. An empty name keeps the
     * existing title, and a pager without a language tab is left alone.
     */
    private fun updateTabTitle() {
        val adapter = pagerAdapter ?: return
        val index = adapter.getLanguageTabIndex()
        if (index == -1) return
        val language = SingLanguageManager.getCurrentLanguageName()
        if (language.isNotEmpty()) {
            mVtbPager.getTitleView(index)?.text = language
        }
    }

    /**
     * A single instance is attached to whichever page list was last selected, and it recomputes
     * the same refresh state as onPageSelected on every scroll.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager
            val visiblePosition =
                (if (layoutManager is LinearLayoutManager) layoutManager else null)?.findFirstVisibleItemPosition()
            scrolledAway = visiblePosition != 1
            mLytRefresh.isEnabled = appBarOffset == 0 && !scrolledAway
            refreshEnabled = appBarOffset == 0 && !scrolledAway
        }
    }

    /**
     * While ClickThrottle reports blocked, the strip is hidden and nothing is loaded. Otherwise
     * the result is observed with the view lifecycle owner, so this may only run once the view
     * exists, as it does from onViewCreated and onRefresh.
     */
    private fun loadLiveRecommend() {
        if (ClickThrottle.isBlocked()) {
            mLiveRecommendRecyclerView.visibility = View.GONE
            return
        }
        singViewModel.getLiveRecommend("home").observe(
            viewLifecycleOwner,
            { entity ->
                val list = entity.recommendList ?: emptyList()
                if (list.isNotEmpty()) {
                    mLiveRecommendRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    mLiveRecommendRecyclerView.adapter =
                        LivePartyAdapter2(
                            { _, item, _ ->
                                if (item is LivePartyItem) {
                                    // Only LivePartyItem clicks are logged; type 0 is logged as
                                    // ktv_recommend and any other type as live_recommend.
                                    AnalyticsTracker.getInstance().logClick(
                                        "home_page", if (item.type == 0) "ktv_recommend" else "live_recommend",
                                        null, null
                                    )
                                }
                            },
                            object : LivePartyComponent.LiveInteraction {
                                override fun logContainerShown(containerType: String?, id: String?) {}
                                // Item shows use the same type rule, so a null type is logged as
                                // live_recommend.
                                override fun logItemShow(type: Int?, roomId: Long?, index: Int, rInfo: String?) {
                                    AnalyticsTracker.getInstance().logShow(
                                        "home_page", if (type == 0) "ktv_recommend" else "live_recommend",
                                        null, null
                                    )
                                }

                                override fun logItemClicked(type: Int?, roomId: Long?, index: Int, rInfo: String?) {}
                            }).apply {
                            setItems(list)
                        }
                    // Guide mode keeps the strip hidden even when there is data.
                    mLiveRecommendRecyclerView.visibility = if (SingGuideManager.isGuideMode()) View.GONE else View.VISIBLE
                } else {
                    mLiveRecommendRecyclerView.visibility = View.GONE
                }
            }
        )
    }

}
