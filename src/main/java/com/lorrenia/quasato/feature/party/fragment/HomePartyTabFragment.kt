/*
 * Hosts a swipeable pager of party tabs whose list is parsed from a JSON snapshot in UserStore, or
 * else two built-in tabs (ktv and live). On creation it loads the background and wires the search
 * and task-center clicks. setupViewPager then picks a landing tab, builds PartyTabsAdapter, binds
 * the tab strip and, after a short delay, swaps tab titles for icons. Page selection recolours the
 * strip and status bar, saves the tab type and reports a click. RxBus events subscribed in
 * onViewCreated switch tabs, refresh the current page, reload tab names or show a guide popup.
 * tabConfigs is the shared list that page indexes, tab views and analytics lookups all read, so it
 * must stay in step with the adapter.
 */
package com.lorrenia.quasato.feature.party.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import a6.c_2
import b6.d_2
import tabevent.TabPauseEvent
import tabevent.TabVisibilityEvent
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.therouter.TheRouter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.pxToDp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.toHexColor
import com.lorrenia.quasato.online.RefreshableTab
import com.lorrenia.quasato.online.bean.NewHomePartyTabConfig
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.event.ContentConfigChangeEvent
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.InnerPagerWebView
import com.lorrenia.quasato.shared.widget.RelativePopupWindow
import com.lorrenia.quasato.user.UserStore
import partyhome.BucketViewModel
import partyhome.SearchHotKeywordsProvider
import partyhome.SvgaCallback
import refresh.FileUtils
import screen.ScreenInfo
import rxbus.RxBus
import adapter.PartyTabsAdapter
import entry.IntentFactory
import databinding.FriendRelationFormatter
import settings.AppSettings
import guide.GuidePopupEvent
import tabselect.TabSelectEvent

/**
 * The optional inflater lets a binding be inflated into cachedBinding at construction; the
 * overridden setSearchHotKeywords and applyPendingParams let outside code push keywords and
 * landing-page analytics params in.
 */
class HomePartyTabFragment(layoutInflater: LayoutInflater? = null) :
    BaseFragment<FriendRelationFormatter>(),
    InnerPagerWebView.PagerScrollListener,
    BucketViewModel,
    SvgaCallback {

    override fun allowsPageSwipe(): Boolean = true

    /**
     * Lets the inner web view lock or unlock pager swiping while it handles its own horizontal
     * scrolling.
     */
    override fun setScrollEnabled(enable: Boolean) {
        binding.tabPage.setScroll(enable)
    }

    /**
     * Null until pushed in, or until openSearch fetches it lazily from the parent fragment.
     */
    private var searchHotKeywords: SearchHotKeywords? = null
    /**
     * Kept so the popup created for GuidePopupEvent can be dismissed when the fragment is hidden.
     */
    private var guidePopup: RelativePopupWindow? = null
    override fun setSearchHotKeywords(keyWords: SearchHotKeywords) {
        searchHotKeywords = keyWords
    }

    /**
     * Only these three types are compared by landing mode 3 and reset by clearTabTimestamps;
     * recommend_mix_tab is not among them.
     */
    private val candidateTabTypes = listOf(
        "recommend_tab",
        "ktv",
        "live"
    )

    private var tabConfigs: List<NewHomePartyTabConfig> = emptyList()
    /**
     * Stays -1 until setupViewPager runs; it is not updated on later page changes.
     */
    private var currentTabIndex = -1
    private var pendingAnalyticsParams: AnalyticsTracker2.EventBuilder? = null
    /**
     * Makes the landing-page event fire at most once per fragment instance.
     */
    private var defaultTabLanded = false

    /**
     * Either call order works: if this runs before setupViewPager, the index is -1, so the params
     * are only stored and setupViewPager replays them; if it runs after, the event fires at once.
     */
    override fun applyPendingParams(params: AnalyticsTracker2.EventBuilder) {
        pendingAnalyticsParams = params
        applyDefaultLandingTab(params, currentTabIndex)
    }

    private fun applyDefaultLandingTab(params: AnalyticsTracker2.EventBuilder?, defaultLandingTabIndex: Int) {
        if (defaultTabLanded || params == null || defaultLandingTabIndex < 0) return
        defaultTabLanded = true
        // sub_tab is added only when the index maps to a config with a non-null type.
        tabConfigs.getOrNull(defaultLandingTabIndex)?.type?.let { params.put("sub_tab", it) }
        AnalyticsTracker2.trackEvent("common_app_defaultlandingpage_enter", params)
    }

    private fun reportTabClick(type: String) {
        // Recommend types are reported unchanged, ktv as party_tab and live as live_tab; any other
        // type is not reported.
        val tabType = when (type) {
            "recommend_tab" -> "recommend_tab"
            "recommend_mix_tab" -> "recommend_mix_tab"
            "ktv" -> "party_tab"
            "live" -> "live_tab"
            else -> null
        }
        if (tabType != null) {
            AnalyticsTracker2.trackEvent("room_toptab_click", AnalyticsTracker2.EventBuilder().put("tab_type", tabType))
        }
    }

    private fun isRecommendTab(tabType: String?): Boolean =
        tabType == "recommend_tab" || tabType == "recommend_mix_tab"

    private fun indexOfTab(tab: String?): Int = tabConfigs.indexOfFirst {
        // && binds tighter than ||, so a config matches on equal type, or when both are recommend
        // variants; for example "recommend_tab" finds a "recommend_mix_tab" config. Returns -1
        // when nothing matches.
        it.type == tab || isRecommendTab(tab) && isRecommendTab(it.type)
    }

    /**
     * 切换到指定内容
     */
    private fun selectTabByName(tabName: String) {
        // Does nothing before setupViewPager has set the adapter.
        val adapter = binding.tabPage.adapter as? PartyTabsAdapter ?: return
        val index = indexOfTab(tabName)
        // Skips -1 and any index beyond the adapter's pages; the switch is made without animation.
        if (index >= 0 && index < adapter.count) {
            binding.tabPage.setCurrentItem(index, false)
        }
    }

     override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FriendRelationFormatter {
        if (cachedBinding == null) {
            cachedBinding = FriendRelationFormatter.inflate(inflater, container, false)
        }
        return FriendRelationFormatter.inflate(inflater, container, false)
    }

    private var cachedBinding: FriendRelationFormatter? = null

    init {
        layoutInflater?.let { inflater ->
            cachedBinding = FriendRelationFormatter.inflate(inflater)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions go through addDisposable, so BaseFragment owns their lifetime.
        subscribeEvents()
    }

    private fun subscribeEvents() {
        addDisposable(
            RxBus.getDefault()
                .toObservable(GuidePopupEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { _ ->
                    val ctx = context ?: return@subscribe
                    // The popup is only built while the fragment is visible, anchored on the
                    // task-center view; createPopup may return null, leaving guidePopup null.
                    if (!isHidden) {
                        guidePopup = IntentFactory.popupHelper.createPopup(ctx, "partyhomepage")?.apply {
                            onAnchorChanged(binding.taskCenter, ResourceUtils.getString(R.string.Cf0))
                        }
                    }
                }
        )
        addDisposable(
            RxBus.getDefault()
                .toObservable(TabSelectEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event ->
                    selectTabByName(event.tabName)
                }
        )
        // Any posted FileUtils object asks the visible page to refresh.
        addDisposable(
            RxBus.getDefault()
                .toObservable(FileUtils::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    refreshCurrentTab()
                }
        )
        // Config changes reload the tabs, but they are applied only when updateTabConfigs sees a
        // name change.
        addDisposable(
            RxBus.getDefault()
                .toObservable(ContentConfigChangeEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    updateTabConfigs()
                }
        )
    }

    override fun onFragmentShown(firstVisibleShown: Boolean) {
        super.onFragmentShown(firstVisibleShown)
        // Fires on every show, not only the first.
        AnalyticsTracker2.trackEvent("voice_partyhomepage_all_show")
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        // 初始化背景
        (if (context.isContextValid()) Glide.with(this) else null)
            ?.load(com.lorrenia.quasato.liveinterfacelib.R.drawable.a)
            ?.into(binding.backgroundImage)

        // 初始化搜索信息
        binding.searchSwitcherIcon.setOnDebouncedClick {
            openSearch()
        }

        // 初始化今日任务
        binding.taskCenter.setOnClickTaskCenterListener {
            AnalyticsTracker2.trackEvent("common_dailytask_click", AnalyticsTracker2.EventBuilder().put("source", "sing"))
        }

        // Runs once per creation, after the click wiring above.
        setupViewPager()
    }

    private fun openSearch() {
        // Falls back to the parent's keywords; if the parent is not a SearchHotKeywordsProvider,
        // the value stays null and hot_word is sent as null.
        if (searchHotKeywords == null) {
            // 随机一个搜索关键字
            val provider = parentFragment as? SearchHotKeywordsProvider
            searchHotKeywords = provider?.searchKeywords()
        }
        // Picks a random entry; yields null when the list is empty or missing.
        val theKeyWord = searchHotKeywords?.listKeywordBeans?.randomOrNull()?.keyword
        TheRouter.build("sm://search")
            .fillParams {
                it.putInt("from", 24)
                it.putString("search_source", "party")
                it.putString("source_play_list", "sing_search")
                it.putString("hot_word", theKeyWord)
            }
            .navigation(context)

        AnalyticsTracker2.trackEvent("common_search_click", AnalyticsTracker2.EventBuilder().put("source", "moment"))
    }

    private fun refreshCurrentTab() {
        // Only a current page whose fragment implements RefreshableTab is refreshed.
        val adapter = binding.tabPage.adapter as? PartyTabsAdapter ?: return
        (adapter.getFragmentAt(binding.tabPage, binding.tabPage.currentItem) as? RefreshableTab)?.onRefreshRequested()
    }

    private fun updateTabConfigs() {
        val newConfigs = checkoutTabConfigs()
        // 检查名称是否有变化
        var hasNameChanged = false
        // Only types already present are checked: a removed type counts as a change (new is null),
        // but adding tabs or reordering with unchanged names leaves tabConfigs as it was. For
        // example, old [ktv "A"] and new [ktv "A", live "B"] applies nothing.
        tabConfigs.forEach { old ->
            val new = newConfigs.find { it.type == old.type }
            if (new?.name != old.name) {
                hasNameChanged = true
            }
        }

        if (hasNameChanged) {
            // Colours and icons in the new list are applied only along with a name change.
            tabConfigs = newConfigs
            // 更新 Adapter 数据
            (binding.tabPage.adapter as? PartyTabsAdapter)?.setTabConfigs(tabConfigs)
            binding.singTabLayout.notifyDataSetChanged()
        }
    }

    private fun setupViewPager() {
        tabConfigs = checkoutTabConfigs()
        val idx = findDefaultTabIndex()
        // The hint goes on a tab other than the landing one when the landing index is 0 or 1: a
        // landing index of 0 gives hint tab 1, and 1 gives 0; 2 also gives 0.
        val hintTabPos = if (idx == 0) 1 else 0
        val statusBarHeight = ScreenInfo.statusBarHeight()
        // Status bar height plus dimen X, in px, converted to dp for the adapter's top
        // placeholder.
        val placeHolderSize = pxToDp(statusBarHeight + ResourceUtils.getDimen(R.dimen.X))
        val adapter = PartyTabsAdapter(childFragmentManager, idx, placeHolderSize)
        adapter.setListener(this)

        binding.tabPage.adapter = adapter
        adapter.setTabConfigs(tabConfigs)
        currentTabIndex = idx

        // Replays params that arrived before the pager existed.
        applyDefaultLandingTab(pendingAnalyticsParams, idx)

        // Bound after setTabConfigs so the strip reads the final titles.
        binding.singTabLayout.setViewPager(binding.tabPage)

        // The listener is added after this call, so the landing tab gets no onPageSelected: no
        // recolouring, saved type or click report for it.
        binding.tabPage.setCurrentItem(idx, false)
        binding.tabPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Any page change hides the hint message.
                showTabHint(false, hintTabPos)
                updateTabColors(position)
                val type = tabConfigs.getOrNull(position)?.type ?: ""
                // Saves an empty string when the position has no config.
                UserStore.setHomeTabType(type)
                // Also fires for programmatic switches such as TabSelectEvent, since
                // setCurrentItem triggers onPageSelected.
                tabConfigs.getOrNull(position)?.type?.let { reportTabClick(it) }
            }
        })

        // Shown at most once across app runs; AppSettings records that it was shown.
        showTabHint(true, hintTabPos)
        // Runs after findDefaultTabIndex, so mode 3 has already read the durations before they are
        // reset to 0.
        clearTabTimestamps()

        initTabIcons()
    }

    private fun initTabIcons() {
        // The 50 ms delay and the attached check give the tab strip time to create its title and
        // tab views.
        binding.singTabLayout.postDelayedIfAttached({
            val iconConfigs = tabConfigs.filter { !it.icon.isNullOrBlank() }

            val context = activity ?: return@postDelayedIfAttached

            iconConfigs.forEach { config ->
                val index = tabConfigs.indexOf(config)
                if (index == -1) return@forEach

                val textView = binding.singTabLayout.getTitleView(index)
                // The title is hidden at once, while the icon view is added only after its image
                // loads.
                textView?.visibility = View.GONE

                val tabContainer = binding.singTabLayout.getTabView(index)
                if (tabContainer != null) {
                    val imageView = ImageView(context)
                    loadTabIcon(imageView, config.icon) { ratio ->
                        val height = 28.dpToPx()
                        // Height is fixed at 28dp and width follows the aspect ratio, capped at
                        // 104dp: ratio 3 gives 84dp, and ratio 5 gives 140dp, which is capped to
                        // 104dp.
                        val width = (height * ratio).toInt().coerceAtMost(104.dpToPx())

                        val layoutParams = FrameLayout.LayoutParams(width, height)
                        layoutParams.gravity = android.view.Gravity.CENTER

                        imageView.layoutParams = layoutParams
                        // Index 0 places the icon beneath the strip's other children in the tab
                        // container.
                        tabContainer.addView(imageView, 0)
                    }
                }
            }
        }, 50)
    }

    private fun loadTabIcon(imageView: ImageView, url: String?, onRatioDelivered: (Float) -> Unit) {
        val context = imageView.context
        // With no valid context, nothing loads and onRatioDelivered is never called.
        val manager = if (context != null && context.isContextValid()) Glide.with(context) else null

        manager?.load(url)
            ?.placeholder(com.lorrenia.quasato.shared.view.R.mipmap.a)
            ?.dontAnimate()
            ?.transform(com.bumptech.glide.load.resource.bitmap.FitCenter())
            ?.into(object : c_2<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                    val width = resource.intrinsicWidth
                    val height = resource.intrinsicHeight
                    // A zero height makes the ratio infinite when width is positive; toInt then
                    // gives Int.MAX_VALUE, which the 104dp cap absorbs.
                    val ratio = width.toFloat() / height.toFloat()
                    // The view is sized and attached before it gets the drawable.
                    onRatioDelivered(ratio)
                    imageView.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun showTabHint(show: Boolean, tabPos: Int) {
        // Any call with show false, or once the flag is set, only hides the message.
        if (show && !AppSettings.isTabHintShown()) {
            binding.singTabLayout.showMsg(tabPos, 0, ResourceUtils.getColor(R.color.G0), 3f, 5f)
            binding.singTabLayout.showDot(tabPos)
            AppSettings.setTabHintShown(true)
        } else {
            binding.singTabLayout.hideMsg(tabPos)
        }
    }

    private fun updateTabColors(position: Int) {
        val adapter = binding.tabPage.adapter as? PartyTabsAdapter ?: return
        binding.singTabLayout.apply {
            // Keeps the strip's selected tab in step with the pager.
            currentTab = position
            val unselectedColor = adapter.getUnselectedColor(position)
            val selectedColor = adapter.getSelectedColor(position)
            val indicatorColor = adapter.getIndicatorColor(position)
            setIndicatorColor(indicatorColor)
            setTextSelectColor(selectedColor)
            setTextUnselectColor(unselectedColor)
            // Repaints each title explicitly with the adapter's colours for the selected page.
            for (i in 0 until tabCount) {
                val textView = getTitleView(i)
                if (i == position) {
                    textView?.setTextColor(selectedColor)
                } else {
                    textView?.setTextColor(unselectedColor)
                }
            }
        }
        // Dark tabs get a white search icon and light status bar icons; the others get black and
        // dark icons.
        if (adapter.isDarkTab(position)) {
            binding.searchSwitcherIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
            StatusBarUtils.setStatusBarLightIcons(requireActivity())
        } else {
            binding.searchSwitcherIcon.imageTintList = ColorStateList.valueOf(Color.BLACK)
            StatusBarUtils.setDarkIcons(requireActivity())
        }
    }

    private fun checkoutTabConfigs(): List<NewHomePartyTabConfig> {
        val playlistSnapshot = UserStore.getPlaylistSnapshot()
        // A null snapshot makes Gson return null; malformed JSON is not caught here.
        val configs: List<NewHomePartyTabConfig>? = Gsons.gson().fromJson(playlistSnapshot, object : TypeToken<List<NewHomePartyTabConfig>>() {}.type)
        if (configs.isNullOrEmpty()) {
            // Fallback of ktv and live only, so mode 1 finds no recommend tab and lands on index
            // 0.
            return listOf(
                NewHomePartyTabConfig(
                    ResourceUtils.getString(R.string.vf0),
                    "ktv",
                    "#B332333B",
                    "#FF32333B",
                    ResourceUtils.getColor(R.color.G0).toHexColor(),
                    listOf("#00000000"), 0
                ),
                NewHomePartyTabConfig(
                    ResourceUtils.getString(R.string.EB),
                    "live",
                    "#B332333B",
                    "#FF32333B",
                    ResourceUtils.getColor(R.color.G0).toHexColor(),
                    listOf("#00000000"), 0
                )
            )
        }
        return configs
    }

    private fun clearTabTimestamps() {
        candidateTabTypes.forEach { type ->
            UserStore.setPartyTabStayDuration(type, 0L)
        }
    }

    private fun findDefaultTabIndex(): Int {
        // 1：推荐 Tab，2：UserStore 中保存的 Tab，3：停留时长最长的 Tab
        var lockedMode = UserStore.partyTabMode()
        if ((lockedMode == 1 || lockedMode == 3) && UserStore.isWatermarkOn) {
            lockedMode = 2
        }
        val index = when (lockedMode) {
            1 -> tabConfigs.indexOfFirst {
                isRecommendTab(it.type)
            }
            2 -> indexOfTab(UserStore.getSongCacheKey())
            3 -> {
                var mostStayTab: String? = null
                var mostStayDuration = 0L
                for (type in candidateTabTypes) {
                    val duration = UserStore.getPartyTabStayDuration(type)
                    // Strict > keeps the earlier type on ties; if all durations are 0, mostStayTab
                    // stays null, which matches only a config with a null type, else the index is
                    // clamped to 0 below.
                    if (duration > mostStayDuration) {
                        mostStayTab = type
                        mostStayDuration = duration
                    }
                }
                indexOfTab(mostStayTab)
            }
            else -> when (IntentFactory.popupHelper.currentMode()) {
                0 -> tabConfigs.indexOfFirst { it.type == "ktv" }
                1 -> tabConfigs.indexOfFirst { it.type == "live" }
                else -> 0
            }
        }
        // Any -1 or out-of-range result becomes 0.
        return if (index in tabConfigs.indices) index else 0
    }

    override fun onPause() {
        super.onPause()
        // Tags the event with the activity's hash, or 0 when detached.
        RxBus.getDefault().post(TabPauseEvent(activity?.hashCode() ?: 0))
    }

    override fun onResume() {
        super.onResume()
        (binding.tabPage.adapter as? PartyTabsAdapter)?.let { adapter ->
            val value = adapter.isDarkTab(binding.singTabLayout.currentTab)
            RxBus.getDefault().post(
                TabVisibilityEvent(
                    !value,
                    -1,
                    activity?.hashCode() ?: 0
                )
            )
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            dismissGuidePopup()
        }
    }

    private fun dismissGuidePopup() {
        guidePopup?.let { if (it.isShowing) it.dismiss() }
        // Cleared whether or not it was showing.
        guidePopup = null
    }

    companion object
}
