/*
 * Hosts a paged set of trend tabs, built by TrendPagerAdapter and shown in a SlidingTabLayout,
 * under a top bar with search, notices, topics, tasks and sorting, plus a floating publish view.
 * The presenter pushes tab lists, create-entry models, props, live state and hot keywords back
 * through the TrendMainView overrides. RxBus subscriptions made in bindEvents update badges, tab
 * titles and popups. currentTabPosition is shared by most methods: it follows onPageSelected, is
 * clamped before lookups, and decides which page gets pause and resume calls. A tab switch
 * requested before the adapter exists is stored in deferredTabId, and resolveInitTabPosition uses
 * it when tabs arrive.
 */
package com.lorrenia.quasato.trend.main

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.user.view.NoticeEvent
import cb0.DailyTaskEvent
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.baserecord.BaseRecordFirstPostRewardDialogFragment
import com.lorrenia.quasato.trend.subpage.billboard.BillBoardCountryActivity
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.ext.isSameList
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.general.base.RefreshablePage
import com.lorrenia.quasato.quarorix.post.view.CreatePostPopup
import com.lorrenia.quasato.manager.AppStartupManager
import com.lorrenia.quasato.message.bean.UnReadNumEvent
import com.lorrenia.quasato.message.bean.UnReadNumModel
import com.lorrenia.quasato.popup.DailyTaskGuidePopup
import com.lorrenia.quasato.publish.dialog.PublishDialogManager
import com.lorrenia.quasato.push.recommend.RecommendNotificationService
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.base.TrendBaseFragment.ScrollCallback
import com.lorrenia.quasato.trend.subpage.TrendPagerAdapter
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.trend.view.PublishTrendMainView
import com.lorrenia.quasato.user.guide.ContactsPermissionDialog
import com.lorrenia.quasato.user.kit.FollowSceneTracker
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.TabKeyUtils
import com.lorrenia.quasato.view.SearchKeywordHolder
import com.lorrenia.quasato.view.SearchSwitcherView
import d70.TabColorState
import dy.PageLifecycle
import f00.GuideEvent
import f00.NotificationEvent
import f00.PopupEvent
import f00.PublishEvent
import f00.RefreshCurrentEvent
import f00.TabTitleEvent
import f00.TaskRefreshEvent
import fz.RxBus
import hg0.PageTimeReporter
import i20.PropItem
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import app.trend.adapter.MomentSortTypeAdapter
import k20.CaptureSourceRecorder
import li.CaptureHelper
import config.AppConfig
import mg0.TabSelectEvent
import oi.RewardDialogEvent
import app.session.UserManager
import app.session.UserStore
import app.binding.TrendMainBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import analytics.LogRecorder
import y40.TaskEntry
import yl.ImageLoader
import tracking.PageTracker
import java.util.concurrent.TimeUnit

/**
 * The optional LayoutInflater lets a caller inflate the binding at construction; onCreateView then
 * reuses it instead of inflating again.
 */
class TrendMainFragment(layoutInflater: LayoutInflater? = null) :
    MVPFragment<TrendMainPresenter, TrendMainView>(),
    TrendMainView,
    CreateEntranceComponent.Listener,
    ScrollCallback {

    companion object Factory {
        /**
         * isMainPage is kept in the arguments Bundle, while the inflater goes only to the
         * constructor and is used once in init.
         */
        fun createInstance(isMainPage: Boolean, layoutInflater: LayoutInflater?): TrendMainFragment {
            val fragment = TrendMainFragment(layoutInflater)
            fragment.arguments = Bundle().apply {
                putBoolean("is_main_page", isMainPage)
            }
            return fragment
        }
    }

    /**
     * Filled either in init or in onCreateView, whichever runs first. onCreateView returns its
     * root, so it is non-null from the first view creation onward.
     */
    private var tempBinding: TrendMainBinding? = null

    private val isMainPage: Boolean by lazy {
        // With no arguments, or with no is_main_page key, the fragment acts as a main page and
        // shows the status bar spacer.
        arguments?.getBoolean("is_main_page", true) ?: true
    }

    init {
        // Inflated without a parent. When no inflater is given, onCreateView inflates against the
        // real container instead.
        tempBinding = if (layoutInflater == null) null else TrendMainBinding.inflate(layoutInflater)
    }

    private val mStatusBar: View by bindView(R.id.status_bar)

    private val mViewPager: ViewPager by bindView(R.id.sing_view_pager)
    private val mContentPost: ImageView by bindView(R.id.iv_content_post)
    private val llPublish: PublishTrendMainView by bindView(R.id.ll_publish)
    private val ivContentPostProps: ImageView by bindView(R.id.iv_content_post_props)
    private val flContentPostContainer: View by bindView(R.id.fl_content_post_container)
    private val searchView: SearchSwitcherView by bindView(R.id.search_switcher)
    private val noticeView: View by bindView(R.id.trend_notice)
    private val mTopic: ImageView by bindView(R.id.iv_topic)
    private val mTrendTask: View by bindView(R.id.iv_task)
    private val ivSort: ImageView by bindView(R.id.iv_sort)
    private val tvMessageNum: TextView by bindView(R.id.trend_message_new_num_tv)
    private val unReadDot: View by bindView(R.id.trend_message_dot)
    /**
     * Assigned in onViewCreated. Every use is null-safe, so tab layout calls made before then do
     * nothing.
     */
    private var tabLayout: SlidingTabLayout? = null
    private var guidePopup: DailyTaskGuidePopup? = null
    /**
     * Reset on creation, on each page change and around the stay-time report in onDestroyView.
     */
    private var startTimeMillis = 0L
    /**
     * Index of the page treated as current. onPageSelected updates it, and clampCurrentTab pulls
     * it back into range when the tab count shrinks.
     */
    private var currentTabPosition = 0
    /**
     * Passed to the ViewPager when the adapter is created, so up to three pages on each side of
     * the current one stay alive.
     */
    private var offscreenPageLimit = 3
    private var pagerAdapter: TrendPagerAdapter? = null
    /**
     * While false, every LoginEvent makes the presenter reload its data.
     */
    private var loginRefreshDone = false
    /**
     * Set by the PopupEvent handler: true when another tab asks for a popup while postPopup is not
     * showing, false for tab -1 or the moment tab.
     */
    private var capturePopupPending = false
    /**
     * Receives entry models in showCreateEntrances. It is dismissed on hide, on a back press and
     * on PopupEvents for other tabs.
     */
    private var postPopup: CreatePostPopup? = null
    /**
     * Read only by resolveInitTabPosition, where it takes precedence over the last-session tab and
     * the stored default.
     */
    private var deferredTabId: Int? = null // ViewPager初始化前用户可能要求切换标签
    /**
     * Kept only when showCreateEntrances gets exactly one model and that model's type is 120.
     */
    private var createPostModel: CreateEntranceComponent.Model? = null

    /**
     * The prop image callback in showProp flips it twice. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var propAnimHelper: CardFlipAnimator

    /**
     * Every presenter call in this class goes to the object returned here.
     */
    override fun createPresenter(): TrendMainPresenter {
        return TrendMainPresenter2()
    }

    /**
     * The spacer's height follows the reported status bar height, but only on callbacks that
     * report the bar as visible. The callback never changes visibility; that is fixed by
     * isMainPage below.
     */
    private fun setupWindowInsets() {
        StatusBarHelper.observe(
            activity?.window,
            object : StatusBarCallback {
                override fun onStatusBarChanged(visible: Boolean, height: Int, inset: Int) {
                    if (visible) {
                        // The params are assigned back so the view lays itself out again with the
                        // new height.
                        mStatusBar.layoutParams = mStatusBar.layoutParams.apply {
                            this.height = height
                        }
                    }
                }
            }
        )
        if (isMainPage) {
            mStatusBar.visibility = View.VISIBLE
        } else {
            mStatusBar.visibility = View.GONE
        }
    }

    /**
     * Called once from onViewCreated. It acts only on the activity's launching intent, and with
     * the action "publish_record" it jumps to the first page.
     */
    private fun handlePublishRecordIntent() {
        activity?.intent?.apply {
            if ("publish_record" == action) {
                mViewPager.currentItem = 0
            }
        }
    }

    /**
     * Does nothing unless the view is folded. It slides the view off its end edge by its width
     * plus its end margin, so width 120 and marginEnd 16 give translationX 136, or -136 in RTL,
     * where the end edge is on the left.
     */
    private fun hidePublishView() {
        if (!llPublish.hasFold) {
            return
        }
        val layoutParams = llPublish.layoutParams as ConstraintLayout.LayoutParams
        val translation =
            if (ResourceUtils.isRtl()) -(llPublish.width + layoutParams.marginEnd).toFloat() else (llPublish.width + layoutParams.marginEnd).toFloat()
        llPublish.animate()
            .translationX(translation)
            .setInterpolator(AccelerateInterpolator(3.0f))
    }

    /**
     * Mirrors hidePublishView: it returns the view to translationX 0, decelerating, and is
     * likewise skipped when the view is not folded.
     */
    private fun showPublishView() {
        if (!llPublish.hasFold) {
            return
        }
        llPublish.animate()
            .translationX(0f)
            .setInterpolator(DecelerateInterpolator(3.0f))
    }

    /**
     * The source comes from currentTabSource, which clamps the tab index first, so the lookup
     * never runs past the adapter's last page.
     */
    private fun reportVisitEvent() {
        LogRecorder.get().record(
            currentTabSource(),
            "visit",
            null,
            null,
            null
        )
    }

    /**
     * Returns "" while not added and null when no page exists at the current position. Otherwise
     * it returns the current page's name (its class's, for a page that isn't a BaseFragment: the music square).
     */
    override fun getClassName(): String? {
        if (!isAdded) {
            return ""
        }
        // Also null while there is no adapter yet.
        val fragment = pagerAdapter?.fragmentAt(currentTabPosition) ?: return null
        return (fragment as? BaseFragment)?.getClassName() ?: fragment.javaClass.simpleName
    }

    /**
     * Picks the publish button's icon and tag from the entry models. A single live model gets the
     * live icon. A single enabled model, or two models where one is enabled and one is live, gets
     * the video icon, tagged with the first enabled model. Any other list, such as an empty one or
     * three models, leaves the icon unchanged and the tag null. A single model that is both live
     * and enabled takes the live branch, because that branch is checked first.
     */
    override fun showCreateEntrances(modelList: List<CreateEntranceComponent.Model>) {
        if (modelList.size == 1) {
            // createPostModel is only ever set here and is never cleared when a later list
            // differs.
            modelList[0].type?.let {
                if (it == 120L) {
                    createPostModel = modelList[0]
                }
            }
        }
        postPopup?.setItems(modelList)
        // Cleared first so a stale model can't survive a list that matches neither branch.
        mContentPost.tag = null
        if (modelList.size == 1 && modelList[0].isLive()) {
            mContentPost.setImageResource(R.drawable.icon_post_live)
            mContentPost.tag = modelList.getOrNull(0)
        } else if (modelList.size == 2 && hasVideoModel(modelList) && hasLiveModel(modelList)
            || modelList.size == 1 && hasVideoModel(modelList)
        ) {
            val videoModel = findVideoModel(modelList)
            mContentPost.setImageResource(R.drawable.icon_post_video)
            mContentPost.tag = videoModel
            // Only while resumed; otherwise onVisible runs the same check when the page becomes
            // visible.
            if (isResumed) {
                checkLiveTagState()
            }
        }
    }

    private fun hasLiveModel(modelList: List<CreateEntranceComponent.Model>): Boolean {
        return findLiveModel(modelList) != null
    }

    private fun hasVideoModel(modelList: List<CreateEntranceComponent.Model>): Boolean {
        return findVideoModel(modelList) != null
    }

    /**
     * Returns the first model whose isLive() is true, or null for an empty list or when none is
     * live.
     */
    private fun findLiveModel(modelList: List<CreateEntranceComponent.Model>): CreateEntranceComponent.Model? {
        modelList.forEach {
            if (it.isLive()) {
                return it
            }
        }
        return null
    }

    /**
     * Selects by the enabled flag alone, not by type: it returns the first model whose enabled is
     * true, and a null flag counts as false.
     */
    private fun findVideoModel(modelList: List<CreateEntranceComponent.Model>): CreateEntranceComponent.Model? {
        modelList.forEach {
            if (it.enabled ?: false) {
                return it
            }
        }
        return null
    }

    /**
     * The count wins over the dot, and -1 means "dot only". For example, discoverUnreadNum 0 with
     * discoverUnreadDot 3 passes -1, which hides the number and shows the dot.
     */
    private fun updateUnreadBadge(model: UnReadNumModel) {
        if (model.discoverUnreadNum > 0) {
            updateMessageBadge(model.discoverUnreadNum)
        } else if (model.discoverUnreadDot > 0) {
            updateMessageBadge(-1)
        } else {
            updateMessageBadge(0)
        }
    }

    private fun requestTaskRefresh() {
        presenter.requestTaskState()
    }

    private fun selectInitialTab(tabPosition: Int) {
        // Called at the end of showTabs with the resolved start position, and always scrolls
        // smoothly.
        selectTabPosition(tabPosition, true)
    }

    /**
     * Keeps currentTabPosition within [0, count - 1]. For example, position 5 with 3 pages becomes
     * 2. With no adapter it is left as is, and with an adapter holding no pages it becomes -1.
     */
    private fun clampCurrentTab() {
        pagerAdapter?.let {
            if (currentTabPosition >= it.count) {
                currentTabPosition = it.count - 1
            } else if (currentTabPosition < 0) {
                currentTabPosition = 0
            }
        }
    }

    /**
     * Runs on each page change. Selecting tab id 4 sets the unselect arrow drawable on that tab.
     * Selecting any other tab sets the gray arrow on tab id 4's position, if that tab exists.
     */
    private fun updateTabArrowIcon(position: Int) {
        val positionOfBillboard = pagerAdapter?.positionOfTabOrNull(4)
        when (pagerAdapter?.tabIdAt(position)) {
            4 -> tabLayout?.setTabCompoundDrawables(
                position,
                0,
                0,
                R.drawable.arrow_biiboard_title_unselect,
                0
            )

            else -> positionOfBillboard?.takeIf { pagerAdapter?.tabIdAt(it) == 4 }
                ?.let {
                    tabLayout?.setTabCompoundDrawables(
                        it,
                        0,
                        0,
                        R.drawable.arrow_billboard_gray,
                        0
                    )
                }
        }
    }

    /**
     * Finds the tab named by the first-launch setting. The sentinel key "lastsession_tab" is
     * replaced by TabKeyUtils.buildLocaleKey(). The key is then looked up among the tab names,
     * with null names treated as empty. Returns the index when it is 0 or more, and null when
     * there is no key or no match.
     */
    private fun getLastSessionTabPosition(tab: List<TrendTabCategory>): Int? {
        var key = AppStartupManager.firstLaunchTabName
        StringBuilder().append("UserStore return name:").append(key)
        if (key == "lastsession_tab") {
            key = TabKeyUtils.buildLocaleKey()
            StringBuilder().append("FirstLaunchTabUtils return name(last_session):").append(key)
        }
        if (key != null) {
            val tabs = tab.map { it.name.orEmpty() }
            StringBuilder().append("mPagerAdapter?.getTabNameList():")
                .append(Gsons.gson().toJson(tabs))
            val defaultPosition = TabKeyUtils.indexOfTabKey(key, tabs)
            StringBuilder().append("defaultPosition:").append(defaultPosition)
            if (defaultPosition >= 0) {
                return defaultPosition
            }
        }
        return null
    }

    /**
     * For counts above zero, the number is shown and capped, so 42 shows "42" and 150 shows "99+",
     * while the dot's visibility is left as it was. Negative counts show only the dot, and zero
     * hides both.
     */
    private fun updateMessageBadge(iCount: Int) {
        if (iCount > 0) {
            tvMessageNum.visibility = View.VISIBLE
            if (iCount > 99) {
                tvMessageNum.text = "99+"
            } else {
                tvMessageNum.text = iCount.toString()
            }
        } else if (iCount < 0) {
            tvMessageNum.visibility = View.GONE
            unReadDot.visibility = View.VISIBLE
        } else {
            tvMessageNum.visibility = View.GONE
            unReadDot.visibility = View.GONE
        }
    }

    /**
     * Picks the starting tab in a fixed order: a deferred tab id first, then the last-session tab
     * by name, then UserStore.trendDefaultTabId. Ids are mapped to positions by
     * TrendPagerAdapter.positionOf.
     */
    private fun resolveInitTabPosition(tabs: List<TrendTabCategory>): Int {
        if (deferredTabId != null) {
            StringBuilder().append("getInitTabPosition===>deferredTabId:")
                .append(deferredTabId)
            return TrendPagerAdapter.positionOf(
                tabs,
                deferredTabId!!
            )
        }
        getLastSessionTabPosition(tabs)?.let {
            StringBuilder().append("getInitTabPosition===>firstStartTabPosition:")
                .append(it)
            return it
        }
        StringBuilder().append("getInitTabPosition===>UserStore.trendDefaultTabId:")
            .append(UserStore).append(".trendDefaultTabId")
        return TrendPagerAdapter.positionOf(
            tabs,
            UserStore.trendDefaultTabId
        )
    }

    /**
     * Runs only when the adapter has both a tab with id 4 and a page title; it writes that title
     * into tab 4's title view.
     */
    private fun updateTabTitle() {
        val billboardPosition = pagerAdapter?.positionOfTabOrNull(4)
        val billboardTitle = pagerAdapter?.pageTitle
        if (billboardPosition == null || billboardTitle == null) {
            return
        }
        tabLayout?.getTitleView(billboardPosition)?.text = billboardTitle
    }

    /**
     * Falls back to "top" when there is no adapter, when the current page isn't a
     * TrendSubFragment, or when its class name is null.
     */
    private fun currentTabSource(): String {
        clampCurrentTab()
        val currentFragment = pagerAdapter?.fragmentAt(currentTabPosition) as? TrendSubFragment

        return currentFragment?.getClassName() ?: "top"
    }

    /**
     * Registers every RxBus subscription for the fragment's lifetime through addDisposable. It is
     * called once from onViewCreated, after setupViews, so the handlers can rely on tabLayout
     * already being looked up.
     */
    private fun bindEvents() {
        addDisposable(RxBus.get().toObservable(TabColorState.TabColorEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { event: TabColorState.TabColorEvent ->
                if (!isAdded) {
                    return@subscribe
                }
                // Tab 0 shows a badge in the common base color only when there is a positive count
                // and TabColorState is not enabled; onResume sets it to not enabled.
                if (event.count > 0 && !TabColorState.isEnabled()) {
                    tabLayout?.showMsg(0, 0, ResourceUtils.getColor(R.color.common_base_color))
                } else {
                    tabLayout?.hideMsg(0)
                }
            })
        addDisposable(RxBus.get().toObservable(TabSelectEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                // Clears the badge on the tab whose id is 7, whatever the event carries.
                pagerAdapter?.let { adapter ->
                    val position = adapter.positionOfTab(7)
                    tabLayout?.hideMsg(position)
                }
            })
        addDisposable(RxBus.get().toObservable(NotificationEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                updateTabTitle()
                RecommendNotificationService.start(activity)
            })
        addDisposable(RxBus.get().toObservable(PopupEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { event ->
                if (event.tabId() == -1 || event.tabId() == AppStartupManager.tabIdOf("moment")) {
                    capturePopupPending = false
                } else {
                    if (postPopup?.isShowing == true) {
                        postPopup?.dismiss()
                    } else {
                        capturePopupPending = true
                    }
                }
            })
        addDisposable(RxBus.get().toObservable(RefreshCurrentEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { event: RefreshCurrentEvent ->
                if (event.tabId() == AppStartupManager.refreshTabId) {
                    val page = pagerAdapter?.fragmentAt(currentTabPosition)
                    if (page is RefreshablePage) {
                        page.refresh()
                    }
                }
            })
        addDisposable(RxBus.get().toObservable(TabTitleEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { updateTabTitle() })
        // Sticky subscriptions also pick up an event posted before this fragment subscribed.
        addDisposable(RxBus.get().toStickyObservable(TaskRefreshEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { presenter.refreshData() })
        addDisposable(RxBus.get().toStickyObservable(DailyTaskEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { onDailyTaskRefresh() })
        addDisposable(RxBus.get().toObservable(NoticeEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { onNoticeRefresh() })
        // The task state is re-requested on every login, whether or not the data reload ran.
        addDisposable(RxBus.get().toObservable(LoginEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                if (!loginRefreshDone) {
                    presenter.refreshData()
                }
                requestTaskRefresh()
            })
        addDisposable(RxBus.get().toStickyObservable(UnReadNumEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { event: UnReadNumEvent ->
                if (!isAdded) {
                    return@subscribe
                }
                event.model?.let {
                    updateUnreadBadge(it)
                }
            })
        addDisposable(RxBus.get().toStickyObservable(RewardDialogEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                // The dialog and the stored flag depend on an activity being present. The sticky
                // event is removed in every case, so it is not replayed to a later subscriber.
                activity?.supportFragmentManager?.let { fragmentManager ->
                    BaseRecordFirstPostRewardDialogFragment.show(fragmentManager)
                    UserStore.userHasCheckFisrtPostReward = true
                }
                RxBus.get().removeSticky(RewardDialogEvent::class.java)
            })
        addDisposable(RxBus.get().toObservable(PublishEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                requestPublishState()
            })
        addDisposable(RxBus.get().toObservable(GuideEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                // Skipped while hidden. The popup is kept in guidePopup so onHiddenChanged and
                // handleBackPressed can dismiss it.
                if (!isHidden) {
                    val popup = DailyTaskGuidePopup(requireContext(), getClassName())
                    guidePopup = popup
                    popup.showAt(mTrendTask, ResourceUtils.getString(R.string.task_enter_guide_info))
                }
            })
    }

    private fun onNoticeRefresh() {
    }

    private fun onDailyTaskRefresh() {
    }

    /**
     * Wires all click handlers and the pager and tab listeners, then requests task and publish
     * state. It must run after tabLayout is assigned, or the tab select listener is never set.
     */
    private fun setupViews() {
        bindSearchClick()
        mTopic.setOnClickListener {
            LogRecorder.get().click(
                PageTracker.getInstance().getCurrentPage(),
                "topic_full",
                null,
                null
            )
            DeeplinkRouter.open(requireContext(), DeepLinks.getTrendTopicPopularUrl())
        }
        noticeView.setOnClickAction {
            LogRecorder.get().click(
                PageTracker.getInstance().getCurrentPage(),
                "notification_discover",
                null,
                null
            )
            DeeplinkRouter.open(requireContext(), DeepLinks.getSquareMessageUrl(null))
        }
        ivSort.setOnClickListener {
            // Uses the pager's own currentItem. The dialog gets the page's filterListener, or null
            // when the page is not a TrendBaseFragment.
            val fragment = pagerAdapter?.fragmentAt(mViewPager.currentItem) as? TrendBaseFragment
            MomentSortTypeAdapter.showSortDialog(
                requireActivity(),
                fragment?.filterListener
            )
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only tab id 1 shows the sort button, and selecting it also shows the
            // contacts-permission guide.
            override fun onPageSelected(position: Int) {
                when (pagerAdapter?.tabIdAt(position)) {
                    1 -> {
                        ivSort.visibility = View.VISIBLE
                        showUserGuide()
                    }

                    else -> {
                        ivSort.visibility = View.GONE
                    }
                }

                (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onPauseFragment()
                (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onFirstLoad()
                (pagerAdapter?.fragmentAt(position) as? PageLifecycle)?.onResumeFragment()
                startTimeMillis = System.currentTimeMillis()
                currentTabPosition = position
                // Reported after currentTabPosition is updated, so the visit is credited to the
                // newly selected tab.
                reportVisitEvent()
                updateTabArrowIcon(position)
                // Only the first page counts as the default. Reposting the latest count, or 0,
                // makes the tab-0 badge handler re-evaluate after the page change.
                TabColorState.setDefault(position == 0)
                RxBus.get().post(TabColorState.TabColorEvent(TabColorState.state().latest()?.count ?: 0))
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout?.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabReselect(position: Int) {
                // Tapping the already selected tab with id 4 opens the country list screen;
                // reselecting any other tab does nothing.
                if (pagerAdapter?.tabIdAt(position) == 4) {
                    val intent =
                        Intent(activity, BillBoardCountryActivity::class.java)
                    startActivity(intent)
                }
            }

            override fun onTabSelect(position: Int) {}
        })
        requestTaskRefresh()
        requestPublishState()
        // The click opens the task entry and logs a capture-button click. A show event is logged
        // once during setup, just below.
        llPublish.setOnClickAction {
            TaskEntry.open(requireActivity())
            reportCapturePopupEvent(false)
        }

        reportCapturePopupEvent(true)
        mTrendTask.setOnClickAction {
            // Logged-in and tourist users go straight to the task page. Others go through
            // LoginGuard, and the page opens only if login succeeds. The analytics below fire in
            // every case.
            if (AppConfig.isLoggedIn() || AppConfig.isTourist()) {
                DeeplinkRouter.open(requireContext(), DeepLinks.getTaskPathUrl())
            } else {
                LoginGuard(requireContext()).checkLogin(false).subscribe { isLogin: Boolean ->
                    if (isLogin) {
                        DeeplinkRouter.open(requireContext(), DeepLinks.getTaskPathUrl())
                    }
                }
            }
            LogRecorder.get().click(
                "square",
                "daily_task",
                null,
                null
            )
            AnalyticsTracker.track(
                "common_dailytask_click",
                AnalyticsTracker.EventBuilder().put("source", "moment")
            )
        }
        // The publish dialog manager is asked only when the current user has an avatar.
        UserManager.currentUser?.avatar?.let {
            PublishDialogManager.showIfAllowed(activity, it, true, true)
        }
    }

    /**
     * Each tap on the search layout binds the follow scene, logs the click, starts a search with
     * source "moment" and tracks it.
     */
    private fun bindSearchClick() {
        searchView.setSearchLayoutClick {
            FollowSceneTracker.bindScene2(
                "other",
                null
            )
            LogRecorder.get().click(
                PageTracker.getInstance().getCurrentPage(),
                "search_button",
                null,
                null
            )
            searchView.search("moment", 25)
            AnalyticsTracker.track(
                "common_search_click",
                AnalyticsTracker.EventBuilder().put("source", "moment")
            )
        }
    }

    /**
     * The "tab" property is the current tab's name, or an empty string when there is no adapter.
     * isShow chooses between the show event name and the click event name.
     */
    private fun reportCapturePopupEvent(isShow: Boolean) {
        val analyticsEventBuilder = AnalyticsTracker.EventBuilder()
        analyticsEventBuilder.put(
            "tab",
            pagerAdapter?.tabNameAt(currentTabPosition) ?: ""
        )
        if (isShow) {
            AnalyticsTracker.track(
                "community_squarerecommendpage_capturebtn_show",
                analyticsEventBuilder
            )
        } else {
            AnalyticsTracker.track(
                "community_squarerecommendpage_capturebtn_click",
                analyticsEventBuilder
            )
        }
    }

    /**
     * Maps the entry type to a log label; for example, 110 becomes "video". Unmapped types log an
     * empty label, both as the click target and as the "type" value.
     */
    private fun trackCreateEntrance(model: CreateEntranceComponent.Model, source: String) {
        val tab: String = when (model.type) {
            70L -> "sing"
            90L -> "create_album"
            110L -> "video"
            100L -> "create_text"
            111L -> "jam"
            120L -> "create_post_all"
            else -> ""
        }
        LogRecorder.get().click(
            source,
            tab,
            null,
            MapUtils.singleMap("type", tab)
        )
    }

    /**
     * Asks the presenter for live state only when the publish button is tagged with an entry model
     * whose enabled flag is true. A null tag, or a tag of another kind, does nothing.
     */
    private fun checkLiveTagState() {
        val model = (mContentPost.tag as? CreateEntranceComponent.Model)
        if (model?.enabled ?: false) {
            presenter.requestLiveState()
        }
    }

    /**
     * Creates the adapter only once, so tabPosition affects only the first call. The adapter is
     * set on the pager before setViewPager, because the tab layout reads the pager's adapter and
     * needs it in place.
     */
    private fun initPagerAdapter(tabPosition: Int) {
        if (pagerAdapter == null) {
            pagerAdapter = TrendPagerAdapter(
                childFragmentManager,
                tabPosition
            )
            mViewPager.adapter = pagerAdapter
            tabLayout?.setViewPager(mViewPager)
            mViewPager.offscreenPageLimit = offscreenPageLimit
        }
    }

    private fun requestPublishState() {
        presenter.requestPublishState()
    }

    /**
     * A null or empty list installs the built-in tab list, but only when the adapter has no tabs
     * yet; that path skips the final tab selection. A non-empty list that differs from the current
     * tabs is installed, and in RTL layouts the pager first jumps to position 0 without animation.
     * An unchanged list is set again, and both non-empty paths then select the resolved start tab.
     */
    override fun showTabs(list: List<TrendTabCategory>?) {
        if (list.isEmptyList()) {
            if (pagerAdapter?.tabList.isEmptyList()) {
                val tabs = TrendPagerAdapter.createTabList()
                val tabPosition = resolveInitTabPosition(tabs)
                initPagerAdapter(tabPosition)
                pagerAdapter?.setTabs(tabs)
                tabLayout?.notifyDataSetChanged()
            }
        } else {
            val tabPosition = resolveInitTabPosition(list!!)
            if (!list.isSameList(pagerAdapter?.tabList)) {
                initPagerAdapter(tabPosition)
                pagerAdapter?.setTabs(list)
                tabLayout?.notifyDataSetChanged()
                if (ResourceUtils.isRtl()) {
                    selectTabPosition(0, false)
                }
            } else {
                pagerAdapter?.setTabs(list)
                tabLayout?.notifyDataSetChanged()
            }
            selectInitialTab(tabPosition)
        }
    }

    /**
     * The publish view's animation runs only while this page is shown.
     */
    override fun onPageShown(isShown: Boolean) {
        super.onPageShown(isShown)
        if (isShown) {
            llPublish.startAnimation()
        } else {
            llPublish.stopAnimation()
        }
    }

    override fun onListScrolled(view: RecyclerView, dx: Int, dy: Int) {
        super.onListScrolled(view, dx, dy)
    }

    /**
     * The publish view slides out as soon as the list starts dragging or settling, and back in
     * once it is idle.
     */
    override fun onListScrollStateChanged(view: RecyclerView, newState: Int) {
        super.onListScrollStateChanged(view, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            showPublishView()
        } else {
            hidePublishView()
        }
    }

    /**
     * A null prop is ignored. Once the icon loads, the card flips to show it and flips again six
     * seconds later. The timer goes through addDisposable like the event subscriptions, and load
     * failures or clears do nothing.
     */
    override fun showProp(propItem: PropItem?) {
        if (propItem == null) {
            return
        }
        ivContentPostProps.tag = propItem
        ImageLoader.with(ivContentPostProps)
            .load(propItem.iconUrl)
            .into(object : w2.d_2<ImageView, Drawable>(ivContentPostProps) {
                override fun onLoadFailed(errorDrawable: Drawable?) {}

                override fun onResourceCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Drawable, transition: x2.d_2<in Drawable>?) {
                    ivContentPostProps.setImageDrawable(resource)

                    propAnimHelper.flip()

                    addDisposable(
                        io.reactivex.Observable.timer(6L, TimeUnit.SECONDS)
                            .observeOn(yl0.a_2.a())
                            .subscribe({ propAnimHelper.flip() }, {})
                    )
                }
            })
    }

    override fun onVisible(isFirst: Boolean) {
        super.onVisible(isFirst)
        // Repeats the live-state check that showCreateEntrances skips while the fragment is not
        // resumed.
        checkLiveTagState()
        onDailyTaskRefresh()
    }

    /**
     * The switcher list always starts with the default keyword. With keywords it adds at most the
     * first ten, then the default again, so 15 keywords give 12 entries and an empty list gives 1.
     */
    override fun showHotKeywords(keywords: SearchHotKeywords?) {
        val list = keywords?.listKeywordBeans ?: emptyList()
        val switcherList = mutableListOf<Any>()
        if (list.isEmptyList()) {
            switcherList.add(SearchKeywordHolder.defaultKeyword())
        } else {
            switcherList.add(SearchKeywordHolder.defaultKeyword())
            if (list.size > 10) {
                switcherList.addAll(list.subList(0, 10))
            } else {
                switcherList.addAll(list)
            }
            switcherList.add(SearchKeywordHolder.defaultKeyword())
        }
        searchView.setPeriod(5L)
        searchView.setKeywords(switcherList)
    }

    fun showUserGuide() {
        // Called when the page with tab id 1 is selected.
        ContactsPermissionDialog.showIfNeeded(context)
    }

    /**
     * True only when the current page is a TrendSubFragment whose header is enabled; this includes
     * false when there is no adapter.
     */
    override fun isCurrentSubPageReady(): Boolean {
        val fragment = pagerAdapter?.fragmentAt(currentTabPosition)
        return fragment is TrendSubFragment && fragment.isHeaderEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Reuses the binding inflated in the constructor when there is one. Otherwise it inflates into
     * the container without attaching, and the fragment framework adds the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (tempBinding == null) {
            tempBinding = TrendMainBinding.inflate(inflater, container, false)
        }
        return tempBinding!!.root
    }

    /**
     * Reports the stay time with startTimeMillis, the current tab's source and the tracker's
     * source page before the view is torn down.
     */
    override fun onDestroyView() {
        startTimeMillis = System.currentTimeMillis()
        PageTimeReporter.reportStayTime(
            startTimeMillis,
            currentTabSource(),
            PageTracker.getInstance().getSourcePage()
        )
        startTimeMillis = System.currentTimeMillis()
        super.onDestroyView()
    }

    /**
     * Clamps first, because the tab list may have shrunk. Being shown resumes the current page.
     * Being hidden closes the guide popup, pauses the page, calls its onFirstLoad, and closes
     * postPopup only while the context is alive.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        clampCurrentTab()
        if (!hidden) {
            (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onResumeFragment()
        } else {
            if (guidePopup?.isShowing == true) {
                guidePopup?.dismiss()
            }
            (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onPauseFragment()
            (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onFirstLoad()
            if (postPopup?.isShowing == true && isAlive(context)) {
                postPopup?.dismiss()
            }
        }
    }

    /** A back press first closes the tab's open popup; true when it did. */
    fun handleBackPressed(): Boolean {
        if (postPopup?.isShowing == true) {
            postPopup?.dismiss()
            return true
        }
        if (guidePopup?.isShowing == true) {
            guidePopup?.dismiss()
            return true
        }
        return false
    }

    /**
     * A hidden fragment's page was already paused in onHiddenChanged, so it is paused here only
     * when visible.
     */
    override fun onPause() {
        clampCurrentTab()
        if (!isHidden) {
            (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onPauseFragment()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        clampCurrentTab()
        (pagerAdapter?.fragmentAt(currentTabPosition) as? PageLifecycle)?.onResumeFragment()
        TabColorState.state().setEnabled(false)
    }

    override fun onStop() {
        // Saves the current tab's name on every stop, or an empty string when there is no adapter.
        UserStore.lastSessionStayLevelTwoTab = pagerAdapter?.tabNameAt(currentTabPosition).orEmpty()
        StringBuilder().append("UserStore.lastSessionStayLevelTwoTab:")
            .append(UserStore.lastSessionStayLevelTwoTab)
            .append(" has been saved!!!")
        super.onStop()
    }

    /**
     * Order matters here: tabLayout must be found before setupViews registers its tab listener,
     * and the views must be wired before the event handlers and the intent check run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.sing_tab_layout)
        setupViews()
        bindEvents()
        handlePublishRecordIntent()
        setupWindowInsets()
    }

    /**
     * Each entry click passes through LoginGuard first. Capture URLs prepare the capture helper
     * and record "moment" as their source before the URL is opened.
     */
    override fun onEntranceClick(model: CreateEntranceComponent.Model) {
        addDisposable(LoginGuard(activity).checkLogin(false).subscribe { isLogin: Boolean ->
            if (isLogin && model != null) {
                trackCreateEntrance(model, "moment")
                if (model.url?.contains("publish/capture") == true) {
                    CaptureHelper.prepare()
                    CaptureSourceRecorder.record("moment")
                }
                DeeplinkRouter.openUrl(context, model.url)
            }
        })
    }

    /**
     * With an adapter this moves the pager directly. Without one, the value is stored as
     * deferredTabId for resolveInitTabPosition, and any exception thrown here is caught.
     */
    override fun selectTabPosition(index: Int, smoothScroll: Boolean) {
        try {
            if (pagerAdapter != null) {
                mViewPager.setCurrentItem(index, smoothScroll)
            } else {
                deferredTabId = index
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Maps a tab id to a position and selects it. When tab id 2 is requested but neither 2 nor 5
     * exists, tab 6 is used instead. Without an adapter the id is stored as deferredTabId.
     */
    override fun switchToTab(tabId: Int, action: Int, smoothScroll: Boolean) {
        val adapter = pagerAdapter
        if (adapter != null) {
            val target = if (tabId == 2 && adapter.positionOfTabOrNull(2) == null && adapter.positionOfTabOrNull(5) == null) {
                6
            } else {
                tabId
            }
            selectTabPosition(adapter.positionOfTab(target), smoothScroll)
            if (target == 4) {
                // For tab 4, the billboard's inner tab is chosen in a posted runnable, which runs
                // after setCurrentItem has been handled. The cast skips it if the page is not a
                // TrendBillboardFragment.
                mViewPager.post {
                    val fragment = adapter.fragmentAt(adapter.positionOfTab(target))
                    (fragment as? TrendBillboardFragment)?.selectTab(action)
                }
            }
        } else {
            deferredTabId = tabId
        }
    }
}
