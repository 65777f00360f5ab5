/*
 * Hosts the billboard subpages in a ViewPager with a SlidingTabLayout and picks the first tab from
 * the fragment arguments. RxBus refresh and tab-change events reload the tabs on the main thread.
 * showLoading keeps the current tab's category in step with the selected area country: it updates
 * the tab strip and arrow, and refreshes an area page when the country changed. Reselecting the
 * TopArea tab opens SelectAreaActivity, and a successful result resyncs and posts
 * TrendSelectionChangedEvent.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import bus.RxBus
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.trend.subpage.billboard.SelectAreaActivity
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel
import app.mvp.view.ControlView
import pager.TrendBillboardPagerAdapter
import app.trend2.TrendBillboardPresenter
import schedulers.RxSchedulers
import analytics.LogRecorder
import trendevent.TrendRefreshEvent
import trendevent.TrendSelectionChangedEvent
import trendevent.TrendTabsChangedEvent

open class TrendBillboardFragment : MVPFragment<TrendBillboardPresenter, ControlView>(), ControlView {

    private val billboardViewPager: ViewPager by bindView(R.id.billboard_view_pager)
    private var tabLayout: SlidingTabLayout? = null
    private var pagerAdapter: TrendBillboardPagerAdapter? = null
    private var currentTabIndex: Int = 0
    private var defaultTabKey: String? = null

    protected fun getPagerAdapter() = pagerAdapter

    open fun getLayoutId() = R.layout.fragment_trend_billboard

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The trend_tabs argument is required, because the non-null cast throws if it is missing.
        // currentTabIndex still holds the last selected tab when the view is recreated on the same
        // instance.
        val tabCategory = arguments?.get("trend_tabs") as TrendTabCategory
        pagerAdapter = TrendBillboardPagerAdapter(childFragmentManager, currentTabIndex, tabCategory.defCategories)

        // ActivityRank is used only when the key is absent or null. The empty string that
        // newInstance stores by default is kept and looked up as it is.
        val tabKey = arguments?.getString("default_tab_key", null) ?: "ActivityRank"
        defaultTabKey = tabKey
        var index = pagerAdapter?.indexOfKey(tabKey) ?: -1
        val count = pagerAdapter?.getCount() ?: 0
        // If the wanted key gives no valid page, TopTrending is tried, and if that also fails
        // currentTabIndex is left as it was. For example, with count 4, a key lookup of -1 and
        // TopTrending at 1, tab 1 is selected.
        if (index < 0 || index >= count) {
            index = pagerAdapter?.indexOfKey("TopTrending") ?: -1
        }
        if (index in 0 until count) {
            currentTabIndex = index
            pagerAdapter?.setCurrentPosition(index)
        }
        tabLayout = view.findViewById(R.id.stl_billboard)
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            // Tapping the already selected TopArea tab opens SelectAreaActivity with request code
            // 1230, but only when there are areas to choose from.
            override fun onTabReselect(position: Int) {
                val type = pagerAdapter?.getCategories()?.get(position)?.key
                if ("TopArea" == type && TrendTabModel.areaSelection.getAreas().isNotEmpty()) {
                    startActivityForResult(Intent(context, SelectAreaActivity::class.java), 1230)
                }
            }

            override fun onTabSelect(position: Int) {}
        })
        billboardViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Each page change logs a visit under the page's class name, but only for BaseFragment
            // pages.
            override fun onPageSelected(position: Int) {
                val fragment = pagerAdapter?.getFragmentAt(position)
                if (fragment is BaseFragment) {
                    LogRecorder.get().record(fragment.getClassName(), "visit", null, null, null)
                }
            }
        })
        // The adapter is attached before setViewPager so the tab strip can build its tabs from the
        // pages. Events are subscribed before the first tab is selected.
        billboardViewPager.adapter = pagerAdapter
        tabLayout?.setViewPager(billboardViewPager)
        subscribeEvents()
        billboardViewPager.currentItem = currentTabIndex
    }


    private fun subscribeEvents() {
        addDisposable(RxBus.getInstance().toObservable(TrendRefreshEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { onRefreshEvent(it) })
        addDisposable(RxBus.getInstance().toObservable(TrendTabsChangedEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { onTabsChangedEvent(it) })
    }

    private fun onRefreshEvent(it: TrendRefreshEvent) {
        refreshTabs()
    }

    private fun onTabsChangedEvent(it: TrendTabsChangedEvent) {
        refreshTabs()
    }

    /**
     * Shows the arrow drawable only when area choices exist, then calls onPageSelected for the
     * current item so the strip restyles it. Otherwise it clears all drawables. It does nothing
     * until the adapter reports a current index.
     */
    private fun updateArrowIcon() {
        val adapter = pagerAdapter ?: return
        adapter.getCurrentIndex() ?: return
        if (TrendTabModel.areaSelection.getAreas().isNotEmpty()) {
            tabLayout?.setTabCompoundDrawables(0, 0, 0, R.drawable.selector_billboard_arrow, 0)
            tabLayout?.onPageSelected(billboardViewPager.currentItem)
        } else {
            tabLayout?.setTabCompoundDrawables(0, 0, 0, 0, 0)
        }
    }

    override fun hideLoading() {
    }

    /**
     * Works as a sync step, not a spinner, and returns early until onViewCreated has attached the
     * adapter.
     */
    override fun showLoading() {
        if (billboardViewPager.adapter == null) {
            return
        }
        val adapter = pagerAdapter ?: return
        val index = adapter.getCurrentIndex() ?: return
        val countryCode = TrendTabModel.areaSelection.getCountryCode()

        // refresh is decided before the category is overwritten, so it marks a real change. For
        // example, selection US and category BR give refresh true and the category becomes US; a
        // second call finds them equal and does not refresh.
        var refresh = false

        if (countryCode != adapter.getCategories()?.get(index)?.countryCode) {
            refresh = true
        }

        if (adapter.getCategories()?.get(index)?.countryCode != countryCode) {
            adapter.getCategories()?.get(index)?.countryCode = countryCode
        }

        // The tab strip is redrawn after the category update, then the arrow drawable is reset.
        tabLayout?.notifyDataSetChanged()
        updateArrowIcon()
        if (adapter.getFragmentAt(index) is TrendBillboardAreaFragment && refresh) {
            (adapter.getFragmentAt(index) as TrendBillboardAreaFragment).refreshAndScroll()
        }
    }

    override fun createPresenter(): TrendBillboardPresenter = TrendBillboardPresenter()
    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        showLoading()
    }

    override fun getClassName(): String {
        // Delegates to the visible page when it is a TrendBillboardBaseFragment; otherwise returns
        // an empty string.
        val page = currentFragment() as? TrendBillboardBaseFragment
        return page?.getClassName() ?: ""
    }

    fun refreshPage(isRefresh: Boolean) {
        // Acts only while resumed, and only on BasePageFragment pages.
        if (isResumed) {
            val pagerFragment = pagerAdapter?.getFragmentAt(billboardViewPager.currentItem)

            if (pagerFragment is BasePageFragment<*, *, *>) {
                pagerFragment.refreshAndScroll()
            }
        }
    }

    fun currentFragment(): Fragment? {
        return pagerAdapter?.getFragmentAt(billboardViewPager.currentItem)
    }

    fun selectTab(index: Int) {
        // Keeping the index lets onViewCreated reopen this tab if the view is recreated.
        currentTabIndex = index
        billboardViewPager.currentItem = currentTabIndex
    }

    open fun refreshTabs() {
        val adapter = pagerAdapter ?: return
        // Returns before onViewCreated has set tabLayout. After reloading, it calls showLoading to
        // resync the country code and arrow for the current tab.
        if (tabLayout == null) {
            return
        }
        adapter.reloadTabs()
        tabLayout?.notifyDataSetChanged()
        showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An area was picked in SelectAreaActivity.
        if (requestCode == 1230 && resultCode == Activity.RESULT_OK) {
            // showLoading applies the newly chosen country to the current tab first; the event
            // then tells other subscribers about the new selection.
            showLoading()
            RxBus.getInstance().post(TrendSelectionChangedEvent())
        }
    }

    companion object {
        /**
         * defaultTabKey defaults to an empty string, which onViewCreated does not replace with
         * ActivityRank.
         */
        fun newInstance(tabCategory: TrendTabCategory, defaultTabKey: String = ""): TrendBillboardFragment {
            val arguments = Bundle()
            arguments.putParcelable("trend_tabs", tabCategory)
            arguments.putString("default_tab_key", defaultTabKey)
            val fragment = TrendBillboardFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
