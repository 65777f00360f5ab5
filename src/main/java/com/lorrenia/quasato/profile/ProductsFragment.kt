/*
 * Shows a user's profile as a tab strip linked to a view pager, where each page is a child
 * fragment built by ProductsPagerAdapter. The tab list is held in this fragment, mirrored for
 * right-to-left layouts, and passed to the adapter by updateTabs, either from the profile passed
 * in the arguments or from later calls. Tab changes reach the pager through the strip, through
 * onPageSelected, and through event bus subscriptions tied to this fragment's disposables. Pause
 * and resume are forwarded to the visible page when it implements GuideHelper, so only one page is
 * treated as visible at a time.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.MeActivity
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TabBean
import com.lorrenia.quasato.shared.models.bean.TabType
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.trend.subpage.TrendMomentFragment
import page.PageVisibilityListener as GuideHelper
import f00.MeTabEvent
import fz.EventBus
import jc0.DefaultTabEvent
import tabselect.TabSelectEvent
import ll.AppConfig
import app.session.UserManager
import app.session.UserPrefs
import vx.AnalyticsTracker
import com.flyco.tablayout.listener.OnTabSelectListener as TabSelectListener
import yl0.RxSchedulers
import yx.LogParams

class ProductsFragment : BaseFragment(), LogParams {
    /**
     * Read lazily from the arguments, so the fragment must be created with an arguments bundle, as
     * newInstance does; otherwise the non-null assertion throws.
     */
    private val profileUser: UserProfileBean? by lazy {
        arguments!!.getParcelable("key_profile_user")
    }
    private val userId: String? by lazy { arguments!!.getString("user_id") }
    private val initialTab: String? = UserManager.getUserId()
    private val cardKey: String? by lazy { arguments!!.getString("cardKey") }
    private val cardCollab: Boolean by lazy { arguments!!.getBoolean("key_card_collab") }
    /**
     * Index of the page that last received onResumeFragment; onPageSelected reads it to pause that
     * page before switching.
     */
    var currentPosition = 0
    private var scrollListener: TrendMomentFragment.CountListener? = null

    // 个人页面tab状态
    private var tabs = arrayListOf<TabBean>()
    private lateinit var pagerAdapter: ProductsPagerAdapter
    private lateinit var vpgPager: ViewPager
    private lateinit var vtbPager: SlidingTabLayout

    /**
     * Both getters read lateinit views, so they are only usable after onViewCreated has run.
     */
    val pagerPosition: Int
        get() = vpgPager.currentItem

    fun setPagerItem(pagerItem: Int) {
        vpgPager.currentItem = pagerItem
    }

    val currentTab: Int
        get() = vtbPager.currentTab

    fun selectTab(currentTab: Int) {
        vtbPager.currentTab = currentTab
        vtbPager.notifyDataSetChanged()
    }

    override fun getPageName(): String = pageName ?: ""
    override fun getSourceName(): String = sourceName ?: ""
    /**
     * Reports the class name of the page now shown in the pager rather than this fragment's own,
     * or null before the fragment is added or while there are no pages.
     */
    override fun getClassName(): String? {
        return if (isAdded && pagerAdapter.count > 0) {
            (pagerAdapter.getFragmentAt(vpgPager.currentItem) as BaseFragment?)?.getClassName()
        } else {
            null
        }
    }


    fun updateTabs(tabBeans: List<TabBean>, userId: String?) {
        if (!isAdded) return

        // 更新 Tabs 缓存
        tabs.clear()
        tabs.addAll(tabBeans)

        // 在最前面插入 Profile
        val profile = TabBean()
        profile.name = resources.getString(R.string.profile)
        profile.key = TabType.PROFILE
        // The profile tab is added unless the incoming list is empty and the config hides it then;
        // for example, an empty list with hiding on leaves no tabs at all.
        if (tabs.isNotEmpty() || !AppConfig.hideProfileTabWhenEmpty()) {
            tabs.add(0, profile)
        }
        // Reversal happens after the insert, so in right-to-left layouts the profile tab ends up
        // last.
        if (ResourceUtils.isRtl()) {
            tabs.reverse()
        }
        vtbPager.currentTab = currentTab
        pagerAdapter.setTabs(tabs, userId)
        vtbPager.notifyDataSetChanged()
        // Runs after the tabs are final, so the playlist index it looks up matches the reversed
        // order.
        bindPlaylistTabListener()


        // 刷新所有数据
        childFragmentManager.fragments.filterIsInstance<DetailFragment>().forEach { fragment ->
            if (fragment == pagerAdapter.getCurrentFragment()) {
                fragment.refreshData()
            } else {
                fragment.needRefresh = true
            }
        }
        // Jumps to the tab named by the card key, or to the profile tab when no key was given.
        setPagerItem(pagerAdapter.positionOf(cardKey ?: TabType.PROFILE.name))

    }

    fun updateProfile(profile: UserProfileBean?, editable: Boolean) {
        if (profile == null || !isAdded) return
        pagerAdapter.setProfile(profile, editable)
    }

    fun setScrollListener(listener: TrendMomentFragment.CountListener?) {
        scrollListener = listener
    }

    /**
     * Chooses the card-key page first, then selects every tab flagged as default in turn, so the
     * last default tab wins over the card-key page.
     */
    private fun initDefaultTab() {
        setPagerItem(pagerAdapter.positionOf(cardKey ?: TabType.PROFILE.name))
        tabs.forEachIndexed { index, tab ->
            if (tab.default) {
                selectTab(index)
            }
        }
    }

    private fun bindPlaylistTabListener() {
        // The marker is shown only on the user's own profile, and only until the preference
        // records that the playlist tab has been opened once.
        val showDot = !UserPrefs.playlistAddListDot && userId == UserManager.getUserId()
        if (showDot) {
            val tabIndex = tabs.indexOfFirst {
                // Tab keys are compared by name, ignoring case; a tab without a key never matches.
                TabType.PLAYLIST.toString().equals(it.key?.name ?: "", true)
            }
            if (tabIndex != -1) {
                // mark the playlist tab until it is selected
                vtbPager.D(tabIndex)
                vtbPager.setOnTabSelectListener(object : TabSelectListener {
                    override fun onTabSelect(position: Int) {
                        if (position == tabIndex) {
                            vtbPager.s(tabIndex)
                            UserPrefs.playlistAddListDot = true
                        }
                    }

                    override fun onTabReselect(position: Int) {}
                })

            }
        }
    }

    companion object {
        fun newInstance(userId: String?, source: String, page: String, cardKey: String?, profileUser: UserProfileBean?, cardCollab: Boolean, listener: TrendMomentFragment.CountListener?): ProductsFragment {
            val fragment = ProductsFragment()
            val bd = Bundle()
            bd.putString("user_id", userId)
            bd.putString("SOURCE", source)
            bd.putString("PAGE", page)
            bd.putString("cardKey", cardKey)
            bd.putParcelable("key_profile_user", profileUser)
            bd.putBoolean("key_card_collab", cardCollab)
            // The listener is stored in a field of this instance, not in the bundle.
            fragment.setScrollListener(listener)
            fragment.arguments = bd
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_products, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The strip's current tab is range-checked against the page count before it is used as a
        // page index.
        if (pagerAdapter.count > 0 && currentTab >= 0 && currentTab < pagerAdapter.count) {
            val currentFragment = pagerAdapter.getFragmentAt(currentTab)
            (currentFragment as? GuideHelper)?.also {
                if (!hidden) {
                    it.onResumeFragment()
                } else {
                    it.onPauseFragment()
                }
            }
        }
    }

    override fun onPause() {
        // A hidden fragment has already paused its page in onHiddenChanged, so it is not paused a
        // second time here.
        if (!isHidden) {
            if (pagerAdapter.count > 0 && currentTab >= 0 && currentTab < pagerAdapter.count) {
                val currentFragment = pagerAdapter.getFragmentAt(currentTab)
                (currentFragment as? GuideHelper)?.also {
                    it.onPauseFragment()
                }
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (pagerAdapter.count > 0 && currentTab >= 0 && currentTab < pagerAdapter.count) {
            val currentFragment = pagerAdapter.getFragmentAt(currentTab)
            (currentFragment as? GuideHelper)?.also {
                it.onResumeFragment()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vpgPager = view.findViewById<View>(R.id.vpg_pager) as ViewPager
        // Ten pages on each side stay attached, so switching tabs normally does not recreate page
        // fragments.
        vpgPager.offscreenPageLimit = 10
        pagerAdapter = ProductsPagerAdapter(childFragmentManager, getPageName(), getSourceName(), profileUser)
        // Assigned after construction, so the adapter gets the listener set by newInstance before
        // the pager asks it for pages.
        pagerAdapter.scrollListener = scrollListener
        vpgPager.adapter = pagerAdapter
        vtbPager = view.findViewById<View>(R.id.vtb_pager) as SlidingTabLayout
        vtbPager.setViewPager(vpgPager)

        // 如果切换 Fragment 时候之前已经有数据
        profileUser?.tabs?.let {
            updateTabs(it, userId)
        }

        // Must follow updateTabs so the card-key and default-tab lookups see the filled tab list.
        initDefaultTab()

        addDisposable(EventBus.getInstance().toObservable(DefaultTabEvent::class.java).observeOn(RxSchedulers.mainThread())
                .subscribe { event ->
                    val isRtl = ResourceUtils.isRtl()
                    // In right-to-left layouts with more than three tabs the index is counted from
                    // the end; for example, six tabs select index 3, while two tabs use index 3
                    // directly.
                    if (isRtl && tabs.size > 3) {
                        vtbPager.currentTab = tabs.size - 3
                    } else {
                        vtbPager.currentTab = 3
                    }
                })

        // 监听选中事件
        addDisposable(EventBus.getInstance().toObservable(TabSelectEvent::class.java).observeOn(RxSchedulers.mainThread())
                .subscribe { event ->
                    setPagerItem(pagerAdapter.positionOf(event.tabName))
                    // The strip follows the pager's actual position, so a tab name the adapter
                    // cannot resolve still leaves both views in agreement.
                    vtbPager.currentTab = pagerPosition
                })

        vpgPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // currentPosition still holds the previous page at this point, which is why it is
                // updated only after both calls.
                val currentFragment = pagerAdapter.getFragmentAt(currentPosition)
                (currentFragment as? GuideHelper)?.also {
                    it.onPauseFragment()
                }
                val nextFragment = pagerAdapter.getFragmentAt(position)
                (nextFragment as? GuideHelper)?.also {
                    it.onResumeFragment()
                }
                currentPosition = position
                // An analytics event is sent each time the playlist page becomes selected.
                if (pagerAdapter.getTabKey(position) == TabType.PLAYLIST.name) {
                    AnalyticsTracker.getInstance().trackEvent("profile:playlist", "page_open", null, null, null)
                }

            }
        })
        (activity as? MeActivity)?.let {
            addDisposable(EventBus.getInstance().toObservableSticky(MeTabEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe {
                // The sticky event is removed once it arrives, so a later subscription does not
                // handle it again; only index 1 selects a tab.
                EventBus.getInstance().removeStickyEvent(MeTabEvent::class.java)
                if (it.tabIndex == 1) {
                    selectTab(1)
                }
            })
        }
    }
}
