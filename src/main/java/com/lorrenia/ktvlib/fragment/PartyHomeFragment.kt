/*
 * Runs the party home screen: a header list with a menu row and a quick-entry row sits above a tab
 * strip and a ViewPager of feed pages, all inside a pull-to-refresh layout. The presenter fetches
 * home data each time the fragment becomes visible, on a pull-to-refresh, and after a login event.
 * Every result goes through onHomeDataLoaded, which rebuilds both header rows and the tabs. On the
 * first non-refresh load it then jumps to the default tab; on any later load it posts a
 * RefreshEvent for the current tab. The refreshPending and firstDataLoaded flags are shared across
 * these callbacks, and the app bar offset decides whether the refresh gesture is allowed.
 */
package com.lorrenia.ktvlib.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import binder.Observable2
import binder.PartyMenuBinder
import bus.EventBus
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.common.view.VPSwipeRefreshLayout
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.adapter.PartyPagerAdapter
import com.lorrenia.ktvlib.presenter.PartyHomePresenter
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedMenuBean
import com.lorrenia.quasato.ktv.bean.feed.PartyHomeEntity
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickMenuEntity
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickMenuListEntity
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity
import com.lorrenia.quasato.user.model.LoginEvent
import contract.PartyHomePresenterContract
import contract.PartyHomeView
import java.util.concurrent.CopyOnWriteArrayList
import multitype.ActivityStack
import app.deeplink.DeeplinkRouter
import schedulers.RxSchedulers

/**
 * The fragment is its own MVP view and its own refresh and app-bar listener, and it is the click
 * listener handed to both header binders, so menu and quick-entry taps come back to onMenuClick
 * and onQuickMenuClick.
 */
class PartyHomeFragment : MVPFragment<PartyHomePresenterContract, PartyHomeView>(), PartyHomeView,
    SwipeRefreshLayout.OnRefreshListener,
    AppBarLayout.OnOffsetChangedListener, PartyMenuBinder.MenuClickListener,
    Observable2.QuickMenuListener {

    //刷新控件
    private val refreshLayout: VPSwipeRefreshLayout by bindView(R.id.Jg)
    //AppBar
    private val appBarLayout: AppBarLayout by bindView(R.id.a)
    //TabLayout
    private val vtbPager: SlidingTabLayout by bindView(R.id.Uw)
    //主内容
    private val vpgPager: ViewPager by bindView(R.id.Tw)
    //Loading
    private val loadingView: STLoadingView by bindView(R.id.Sv)
    //滚动内容
    private val rccList: TypeRecyclerView by bindView(R.id.Gk)
    //空白滚动提示
    private val nsvScrollEmpty: View by bindView(R.id.ei)

    /**
     * Backs rccList. It holds exactly the two header rows that onHomeDataLoaded passes to
     * freshAll.
     */
    private var adapter = ActivityStack(false, false)
    /**
     * Stays null until initViews runs, so the null-safe calls in onHomeDataLoaded skip all tab
     * work if data arrives earlier.
     */
    private var pagerAdapter: PartyPagerAdapter? = null
    private var loadingDialog: LoadingDialog? = null
    private var appBarExpanded = false
    /**
     * Set when a refresh starts and cleared on success or on error.
     */
    private var refreshPending = false
    /**
     * Once true, later loads post a RefreshEvent for the current tab instead of selecting the
     * default tab again.
     */
    private var firstDataLoaded = false

    override fun createPresenter(): PartyHomePresenterContract {
        return PartyHomePresenter()
    }

    /**
     * One dialog is created lazily and reused. It is made non-cancelable, so it stays up until
     * showMessage or onQuickRoomClick dismisses it.
     */
    override fun showProgressDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    /**
     * Dismissing first means a presenter message also ends any progress dialog that is showing.
     */
    override fun showMessage(msg: String?) {
        loadingDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    /**
     * Stops only the refresh spinner and the pending flag; the loading view and any shown content
     * are left as they are.
     */
    override fun onError(msg: String?) {
        refreshPending = false
        refreshLayout.isRefreshing = false
        ToastUtils.showShort(msg)
    }

    override fun onHomeDataLoaded(data: PartyHomeEntity, isRefresh: Boolean) {
        refreshLayout.isRefreshing = false
        vpgPager.visibility = View.VISIBLE
        nsvScrollEmpty.visibility = View.GONE
        loadingView.visibility = View.GONE
        // Row order is fixed: the menu row first, then the quick-entry row. Each bean type maps to
        // a binder registered in registerItemTypes.
        val dataList = mutableListOf<Any>()
        // 菜单栏
        dataList.add(PartyFeedMenuBean().apply {
            menuList = data.menuList
        })
        //快速进入栏
        dataList.add(PartyQuickMenuListEntity().apply {
            quickMenuList = data.quickMenuList
        })
        adapter.freshAll(dataList)
        adapter.notifyDataSetChanged()
        //Tab
        data.feedTabList?.apply { pagerAdapter?.refresh(CopyOnWriteArrayList(this)); vtbPager.u() }
        // 滚动到默认选中的TAB
        if (!isRefresh && !firstDataLoaded) {
            // Resetting to page 0 means the first tab shows if no entry is flagged default_.
            vpgPager.setCurrentItem(0, false)
            pagerAdapter?.data?.forEachIndexed { index, entity ->
                if (entity.default_) {
                    // The 20 ms delay lets the tab strip update first. If several tabs are flagged
                    // default_, each one posts a selection and the last one posted wins.
                    vtbPager.postDelayed({ selectTab(index) }, 20)
                }
            }
        } else {
            //Feed刷新
            EventBus.getInstance().post(NewPartyFeedFragment.RefreshEvent(pagerAdapter?.getItem(vpgPager.currentItem), false))
        }
        // Both flags change only after a successful load; onError leaves firstDataLoaded
        // untouched.
        firstDataLoaded = true
        refreshPending = false
    }

    /**
     * Also reached through onLoginEvent, so a login refreshes the screen exactly as a pull does.
     */
    override fun onRefresh() {
        refreshPending = true
        presenter().fetchPartyHomeData(true)
    }

    /**
     * The same string is used as the page name in this fragment's click logs.
     */
    override fun getClassName(): String {
        return "party_home"
    }

    /**
     * Closes any progress dialog still open before following the room's deep link.
     */
    override fun onQuickRoomClick(data: PartyQuickRoomEntity) {
        loadingDialog?.dismiss()
        DeeplinkRouter.open(context, data.deepLink)
    }

    /**
     * A null item is ignored. Otherwise the presenter handles the join, and the click is logged
     * with the type in its key, e.g. menuType 3 gives "quick_menu_3".
     */
    override fun onQuickMenuClick(menuBean: PartyQuickMenuEntity?) {
        if (menuBean == null) {
            return
        }
        presenter().joinQuickMenuRoom(menuBean.menuType)
        AnalyticsTracker.getInstance().logClick("party_home", "quick_menu_${menuBean.menuType}", null, null)
    }

    /**
     * Unlike quick-entry items, menu items open their deep link directly, with no presenter call.
     */
    override fun onMenuClick(menuBean: PartyFeedMenuBean.MenuBean?) {
        if (menuBean == null) {
            return
        }
        DeeplinkRouter.open(context, menuBean.deepLink)
        AnalyticsTracker.getInstance().logClick("party_home", "menu_${menuBean.menuType}", null, null)
    }

    /**
     * Offset 0 means the app bar is fully expanded. Only then can the refresh gesture start.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        refreshLayout.isEnabled = verticalOffset == 0
        appBarExpanded = verticalOffset == 0
    }

    /**
     * Each time the fragment becomes visible it fetches with isRefresh false. That call selects
     * the default tab only while firstDataLoaded is still false.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible) {
            if (refreshPending) {
                refreshPending = false
            }
            presenter().fetchPartyHomeData(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.i2, container, false)
    }

    /**
     * Views and adapters are set up first. Item types are then registered so that rows handed over
     * by onHomeDataLoaded have binders.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeLoginEvent()
        registerItemTypes()
    }

    private fun registerItemTypes() {
        adapter.register(PartyFeedMenuBean::class.java, PartyMenuBinder(this, page, 1))
        adapter.register(PartyQuickMenuListEntity::class.java, Observable2(this))
    }

    private fun subscribeLoginEvent() {
        // Login events are delivered on the main thread, and the subscription is added through
        // addDisposable.
        addDisposable(EventBus.getInstance().toObservable(LoginEvent::class.java).p0(RxSchedulers.mainThread()).F0 {
            onLoginEvent(it)
        })
    }

    private fun onLoginEvent(e: LoginEvent) {
        onRefresh()
    }

    private fun initViews() {
        // The fragment registers itself for offset changes, which drive onOffsetChanged.
        appBarLayout.b(this)
        rccList.adapter = adapter
        rccList.layoutManager = LinearLayoutManager(context)
        pagerAdapter = PartyPagerAdapter(childFragmentManager)
        vpgPager.adapter = pagerAdapter
        // Keeps up to three feed pages on each side of the current one alive.
        vpgPager.offscreenPageLimit = 3
        // The tab strip is bound only after the pager has its adapter.
        vtbPager.setViewPager(vpgPager)

        refreshLayout.apply {
            setColorSchemeResources(CommonR.color.K)
            // The progress circle's start and end offsets come from the two common dimension
            // resources.
            setProgressViewOffset(false, resources.getDimensionPixelSize(CommonR.dimen.b), resources.getDimensionPixelSize(CommonR.dimen.a))
            setOnRefreshListener(this@PartyHomeFragment)
        }
    }

    /**
     * Switches pages without animation.
     */
    private fun selectTab(index: Int) {
        vpgPager.setCurrentItem(index, false)
    }
}
