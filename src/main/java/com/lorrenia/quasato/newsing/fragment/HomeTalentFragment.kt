/*
 * Shows a tabbed ViewPager of feed sub-fragments and acts as the view of an MVP presenter. The
 * presenter loads data each time the fragment becomes visible and replies through showTabs,
 * showLoading, showEmptyState or showNetworkError. showTabs builds the FeedPagerAdapter once,
 * replaces its tab items only when the categories change, and then moves to the default tab. Page
 * changes pause the old TrendBaseFragment and resume the new one, log a visit and refresh the
 * arrow on tab id 4. EventBus subscriptions refresh that tab's title or reload data, and every
 * path reads the shared currentPosition after clamping it to the adapter's range.
 */
package com.lorrenia.quasato.newsing.fragment

import account.AccountManager2
import analytics.EventTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.activity.BillBoardCountryActivity
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkSettingsHelper
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.core.toolkit.ext.isSameContent
import com.lorrenia.quasato.newsing.presenter.HomeTalentPresenterImpl
import com.lorrenia.quasato.recommendnotification.RecommendNotificationService
import com.lorrenia.quasato.trend.subpage.TrendSubFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel
import com.lorrenia.quasato.user.model.LoginEvent
import contract.HomeTalentPresenter
import contract.HomeTalentView
import eventbus.EventBus
import events.NotificationEvent
import events.RefreshEvent
import feed.FeedPagerAdapter
import pagevisibility.TrendBaseFragment
import report.MapBuilder
import schedulers.RxSchedulers
import y4.b_2

class HomeTalentFragment : MVPFragment<HomeTalentPresenter, HomeTalentView>(), HomeTalentView {
    private val mViewPager by findView<ViewPager>(R.id.sing_view_pager)
    private val loadingView by findView<STLoadingView>(R.id.stl_loading)
    private val emptyView by findView<EmptyView>(R.id.v_empty)

    private var tabLayout: SlidingTabLayout? = null
    private var currentPosition = 0
    private var adapter: FeedPagerAdapter? = null
    /**
     * Clamps currentPosition first, then falls back to "top" when there is no adapter, the page is
     * not a TrendSubFragment, or its getClassName returns null.
     */
    private val currentTabTag: String
        get() {
            clampCurrentPosition()
            return (adapter?.getFragment(currentPosition) as? TrendSubFragment)?.getClassName()
                ?: "top"
        }
    /**
     * selectTab stores the requested position here when the adapter does not exist yet.
     */
    private var pendingPosition: Int? = null
    /**
     * Set to the current time on each page selection and in onDestroyView.
     */
    private var lastPageTime: Long = 0

    /**
     * Gives an empty string when the fragment is not added and null when there is no adapter.
     * Unlike currentTabTag, it reads currentPosition without clamping it.
     */
    override fun getClassName(): String? {
        return if (isAdded) (adapter?.getFragment(currentPosition) as BaseFragment?)?.getClassName() else ""
    }

    /**
     * The presenter reloads every time this fragment becomes visible, not only the first time.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible) {
            presenter.loadData()
        }
    }

    /**
     * Each subscription goes through addDisposable and is observed on the main thread because its
     * handler touches views or the presenter.
     */
    private fun bindEvents() {
        addDisposable(EventBus.getDefault().toObservable(NotificationEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    updateTabTitle()
                    RecommendNotificationService.start(activity)
                })

        addDisposable(
            EventBus.getDefault().toObservable(RefreshEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    updateTabTitle()
                }
        )

        addDisposable(
            EventBus.getDefault().toObservable(LoginEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    //刷新
                    presenter.loadData()
                }
        )

    }

    private fun setupListeners() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The old page is paused while currentPosition still points at it. currentPosition is
            // updated before trackVisit, so the visit is logged under the new tab's tag.
            override fun onPageSelected(position: Int) {
                (adapter?.getFragment(currentPosition) as? TrendBaseFragment)?.onPauseFragment()
                (adapter?.getFragment(position) as? TrendBaseFragment)?.onResumeFragment()

                lastPageTime = System.currentTimeMillis()
                currentPosition = position
                trackVisit()

                updateTabArrows(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        tabLayout?.setOnTabSelectListener(object : b_2 {
            override fun Fb(position: Int) {}

            // In the Ri callback, only a tab whose id is 4 opens BillBoardCountryActivity. Other
            // positions do nothing.
            override fun Ri(position: Int) {
                // tab id 4 is the billboard tab
                val clickTabId = adapter?.getTabIdAt(position)
                if (clickTabId == 4) {
                    startActivity(Intent(activity, BillBoardCountryActivity::class.java))
                }
            }

        })
    }

    /**
     * Runs only while adapter is null, so initialPosition matters only on the first call. The
     * offscreen limit keeps three pages on each side of the current one alive.
     */
    private fun setupAdapter(initialPosition: Int) {
        if (adapter == null) {
            adapter =
                FeedPagerAdapter(childFragmentManager, initialPosition)
            mViewPager.adapter = adapter
            tabLayout?.setViewPager(mViewPager)
            mViewPager.setOffscreenPageLimit(3)
        }
    }

    private fun trackVisit() {
        EventTracker
            .getInstance()
            .trackPageVisit(currentTabTag, "visit", null, null, null)
    }

    /**
     * With 3 tabs, a position of 5 becomes 2 and -1 becomes 0. With 0 tabs, any position of 0 or
     * more becomes -1.
     */
    private fun clampCurrentPosition() {
        val adapter = this.adapter
        if (adapter != null) {
            if (currentPosition >= adapter.count) {
                currentPosition = adapter.count - 1
            } else if (currentPosition < 0) {
                currentPosition = 0
            }
        }
    }

    /**
     * The reload button simply asks the presenter for the data again.
     */
    override fun showEmptyState() {
        with(emptyView) {
            setDrawable(R.drawable.common_icon_api_error)
            setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
            setFeedBackMsg(ResourceUtils.getString(R.string.reload))
            setFeedBackListener {
                presenter.loadData()
            }
            visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): HomeTalentPresenter = HomeTalentPresenterImpl()
    override fun showLoading(isLoading: Boolean) {
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Retry reloads only when a network is available. Otherwise it opens the system network
     * settings.
     */
    override fun showNetworkError() {
        with(emptyView) {
            setDrawable(R.drawable.iv_no_signal)
            setMessage(ResourceUtils.getString(R.string.network_error))
            setFeedBackMsg(ResourceUtils.getString(R.string.reload))
            setFeedBackListener {
                if (NetworkUtils.isNetworkAvailable(context)) presenter.loadData()
                else NetworkSettingsHelper.openNetworkSettings(context)
            }
            visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_talent, container, false)
    }

    /**
     * The duration is reported under the current tab tag and user id before super tears down the
     * view.
     */
    override fun onDestroyView() {
        lastPageTime = System.currentTimeMillis()
        MapBuilder.reportDuration(lastPageTime, currentTabTag, AccountManager2.getInstance().userId)
        lastPageTime = System.currentTimeMillis()
        super.onDestroyView()
    }

    /**
     * The pause or resume is forwarded to the current page, clamped first because the tab list may
     * have shrunk.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        clampCurrentPosition()
        if (!hidden) (adapter?.getFragment(currentPosition) as? TrendBaseFragment)?.onResumeFragment()
        else (adapter?.getFragment(currentPosition) as? TrendBaseFragment)?.onPauseFragment()
    }

    /**
     * tabLayout must be found before setupListeners, or its tab-select listener would not attach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = view.findViewById(R.id.sing_tab_layout)
        setupListeners()
        bindEvents()
    }

    /**
     * Any exception from setCurrentItem is caught and not rethrown.
     */
    fun selectTab(position: Int, smoothScroll: Boolean) {
        try {
            if (adapter != null) mViewPager.setCurrentItem(position, smoothScroll)
            else pendingPosition = position
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Identical categories return early, so the adapter and tabs are not rebuilt. defaultPosition
     * is a tab id mapped to an index, and null means tab id 0. For example, if tab id 4 sits at
     * index 2, selectTab(2, true) scrolls there and onPageSelected updates the arrows. Index 0
     * calls updateTabArrows directly.
     */
    override fun showTabs(data: TrendTabModel?) {
        if (data?.categories.isSameContent(adapter?.items)) {
            return
        }
        setupAdapter(currentPosition)
        adapter?.setItems(data?.categories)
        tabLayout?.notifyDataSetChanged()
        if (ResourceUtils.isTablet) {
            selectTab(0, false)
        }
        val targetIndex = adapter?.getPositionOfTabId(data?.defaultPosition ?: 0) ?: currentPosition
        if (targetIndex == 0) {
            updateTabArrows(0)
        } else {
            selectTab(targetIndex, true)
        }
    }

    // tab id 4 is the billboard tab
    private fun updateTabArrows(selectedIndex: Int) {
        // If the selected tab has id 4, z is called for that index with the unselected title
        // drawable. Otherwise, z gets the gray drawable for the tab-4 position, which is
        // re-checked to hold id 4 before use.
        val arrowPosition = adapter?.getPositionOfTabId(4)
        if (adapter?.getTabIdAt(selectedIndex) == 4) {
            tabLayout?.z(
                selectedIndex,
                0,
                0,
                R.drawable.arrow_biiboard_title_unselect,
                0
            )
        } else if (arrowPosition != null &&
            adapter?.getTabIdAt(arrowPosition) == 4
        ) {
            tabLayout?.z(arrowPosition, 0, 0, R.drawable.arrow_billboard_gray, 0)
        }
    }

    /**
     * Copies the adapter's getPageTitle text onto the tab-4 title view. It does nothing when
     * either the position or the title is null.
     */
    private fun updateTabTitle() {
        val arrowPosition = adapter?.getPositionOfTabId(4)
        val newTitle = adapter?.getPageTitle()
        if (arrowPosition == null || newTitle == null) return
        val tabTitleView = tabLayout?.getTitleView(arrowPosition)
        tabTitleView?.text = newTitle
    }
}
