/*
 * Hosts the home screen: a ViewPager of tabs linked to a SlidingTabLayout, a keyword-switching
 * search bar, a daily-task button and a create-post entrance with an optional animated prop icon.
 * onViewCreated finds the tab layout and then wires the pager, the entrance and the RxBus
 * listeners. The presenter fills the screen through callbacks: showTabConfig sets the pages,
 * showCreateEntrances and showEntranceProp set the entrance, and showHotKeywords fills the search
 * bar. Header colors from child pages go through onColorChanged, which stores an ARGB value in
 * scrollOffset. Page selection and applyStatusBarColor read that value to tint the header, banner
 * strip, status bar and tab text.
 */
package com.lorrenia.quasato.newsing.fragment

import account.AccountState
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import capture.CaptureSourceManager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.activity.BillBoardCountryActivity
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClick
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.general.view.guideview.Guide
import com.lorrenia.quasato.general.view.guideview.GuideBuilder
import com.lorrenia.quasato.growth.FirstStartTabHelper
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.quarorix.post.view.PostEntrancePopup
import com.lorrenia.quasato.newsing.bean.BaseHomeTabConfig
import com.lorrenia.quasato.newsing.presenter.SingHomePresenter
import com.lorrenia.quasato.popup.DailyTaskGuidePopup
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.sing.fragment.HomeSingFragment
import com.lorrenia.quasato.task.viewmodel.FamilyTaskPendingRewardViewModel
import com.lorrenia.quasato.trend.main.CardFlipAnimator
import com.lorrenia.quasato.trend.main.TrendMainFragment
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.SearchKeywordHolder
import com.lorrenia.quasato.view.SearchSwitcherView
import databinding.FragmentNewHomeContainerBinding
import entranceprop.EntranceProp
import homecontainer.HomeContainerPresenter
import homecontainer.HomeContainerView
import homeevent.RefreshEntranceEvent
import homeevent.SwitchHomeTabEvent
import homeevent.TaskGuideEvent
import homeguide.TabGuideArrowComponent
import homeguide.TabGuideTipComponent
import hometab.HomeTabPagerAdapter
import imageloader.ImageLoader
import logger.LogRecorder
import propevent.PropClickEvent
import publish.PublishRecorder
import router.DeepLinkUrls
import app.deeplink.DeepLinks
import rxbus.RxBus
import settings.HomeSettings
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import throttle.ClickThrottle
import vl0.o_2
import java.util.concurrent.TimeUnit

/**
 * Home container holding the tab pager, the search bar and the create-post entrance.
 */
class NewHomeContainerFragment(inflater: LayoutInflater? = null) :
    MVPFragment<HomeContainerPresenter, HomeContainerView>(), HomeContainerView,
    ViewPager.OnPageChangeListener,
    View.OnClickListener, BannerView.OnColorChangeListener,
    CreateEntranceComponent.OnEntranceClickListener {

    /**
     * Holds the tab id from the last SwitchHomeTabEvent, not a height; showTabConfig prefers it
     * over the config's default id when choosing the start page.
     */
    private var lastTabHeight: Int? = null
    private var tabAdapter: HomeTabPagerAdapter? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    /**
     * ARGB color computed by onColorChanged, with its alpha faded by scrolling; 0 means no header
     * tint, and handleTabSelected, onHiddenChanged and the scroll listeners all read it.
     */
    private var scrollOffset = 0
    /**
     * Scroll distance in pixels reported by a child page's scroll listener; onColorChanged turns
     * it into the header alpha.
     */
    private var currentPageOffset = 0
    /**
     * Receives the tab-count result at the end of each showTabConfig.
     */
    private var tabCountListener: OnTabsLoadedListener? = null

    private var entrancePopup: PostEntrancePopup? = null
    private var popupGuide: DailyTaskGuidePopup? = null
    private lateinit var propAnimHelper: CardFlipAnimator

    /**
     * True while the entrance popup is open; it is cleared only in onEntrancePopupDismiss, and it
     * sets the direction of the icon rotation.
     */
    private var guideShowing = false
    /**
     * A single entrance whose typeId is 120; when set, a click on the entrance container opens it
     * directly instead of using the popup or the icon's tag.
     */
    private var pendingEntry: CreateEntranceComponent.Model? = null

    /**
     * Index used by getCurrentTabSource; clampTabPosition keeps it inside the adapter's range
     * before each use.
     */
    private var tabPosition = 0

    private var guideView: Guide? = null
    /**
     * Set by showRingsTip once the tip icon has been placed on the tab whose id is 16;
     * handleTabSelected checks it before recording the tip as shown.
     */
    private var guideTabShown = false

    private val emptyView: EmptyView by bindView(R.id.empty_view)
    private val loading: STLoadingView by bindView(R.id.v_loading)
    private val ivTask: View by bindView(R.id.iv_task)
    private val viewPager: ViewPager by bindView(R.id.v_pager)
    private val layoutSearch: View by bindView(R.id.layout_search)
    private val searchView: SearchSwitcherView by bindView(R.id.search_switcher)
    private val mStatusBar: View? by bindOptionalView(R.id.status_bar)
    private val lytTabHeader: View by bindView(R.id.lyt_tab_header)
    private val lytTabContainer: View by bindView(R.id.lyt_tab_container)
    private val bannerTopPlace: View by bindView(R.id.banner_top)
    private val mContentPost: ImageView by bindView(R.id.iv_content_post)
    private val ivContentPostProps: ImageView by bindView(R.id.iv_content_post_props)
    private val flContentPostContainer: View by bindView(R.id.fl_content_post_container)
    private val ivChangeCountry: View by bindView(R.id.iv_change_country)
    private val tabShadow: View by bindView(R.id.tab_shadow)

    private val taskViewModel: FamilyTaskPendingRewardViewModel by lazy {
        ViewModelProvider(this).get(FamilyTaskPendingRewardViewModel::class.java)
    }

    private var binding: FragmentNewHomeContainerBinding? = null

    /**
     * With an inflater the binding is built at construction; onCreateView then reuses it rather
     * than inflating against the container.
     */
    init {
        if (inflater != null) {
            binding = FragmentNewHomeContainerBinding.inflate(inflater)
        }
    }

    /**
     * Returns the first model whose isVideo is true; a null isVideo counts as false, so [live,
     * video] yields the video model and [live] yields null.
     */
    private fun findEntranceModel(modelList: List<CreateEntranceComponent.Model>): CreateEntranceComponent.Model? {
        for (model in modelList) {
            if (model.isVideo ?: false) {
                return model
            }
        }
        return null
    }

    /**
     * Returns null when the activity is not alive; every caller reaches the popup through a
     * null-safe call, so nothing is shown in that case. The dismiss listener routes back to
     * onEntrancePopupDismiss, which resets the icon state.
     */
    private fun createGuidePopup(): PostEntrancePopup? {
        return if (ActivityUtils.isAlive(activity)) {
            PostEntrancePopup(activity as Activity, object : PostEntrancePopup.OnDismissListener {
                override fun onDismiss() {
                    onEntrancePopupDismiss()
                }
            }, pageName, this)
        } else null
    }

    /**
     * Asks the current tab's fragment for its page name and falls back to "top" when that fragment
     * is not a TrendSubFragment or returns null; the result is passed to the entrance popup as its
     * source.
     */
    private fun getCurrentTabSource(): String {
        clampTabPosition()
        val fragment = tabAdapter?.getFragment(tabPosition) as? TrendSubFragment
        return fragment?.getCurrentPageName() ?: "top"
    }

    /**
     * Registers four RxBus listeners through addDispose: a daily-task guide popup, a tab reload on
     * login, a tab switch, and an entrance reload.
     */
    private fun bindAnalyticsAndTabs() {
        addDispose(RxBus.getDefault().toObservable(TaskGuideEvent::class.java)
            .p0(yl0.a_2.a())
            .F0 {
                // The guide popup is anchored to ivTask and is created only while this fragment is
                // not hidden; onHiddenChanged dismisses it when the fragment is hidden.
                if (!isHidden) {
                    val popup = DailyTaskGuidePopup(context!!, getCurrentPageName())
                    popupGuide = popup
                    popup.show(
                        ivTask,
                        ResourceUtils.getString(R.string.task_enter_guide_info)
                    )
                }
            })
        addDispose(RxBus.getDefault().toObservable(LoginEvent::class.java)
            .p0(yl0.a_2.a())
            .F0 {
                presenter().loadTabConfig()
            })
        // The sticky event is removed as soon as it is received, so a stored switch request is
        // acted on once. The tab id is also kept in lastTabHeight, so a later tab config load
        // still opens that tab when it is not yet in the adapter.
        addDispose(RxBus.getDefault().toStickyObservable(SwitchHomeTabEvent::class.java)
            .F0 { event ->
                RxBus.getDefault().removeSticky(SwitchHomeTabEvent::class.java)
                lastTabHeight = event.tabId
                switchToTab(event.tabId)
            })
        addDispose(RxBus.getDefault().toObservable(RefreshEntranceEvent::class.java)
            .p0(yl0.a_2.a())
            .F0 {
                presenter().loadCreateEntrances()
            })
    }

    /**
     * Must run after tabAdapter exists, because the click handler and the loads it starts use the
     * presenter and the current tab.
     */
    private fun setupPropAndTask() {
        entrancePopup = createGuidePopup()
        propAnimHelper = CardFlipAnimator(
            flContentPostContainer,
            mContentPost,
            ivContentPostProps,
            ivContentPostProps.context
        )
        // Priority on click: pendingEntry first; then, with no model in the icon's tag, a login
        // check followed by the popup; otherwise the tagged model. A live model opens directly.
        // While the prop animation plays, a PropClickEvent is posted for the prop stored in
        // ivContentPostProps' tag before opening.
        flContentPostContainer.setOnClickListener {
            val entry = pendingEntry
            if (entry != null) {
                onEntranceClick(entry)
                return@setOnClickListener
            }
            // The click is ignored once the fragment is detached from its activity.
            val ctx = activity ?: return@setOnClickListener
            val item = mContentPost.tag as? CreateEntranceComponent.Model
            if (item == null) {
                // After login succeeds the popup is toggled and the entrances are reloaded, so the
                // popup's list is refreshed while it is open.
                addDispose(
                    LoginGuard(ctx).requireLogin(false).F0 { loggedIn ->
                        if (loggedIn) {
                            toggleEntrancePopup()
                            presenter().loadCreateEntrances()
                        }
                    }
                )
                return@setOnClickListener
            }
            if (item.isLive()) {
                onEntranceClick(item)
            } else if (propAnimHelper.isPlaying()) {
                (ivContentPostProps.tag as? EntranceProp)?.let {
                    RxBus.getDefault().post(PropClickEvent(it))
                }
                onEntranceClick(item)
            } else {
                onEntranceClick(item)
            }
        }
        presenter().loadCreateEntrances()
        onEntranceInitialized()
    }

    private fun bindSearchClick() {
        searchView.setSearchLayoutClick {
            // The tab with id 16 sends the search to RingsServiceLocator's search screen; any
            // other tab logs a click and searches in place.
            val isRings = tabAdapter?.getTabId(viewPager.currentItem) == 16
            if (isRings) {
                val activity = activity
                if (activity != null) {
                    RingsServiceLocator.getService().openSearch(activity, getCurrentPageName() ?: "")
                }
            } else {
                // The page name for the click log depends on whether the sing guide test is
                // active.
                val pageName =
                    if (SingGuideManager.isGuideTest()) "guide_test_library" else "library"
                LogRecorder.get().logClick(
                    pageName,
                    "search_button",
                    null,
                    null
                )

                searchView.search("sing", 2)
            }
            // This event is tracked on every tap, for both search paths.
            AnalyticsTracker.track(
                "common_search_click",
                AnalyticsTracker.AnalyticsEventBuilder().put("source", "sing")
            )
        }
    }

    /**
     * Order matters here. The page listener and adapter are set before setViewPager so the tab
     * strip reads the adapter's pages. setupPropAndTask and bindSearchClick run after tabAdapter
     * is assigned, because their handlers read it.
     */
    private fun setupTabs() {
        showHotKeywords()
        setupStatusBar()
        viewPager.addOnPageChangeListener(this)
        tabAdapter = HomeTabPagerAdapter(
            childFragmentManager,
            0,
            layoutInflater
        )
        viewPager.adapter = tabAdapter

        slidingTabLayout?.let {
            it.setViewPager(viewPager)
        }
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1

        setupPropAndTask()
        bindSearchClick()

        // Show the tab guide once the tab titles have been laid out.
        slidingTabLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Layout can run before tab titles are measured; only the first pass in which title 0
            // has a height gets past the check. Removing the listener there stops later layouts
            // from scheduling showTabGuide again.
            override fun onGlobalLayout() {
                val tabHeight = slidingTabLayout?.getTitleView(0)?.height ?: 0
                if (tabHeight > 0) {
                    slidingTabLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    yl0.a_2.a().c({
                        showTabGuide()
                    }, 200L, TimeUnit.MILLISECONDS)
                }
            }
        })
        updateTabLayoutVisibility()

        // With ClickThrottle enabled the whole tab container is hidden, matching
        // updateTabLayoutVisibility and the single-tab report in showTabConfig.
        lytTabContainer.visibility = if (ClickThrottle.isEnabled()) View.GONE else View.VISIBLE
        ivChangeCountry.setOnClickListener {
            val intent = Intent(it.context, BillBoardCountryActivity::class.java)
            startActivity(intent)
        }

        ivTask.setOnSingleClick {
            // Users who are neither logged in nor registered go through the login check first, and
            // the daily-task page opens only when it reports success.
            if (!AccountState.isLoggedIn() && !AccountState.isRegistered()) {
                LoginGuard(requireContext()).requireLogin(false).F0 { loggedIn ->
                    if (loggedIn) {
                        DeepLinks.open(
                            requireContext(),
                            DeepLinkUrls.getDailyTaskUrl()
                        )
                    }
                }
            } else {
                DeepLinks.open(
                    requireContext(),
                    DeepLinkUrls.getDailyTaskUrl()
                )
            }
            LogRecorder.get()
                .logClick(
                    "sing",
                    "daily_task",
                    null,
                    null
                )
            AnalyticsTracker.track(
                "common_dailytask_click",
                AnalyticsTracker.AnalyticsEventBuilder().put("source", "sing")
            )
        }
    }

    /**
     * The prop is requested only when the entrance icon currently shows a video model; live or
     * empty entrances never load a prop.
     */
    private fun updateCreateEntranceCheck() {
        val model = mContentPost.tag as? CreateEntranceComponent.Model
        if (model?.isVideo ?: false) {
            presenter().loadEntranceProp()
        }
    }

    /**
     * Maps an entrance typeId to a log label, e.g. 110 gives "video"; any unlisted id gives an
     * empty label, which is still logged.
     */
    private fun logEntranceClick(model: CreateEntranceComponent.Model, source: String) {
        val type = when (model.typeId) {
            70L -> "sing"
            90L -> "create_album"
            110L -> "video"
            100L -> "create_text"
            111L -> "jam"
            120L -> "create_post_all"
            else -> ""
        }
        LogRecorder.get().logClick(source, type, null, MapUtils.singletonMap("type", type))
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Handles the task icon and its tip point the same way as ivTask's single-click handler:
        // log, then open the daily-task deep link, behind a login check for users who are neither
        // logged in nor registered.
        if (id == R.id.iv_task || id == R.id.v_task_tip_point) {
            LogRecorder.get().logClick(
                getCurrentPageName(),
                "daily_task",
                null,
                null
            )
            context?.let { ctx ->
                if (!AccountState.isLoggedIn() && !AccountState.isRegistered()) {
                    LoginGuard(ctx).requireLogin(false).F0 { loggedIn ->
                        if (loggedIn) DeepLinks.open(
                            ctx,
                            DeepLinkUrls.getDailyTaskUrl()
                        )
                    }
                } else {
                    DeepLinks.open(
                        ctx,
                        DeepLinkUrls.getDailyTaskUrl()
                    )
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Each selection logs the visit, updates the search bar and header colors, and shows the
     * country button for the tab whose id is 18.
     */
    override fun onPageSelected(position: Int) {
        trackPageSelected(position)
        handleTabSelected(position)
        updateTabVisibility(position)
    }

    private fun trackPageSelected(position: Int) {
        LogRecorder.get().logTabVisit(tabAdapter?.getTabName(position), null, "home_page", null)
    }

    private fun updateTabVisibility(position: Int) {
        val command = tabAdapter?.getTabId(position) ?: 0
        if (command == 18) {
            ivChangeCountry.visibility = View.VISIBLE
            tabShadow.visibility = View.VISIBLE
        } else {
            ivChangeCountry.visibility = View.GONE
            tabShadow.visibility = View.GONE
        }
    }

    /**
     * Clamps tabPosition into [0, count - 1]. With an adapter of zero pages, the check 0 >= 0 sets
     * it to -1; with no adapter it is left untouched.
     */
    private fun clampTabPosition() {
        val adapter = tabAdapter
        if (adapter != null) {
            if (tabPosition >= adapter.count) {
                tabPosition = adapter.count - 1
            } else if (tabPosition < 0) {
                tabPosition = 0
            }
        }
    }

    /**
     * Clears the header and banner backgrounds and the status bar color. The header background
     * being null is the state that handleTabSelected checks before re-tinting.
     */
    private fun resetStatusBarTransparent() {
        lytTabHeader.background = null
        bannerTopPlace.background = null
        mStatusBar?.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
        if (Build.VERSION.SDK_INT >= 21) {
            activity?.window?.statusBarColor = ResourceUtils.getColor(R.color.transparent)
        }
        setStatusBarLight(false)
    }

    private fun onEntrancePopupDismiss() {
        guideShowing = false
        rotateEntranceIcon()
    }

    /**
     * Finds the page whose category has the given tab id; an id that is not present leaves the
     * current page unchanged.
     */
    private fun switchToTab(tabId: Int) {
        val index = tabAdapter?.getCategories()?.indexOfFirst { it.getTabId() == tabId } ?: -1
        if (index >= 0) {
            setCurrentTab(index)
        }
    }

    /**
     * Tints the header with an ARGB color. Tab text is first set to white, then switched to dark
     * text when the color is mostly transparent.
     */
    private fun applyStatusBarColor(color: Int) {
        if (slidingTabLayout?.textSelectColor != ResourceUtils.getColor(R.color.white)) {
            slidingTabLayout?.setTextSelectColor(ResourceUtils.getColor(R.color.white))
            slidingTabLayout?.setTextUnselectColor(ResourceUtils.getColor(R.color.white_alpha_70))
        }
        // The alpha byte decides the status bar style: 0x80FF0000 has alpha 128, below 136, so the
        // status bar stays transparent with dark text. 0xCCFF0000 has alpha 204, so the
        // placeholder view takes the color and the light style is used.
        if (Build.VERSION.SDK_INT >= 21) {
            lytTabHeader.setBackgroundColor(color)
            // GradientDrawable with BOTTOM_TOP puts the first color at the bottom, so the banner
            // strip fades from white at its bottom edge to the header color at its top.
            val colors = intArrayOf(Color.parseColor("#ffffff"), color)
            bannerTopPlace.background = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
            // Mostly transparent header: keep the status bar transparent and use dark tab text.
            if ((color and 0xffffff.inv()) ushr 24 < 136) {
                mStatusBar?.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
                activity?.window?.statusBarColor = ResourceUtils.getColor(R.color.transparent)
                setStatusBarLight(false)
                if (slidingTabLayout?.textSelectColor != ResourceUtils.getColor(R.color.common_text_color_333)) {
                    slidingTabLayout?.setTextSelectColor(ResourceUtils.getColor(R.color.common_text_color_333))
                    slidingTabLayout?.setTextUnselectColor(ResourceUtils.getColor(R.color.common_text_color_333))
                }
            } else {
                setStatusBarLight(true)
                if (activity?.window?.statusBarColor != null) {
                    activity?.window?.statusBarColor = ResourceUtils.getColor(R.color.transparent)
                }
                mStatusBar?.setBackgroundColor(color)
            }
        } else {
            setStatusBarLight(true)
        }
    }

    /**
     * Sizes the status-bar placeholder view to the reported height, only when the callback says
     * the status bar is available.
     */
    private fun setupStatusBar() {
        StatusBarHelper.observe(activity?.window, object : StatusBarCallback {
            override fun onStatusBarChanged(available: Boolean, height: Int, width: Int) {
                if (available) {
                    mStatusBar?.setLayoutHeight(height)
                }
            }
        })
    }

    /**
     * Shows the highlight guide at most once (HomeSettings flag) and only while this fragment is
     * visible. It is skipped when the tab with id 13 is missing or at position 0, or when its tab
     * view has not been measured; the flag is not set in those cases, so a later call can try
     * again.
     */
    private fun showTabGuide() {
        if (isVisible) {
            if (!HomeSettings.isTabGuideShown()) {
                val builder = GuideBuilder()
                val position = tabAdapter?.getPositionById(13) ?: -1
                if (position <= 0) {
                    return
                }
                // The title view's parent is the highlighted target, padded by 10dp horizontally
                // and 5dp vertically.
                val tabView = slidingTabLayout?.getTitleView(position)?.parent as? View ?: return
                val horizontalPadding = DensityUtils.dp2px(10.0f)
                val verticalPadding = DensityUtils.dp2px(5.0f)
                if (tabView.measuredWidth <= 0) {
                    return
                }
                builder.setTargetView(tabView)
                    .setParentViewId(android.R.id.content)
                    .setAlpha(150)
                    .setHighTargetCorner(DensityUtils.dp2px(16.0f))
                    .setHighTargetPaddingTop(verticalPadding)
                    .setHighTargetPaddingBottom(verticalPadding)
                    .setHighTargetPaddingLeft(horizontalPadding)
                    .setHighTargetPaddingRight(horizontalPadding)
                    .setOverlayTarget(false)
                    .setHighTargetGraphStyle(2)
                    .addComponent(TabGuideArrowComponent())
                    .addComponent(TabGuideTipComponent())
                    .setAutoDismiss(true)
                val guide = builder.createGuide()
                guide.show(activity)
                guideView = guide
                HomeSettings.setTabGuideShown(true)
            }
        }
    }

    /**
     * Shows or hides the search bar by the type of the selected page's fragment. INVISIBLE keeps
     * the bar's space in the layout. Any fragment not listed, including the tab with id 16, gets a
     * visible bar.
     */
    private fun toggleHomeSettings(position: Int) {
        val fragment = tabAdapter?.getFragment(position)
        if (fragment is HomeArtistFragment || fragment is HomeSingFragment) {
            layoutSearch.visibility = View.VISIBLE
            // Keyword switching is queued with post, so it starts after the visibility change has
            // been handled.
            searchView.post { searchView.startSwitching() }
            return
        }
        if (fragment is HomeCelebrityFragment || fragment is HomeTalentFragment ||
            fragment is TrendMainFragment || fragment is HomeTalentStarFragment
        ) {
            layoutSearch.visibility = View.INVISIBLE
            return
        }
        if (tabAdapter?.getTabId(position) == 16) {
            layoutSearch.visibility = View.VISIBLE
            return
        }
        layoutSearch.visibility = View.VISIBLE
    }

    /**
     * Rotates the post icon 45 degrees when the popup opens and back to 0 when it closes, about
     * its center. fillAfter keeps the final angle after the 100 ms animation ends.
     */
    private fun rotateEntranceIcon() {
        val showing = guideShowing
        val fromDegrees = if (showing) 0.0f else 45.0f
        val toDegrees = if (showing) 45.0f else 0.0f
        val animation = RotateAnimation(
            fromDegrees, toDegrees,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 100L
        animation.interpolator = LinearInterpolator()
        animation.fillAfter = true
        mContentPost.startAnimation(animation)
    }

    /**
     * A second call while open only dismisses the popup; guideShowing and the icon angle are reset
     * by the popup's dismiss listener, not here.
     */
    private fun toggleEntrancePopup() {
        if (guideShowing) {
            entrancePopup?.dismiss()
        } else {
            guideShowing = true
            rotateEntranceIcon()
            entrancePopup?.show(mContentPost, getCurrentTabSource())
        }
    }

    private fun hasLiveEntrance(modelList: List<CreateEntranceComponent.Model>): Boolean {
        return findLiveEntrance(modelList) != null
    }

    /**
     * Places a warning icon on the tab whose id is 16, at most once and only when the rings
     * service is enabled and that tab is not the current page. Selecting that tab in
     * handleTabSelected then records the tip as shown.
     */
    private fun showRingsTip() {
        if (HomeSettings.isRingsTipShown()) {
            return
        }
        if (!RingsServiceLocator.getService().isEnabled()) {
            return
        }
        val index = tabAdapter?.getCategories()?.indexOfFirst { it.getTabId() == 16 } ?: -1
        if (index >= 0 && index != viewPager.currentItem) {
            val drawable = ResourceUtils.getDrawable(R.drawable.rings_ic_warning).mutate()
            drawable.setTint(ResourceUtils.getColor(R.color.st_pink))
            // The 5dp offset is passed negated and positive to the tab strip's icon call.
            val offset = ResourceUtils.dpToPx(5)
            slidingTabLayout?.C(index, null, drawable, -offset, offset)
            guideTabShown = true
        }
    }

    private fun hasVideoEntrance(modelList: List<CreateEntranceComponent.Model>): Boolean {
        return findEntranceModel(modelList) != null
    }

    /**
     * For tab ids other than 10 and 12 the header is reset to dark text and an opaque search
     * background. For 10 or 12 the tint is reapplied only when the header has no background and a
     * color is stored.
     */
    private fun handleTabSelected(i1: Int) {
        val command = tabAdapter?.getTabId(i1) ?: 0
        toggleHomeSettings(i1)
        if (command != 10 && command != 12) {
            slidingTabLayout?.setTextSelectColor(
                ResourceUtils.getColor(R.color.common_text_color_333)
            )
            slidingTabLayout?.setTextUnselectColor(
                ResourceUtils.getColor(R.color.common_text_color_333)
            )
            searchView.setBGTransparent(1f)
            resetStatusBarTransparent()
        } else if (lytTabHeader.background == null && scrollOffset != 0) {
            slidingTabLayout?.setTextSelectColor(ResourceUtils.getColor(R.color.white))
            slidingTabLayout?.setTextUnselectColor(
                ResourceUtils.getColor(R.color.white_alpha_70)
            )
            searchView.setBGTransparent(0.8f)
            applyStatusBarColor(scrollOffset)
        }
        // The create-post entrance is shown only on the tab whose id is 13.
        if (command == 13) {
            flContentPostContainer.visibility = View.VISIBLE
        } else {
            flContentPostContainer.visibility = View.GONE
        }
        // Selecting the tab with id 16 after the tip was placed passes its position to the tab
        // strip and stores the flag that stops showRingsTip from running again.
        if (guideTabShown && command == 16) {
            slidingTabLayout?.r(i1)
            HomeSettings.setRingsTipShown(true)
        }
    }

    private fun findLiveEntrance(modelList: List<CreateEntranceComponent.Model>): CreateEntranceComponent.Model? {
        for (model in modelList) {
            if (model.isLive()) {
                return model
            }
        }
        return null
    }

    /**
     * Chooses the entrance icon from the list. Example cases: [live] shows the live icon and tags
     * it with that model; [video] or [video, live] show the video icon and tag it with the video
     * model. Any other list leaves the tag null, so a click opens the popup.
     */
    override fun showCreateEntrances(entranceList: List<CreateEntranceComponent.Model>) {
        // A lone entry with typeId 120 becomes pendingEntry, which the container's click handler
        // opens before checking anything else.
        if (entranceList.size == 1 && entranceList[0].typeId == 120L) {
            pendingEntry = entranceList[0]
        }
        entrancePopup?.setEntrances(entranceList)
        mContentPost.tag = null
        if (entranceList.size == 1 && entranceList[0].isLive()) {
            mContentPost.setImageResource(R.drawable.icon_post_live)
            mContentPost.tag = entranceList.getOrNull(0)
        } else if ((entranceList.size == 2 && hasVideoEntrance(entranceList) && hasLiveEntrance(entranceList)) ||
            (entranceList.size == 1 && hasVideoEntrance(entranceList))
        ) {
            val videoEntrance = findEntranceModel(entranceList)
            mContentPost.setImageResource(R.drawable.icon_post_video)
            mContentPost.tag = videoEntrance
            // The prop is loaded here only while resumed.
            if (isResumed) {
                updateCreateEntranceCheck()
            }
        }
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        // Every visibility change rebuilds the pager's pages through the adapter.
        tabAdapter?.notifyDataSetChanged()
    }

    /**
     * A null prop is ignored and leaves the previous tag in place. Otherwise the prop is kept in
     * ivContentPostProps' tag, which the click handler reads to post PropClickEvent.
     */
    override fun showEntranceProp(prop: EntranceProp?) {
        if (prop == null) return
        ivContentPostProps.tag = prop
        ImageLoader.with(ivContentPostProps)
            .load(prop.getIconUrl())
            .into(object : w2.d_2<ImageView, Drawable>(ivContentPostProps) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: x2.d_2<in Drawable>?
                ) {
                    ivContentPostProps.setImageDrawable(resource)
                    // Plays the flip as soon as the icon is ready, and again from the callback of
                    // the 6-second stream registered through addDispose.
                    propAnimHelper.play()
                    addDispose(o_2.W0(6L, TimeUnit.SECONDS).p0(yl0.a_2.a()).G0({
                        propAnimHelper.play()
                    }, { }))
                }

                override fun f(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {}
            })
    }

    override fun onPrimaryChanged(isVisibleToUser: Boolean) {
        super.onPrimaryChanged(isVisibleToUser)
        // The tab config is reloaded each time this fragment becomes the primary, visible page.
        if (isVisibleToUser) presenter().loadTabConfig()
    }

    /**
     * Wraps at most 10 keywords between two default holders, e.g. 15 keywords give default, the
     * first 10, and default, 12 items in all. A null or empty list gives only one default holder.
     */
    override fun showHotKeywords(keywordsWrapper: SearchHotKeywords?) {
        val list = keywordsWrapper?.listKeywordBeans ?: emptyList()
        val data = ArrayList<Any>()
        if (list.isNullOrEmpty()) {
            data.add(SearchKeywordHolder.createDefault())
        } else {
            data.add(SearchKeywordHolder.createDefault())
            if (list.size > 10) {
                data.addAll(list.subList(0, 10))
            } else {
                data.addAll(list)
            }
            data.add(SearchKeywordHolder.createDefault())
        }
        searchView.setKeywords(data)
    }

    override fun onColorChanged(
        topHeaderBgColor: Int,
        headerOffset: Float
    ) {
        // Fade the header color out as the list scrolls up to 250dp.
        val offset = currentPageOffset.toFloat().coerceAtMost(ResourceUtils.dpToPx(250)) / ResourceUtils.dpToPx(250)
        // currentPageOffset 0 gives alpha 255; 125dp of scroll gives offset 0.5 and alpha 127;
        // 250dp or more gives alpha 0. The RGB bits of topHeaderBgColor are kept and only the
        // alpha is replaced.
        val alpha = (255 * (1 - offset)).toInt()
        scrollOffset = (topHeaderBgColor and 0xffffff) or (alpha shl 24)
        // Only tabs 10 and 12 are tinted; a stored value of 0, which means black at alpha 0,
        // resets the header instead.
        val command = tabAdapter?.getTabId(viewPager.currentItem)
        if (scrollOffset != 0 && (command == 10 || command == 12)) {
            applyStatusBarColor(scrollOffset)
        } else {
            resetStatusBarTransparent()
            if (slidingTabLayout?.textSelectColor != ResourceUtils.getColor(R.color.common_text_color_333)) {
                slidingTabLayout?.setTextSelectColor(ResourceUtils.getColor(R.color.common_text_color_333))
                slidingTabLayout?.setTextUnselectColor(
                    ResourceUtils.getColor(R.color.common_text_color_333)
                )
            }
        }
    }

    /**
     * An empty or null config produces one "Sing" tab and leaves the current page unchanged.
     * Otherwise the start page is taken from FirstStartTabHelper's target key, which is cleared
     * after one use. Next comes lastTabHeight, then the config's default id, and finally position
     * 0.
     */
    override fun showTabConfig(config: BaseHomeTabConfig?) {
        showLoading(false)
        val categories = config?.getTabs()
        if (categories.isNullOrEmpty()) {
            val category = TrendDefCategory()
            category.setName("Sing")
            tabAdapter?.setCategories(mutableListOf(category))
            updateTabLayoutVisibility()
            slidingTabLayout?.u()
        } else {
            trackTabCategories(categories)
            updateTabLayoutVisibility()
            tabAdapter?.setCategories(categories)
            slidingTabLayout?.u()

            val targetKey = FirstStartTabHelper.getTargetTab()
            var position: Int?
            if (!targetKey.isNullOrEmpty()) {
                // config cannot be null in this branch, because its tab list was non-empty.
                position = tabAdapter?.getPositionByKey(FirstStartTabHelper.getTargetTab())
                FirstStartTabHelper.setTargetTab(null)
                if (position == null) {
                    position = tabAdapter?.getPositionById(lastTabHeight ?: config!!.getDefaultId())
                }
            } else {
                position = tabAdapter?.getPositionById(lastTabHeight ?: config!!.getDefaultId())
            }
            viewPager.setCurrentItem(position ?: 0, false)
        }
        // Reports true when there is at most one tab and ClickThrottle is disabled.
        tabCountListener?.onTabsLoaded((categories?.size ?: 0) <= 1 && !ClickThrottle.isEnabled())
        emptyView.visibility = View.GONE
        toggleHomeSettings(viewPager.currentItem)
        // A guide left from an earlier config is dismissed when the new tabs no longer include id
        // 13.
        if (categories?.firstOrNull { it.getTabId() == 13 } == null) {
            guideView?.dismiss()
        }
        showTabGuide()
        showRingsTip()
    }

    /**
     * Logs one show event per tab, keyed by tab key plus "_tab".
     */
    private fun trackTabCategories(categories: List<TrendDefCategory>) {
        for (category in categories) {
            LogRecorder.get().logShow(
                "home_page", category.getTabKey() + "_tab",
                null, null
            )
        }
    }

    /**
     * Shows the error view; its reload button requests the tab config again.
     */
    override fun showApiError(msg: String?) {
        emptyView.setDrawable(R.drawable.common_icon_api_error)
        emptyView.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            presenter().loadTabConfig()
        }
        emptyView.visibility = View.VISIBLE
    }

    override fun showLoading(isLoad: Boolean) {
        loading.visibility = if (isLoad) View.VISIBLE else View.GONE
    }

    override fun showNetworkError() {
        emptyView.setDrawable(R.drawable.iv_no_signal)
        emptyView.setMessage(ResourceUtils.getString(R.string.network_error))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        // The retry reloads only when a connection exists; otherwise a no-network toast is shown
        // and the error view stays.
        emptyView.setFeedBackListener {
            if (NetworkUtils.isConnected(context))
                presenter().loadTabConfig()
            else
                ToastUtils.showNoNetwork(this@NewHomeContainerFragment.context)
        }
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Only on API 21 and above, the celebrity and artist child pages feed this fragment's header
     * tint. Each scroll updates currentPageOffset and recomputes the color through onColorChanged.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (Build.VERSION.SDK_INT >= 21) {
            if (childFragment is HomeCelebrityFragment) {
                childFragment.setColorChangeListener(this)
                // totalDy is never negative, so scrolling back past the top stops at 0 and
                // restores full alpha.
                childFragment.setScrollListener(object : RecyclerView.OnScrollListener() {
                    private var totalDy = 0

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        totalDy = (totalDy + dy).coerceAtLeast(0)
                        currentPageOffset = totalDy
                        // Passing scrollOffset back in keeps the RGB bits of the last color;
                        // onColorChanged replaces only the alpha.
                        onColorChanged(scrollOffset, 0f)
                    }
                })
            } else if (childFragment is HomeArtistFragment) {
                childFragment.setColorChangeListener(this)
                childFragment.setScrollListener(object : RecyclerView.OnScrollListener() {
                    private var totalDy = 0

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        totalDy = Math.abs(dy).coerceAtLeast(0)
                        currentPageOffset = totalDy
                        onColorChanged(scrollOffset, 0f)
                    }
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the binding inflated in init when there is one.
        if (binding == null) {
            binding = FragmentNewHomeContainerBinding.inflate(inflater, container, false)
        }
        return binding!!.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding clears the status bar color and closes a showing daily-task popup. Showing again
        // reapplies the stored tint only when the current tab's id is 10.
        if (hidden) {
            mStatusBar?.setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
            if (Build.VERSION.SDK_INT >= 21) {
                activity?.window?.statusBarColor = ResourceUtils.getColor(R.color.transparent)
            }
            val popup = popupGuide
            if (popup != null && popup.isShowing) {
                popup.dismiss()
            }
        } else if (scrollOffset != 0) {
            if (tabAdapter?.getTabId(viewPager.currentItem) == 10) {
                applyStatusBarColor(scrollOffset)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The tab layout must be found before setupTabs, which links it to the pager and adds the
        // layout listener through this field.
        slidingTabLayout = view.findViewById<SlidingTabLayout>(R.id.tab_layout)
        setupTabs()
        bindAnalyticsAndTabs()
    }

    /**
     * A position at or past the page count falls back to page 0; nothing happens before the
     * adapter exists.
     */
    fun setCurrentTab(position: Int) {
        val adapter = tabAdapter
        if (adapter != null) {
            if (position < adapter.count) {
                viewPager.setCurrentItem(position, false)
            } else {
                viewPager.setCurrentItem(0, false)
            }
        }
    }

    /**
     * Color 0 has alpha 0, so applyStatusBarColor takes its transparent path;
     * resetStatusBarTransparent then clears the header and banner backgrounds.
     */
    override fun reset() {
        applyStatusBarColor(0)
        resetStatusBarTransparent()
    }

    /**
     * Runs only after the login check reports success with a non-null model. Action URLs
     * containing "publish/capture" first start PublishRecorder and set the capture source to
     * "moment".
     */
    override fun onEntranceClick(model: CreateEntranceComponent.Model?) {
        addDispose(LoginGuard(activity).requireLogin(false).F0 { loggedIn ->
            if (loggedIn && model != null) {
                logEntranceClick(model, "moment")
                if (model.actionUrl?.contains("publish/capture") == true) {
                    PublishRecorder.start()
                    CaptureSourceManager.setSource("moment")
                }
                DeepLinks.launch(context, model.actionUrl)
            }
        })
    }

    /**
     * The tab strip is hidden whenever ClickThrottle is enabled.
     */
    fun updateTabLayoutVisibility() {
        slidingTabLayout?.visibility =
            if (!ClickThrottle.isEnabled()) View.VISIBLE else View.GONE
    }

    override fun createPresenter(): SingHomePresenter = SingHomePresenter()

    private fun onEntranceInitialized() {
    }

    override fun getSubPageName(): String = "singhomepage"

    override fun getCurrentPageName(): String = "home_page"

    /**
     * The argument is true when the loaded config gave at most one tab and ClickThrottle is
     * disabled.
     */
    interface OnTabsLoadedListener {
        fun onTabsLoaded(singleTab: Boolean)
    }
}
