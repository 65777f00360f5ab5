/*
 * Shows one family's home page: it reads the family id and link options from the host activity's
 * intent, asks the shared view model for the home data, and binds the header, buttons, join
 * actions and a tab pager from the result. A load is requested whenever the fragment becomes
 * visible, on pull-to-refresh, on matching RxBus events and from switchFamily; each success is
 * applied through applyFamilyHomeData. The footer buttons hide while the page is being dragged or
 * a web tab scrolls, and show again when that stops. The nested pager adapter holds the page and
 * title lists that setupTabs replaces on each tab rebuild.
 */
package com.lorrenia.quasato.familylib.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as a0_2
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.therouter.TheRouter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.isAvailable
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyHomeBean
import com.lorrenia.quasato.familylib.bean.FamilyHomeButton
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeNewBean
import com.lorrenia.quasato.familylib.home.popup.FamilyHomePopupChecker
import com.lorrenia.quasato.familylib.home.view.FamilyHomeTitleView
import com.lorrenia.quasato.familylib.home.viewmodel.FamilyHomeNewVM
import com.lorrenia.quasato.familylib.model.JoinFamilyResp
import com.lorrenia.quasato.familylib.ui.FamilyAlbumPreviewFragment
import com.lorrenia.quasato.familylib.utils.FamilyJoinLogger
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as AnalyticsLogger
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import databinding.DialogFamilyJoinBinding
import databinding.FragmentFamilyHomeNewBinding
import deeplink.DeepLinkRouter
import deeplink.DeepLinkUrls
import dialogs.DialogUtils as SMDialogHelper
import familyevent.FamilyApplyEvent
import familyevent.FamilyInfoChangedEvent
import familyevent.FamilyJoinConfirmEvent
import familyevent.FamilyJoinedEvent
import footer.FooterStateListener
import imagetarget.CoverImageTarget
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.launch
import com.lorrenia.quasato.user.tourist.LoginGuard as LoginChecker
import refreshable.RefreshableFragment
import rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import trendevent.MomentSortClickEvent
import webevent.WebReloadEvent
import webevent.WebScrollEvent
import webtab.WebTabFragmentHelper

/**
 * 新版家族主页
 */
class FamilyHomeNewFragment : BaseFragment<FragmentFamilyHomeNewBinding>(), FooterStateListener {
    companion object

    /**
     * Read from the intent extra "id" on first access and kept from then on; an absent extra gives
     * an empty string.
     */
    private val familyId: String by lazy { getFamilyIdFromIntent() }

    private val defaultTabKey: String by lazy { getTabKeyFromIntent() }
    private val isScrollToMenu: Boolean by lazy { parseScrollToMenuFlag() }
    private val showRoomDialog: Boolean by lazy { parseShowRoomDialogFlag() }
    private val intentRInfo: String by lazy { getRInfoFromIntent() }
    private val inviteCode: String? by lazy { getInviteCodeFromIntent() }

    /**
     * Starts null, is set from the intent in onViewReady and replaced by switchFamily; joinFamily
     * logs it only when it is non-empty.
     */
    private var rInfo: String? = null

    /**
     * Updated from each loaded bean before buttons and tabs are bound, so those see the current
     * membership; the pager adapter keeps whatever value this held when initViews built it.
     */
    private var isInFamily = false
    /**
     * Position of the "Moment" tab in tabs, set by setupTabs; it becomes -1 when no such tab
     * exists, and then no page ever matches it in onPageSelected.
     */
    private var momentTabIndex = 0
    private var homeBean: FamilyHomeNewBean? = null
    /**
     * Makes the page-show analytics event fire only once per fragment instance, however many loads
     * follow.
     */
    private var hasReportedShow = false

    /**
     * Kept index-aligned with the pager pages: setupTabs adds a tab here only when its page
     * fragment was created, so tabs[i] describes adapter page i.
     */
    private val tabs: MutableList<FamilyHomeBean.FamilyTab> = mutableListOf()

    /**
     * Scoped to the host activity, so the view model is shared with the activity and anything else
     * that asks for it there.
     */
    private val viewModel: FamilyHomeNewVM by activityViewModels()

    /**
     * Options for one load: isRefreshTabs rebuilds the tab pages, isUseLocalData when true binds
     * only the header, and isRunLinkOpt applies defaultTabKey, isScrollToMenu and
     * isShowRoomFragment after binding. Each request built in this fragment passes false for
     * isUseLocalData.
     */
    data class LoadFamilyParams(
        val familyId: String,
        val isRefreshTabs: Boolean,
        var isUseLocalData: Boolean,
        val isRunLinkOpt: Boolean,
        val defaultTabKey: String?,
        val isScrollToMenu: Boolean?,
        val isShowRoomFragment: Boolean?
    )

    /** Shows another family, as a new intent to the home page asks: its home loads with the link's options. */
    fun switchFamily(familyId: String, isScrollToMenu: Boolean, tabKey: String?, showRoomDialog: Boolean, rInfo: String?) {
        // Stored before the request so that a join made from the new page logs this link's value.
        this.rInfo = rInfo
        // Rebuilds the tabs and runs the link options, so the given tab is selected, the header
        // collapses and the room sheet opens as the new link asks.
        requestFamilyHome(LoadFamilyParams(familyId, true, false, true, tabKey, isScrollToMenu, showRoomDialog))
    }

    /**
     * Routes the view model's success callback to onFamilyHomeLoaded and its error callback to
     * onFamilyHomeLoadError, passing the same params back so the result is applied with the
     * options it was requested with.
     */
    private fun requestFamilyHome(params: LoadFamilyParams) {
        viewModel.loadFamilyHome(
            params,
            { familyHomeNewBean, loadParams ->
                this.onFamilyHomeLoaded(familyHomeNewBean, loadParams)
            },
            { code, message ->
                this.onFamilyHomeLoadError(code, message)
            }
        )
    }

    /**
     * Reloads the same family, keeping the current tab key as defaultTabKey. isRunLinkOpt is
     * false, so the tab selection, collapse and room sheet from the launch link are not applied
     * again.
     */
    private fun reloadFamilyHome(isRefreshTabs: Boolean) {
        requestFamilyHome(
            LoadFamilyParams(
                familyId,
                isRefreshTabs,
                false,
                false,
                getCurrentTabKey(),
                isScrollToMenu,
                showRoomDialog
            )
        )
        // Runs right after the request is issued, not from its callback, so the visible tab
        // refreshes on its own.
        refreshCurrentTabState()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFamilyHomeNewBinding {
        // Inflates with the fragment's own layoutInflater; container is not used, so the view is
        // not attached here.
        return FragmentFamilyHomeNewBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String {
        return "familyhomepage"
    }

    /**
     * State 0 shows the floating buttons and 1 hides them; other values change nothing, and
     * pageName is not used.
     */
    override fun updateFooterState(state: Int, pageName: String) {
        when (state) {
            0 -> binding.buttonsView.setVisibleOfDataAndAnimation(true)
            1 -> binding.buttonsView.setVisibleOfDataAndAnimation(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the pendant list once the view is gone, after the base class has handled the
        // view's teardown.
        binding.pendantListView.release()
    }

    override fun onStart() {
        super.onStart()
        // The pendant list scrolls on its own only between onStart and onStop.
        binding.pendantListView.resumeAutoScroll()
    }

    override fun onStop() {
        super.onStop()
        binding.pendantListView.pauseAutoScroll()
    }

    /**
     * Requests a load on every call, whatever firstVisible is, with the intent's options and
     * isRunLinkOpt true. The tab selection, collapse and room sheet from the launch link are
     * therefore applied again each time the page becomes visible.
     */
    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        requestFamilyHome(
            LoadFamilyParams(
                familyId,
                true,
                false,
                true,
                defaultTabKey,
                isScrollToMenu,
                showRoomDialog
            )
        )
        val activity = requireActivity()
        // Runs the popup check for this family each time the page becomes visible.
        FamilyHomePopupChecker(activity).check(familyId)
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // Copies the intent value into the mutable field, which switchFamily may later overwrite.
        rInfo = intentRInfo
        initViews()
        subscribeEvents()
    }

    private fun initViews() {
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.setColorSchemeResources(ViewR.color.refresh_scheme_color)
        binding.refreshLayout.setOnRefreshListener {
            reloadFamilyHome(false)
        }
        // Pull-to-refresh is enabled only at offset 0, when the header is fully expanded. The
        // title alpha is the scrolled fraction: an offset of -150 with a scroll range of 300 gives
        // 0.5, and full collapse gives 1.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.refreshLayout.isEnabled = verticalOffset == 0
            binding.titleView.setTitleAlpha(abs((verticalOffset * 1f) / appBarLayout.totalScrollRange))
        })

        // The IntRef keeps the drag state across touch events so the footer changes only on a
        // transition; a run of MOVE events hides it once, and UP or CANCEL shows it once.
        val state = Ref.IntRef() // 0: idle, 1: moving
        binding.coordinatorLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (state.element != 1) {
                        state.element = 1
                        updateFooterState(1, getPageName())
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (state.element != 0) {
                        state.element = 0
                        updateFooterState(0, getPageName())
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so scrolling and clicks still work
            // normally.
            false
        }

        binding.titleView.setTitleListener(object : FamilyHomeTitleView.TitleClickListener {
            override fun onMoreClick() {
                showMoreMenu()
            }

            override fun onBackClick() {
                activity?.finish()
            }

            override fun onSalaClick() {
                // The login check's result is cast to Boolean and passed to onMoreMenuCallback,
                // which opens the family guide only when it is true.
                LoginChecker(context).checkLogin(
                    false
                ).subscribe {
                    this@FamilyHomeNewFragment.onMoreMenuCallback(it as Boolean)
                }
            }
        })
        binding.momentSort.onClick {
            RxBus.getDefault().post(MomentSortClickEvent())
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // The sort button shows only on the Moment tab, and selecting that tab clears its
            // message badge.
            override fun onPageSelected(position: Int) {
                binding.momentSort.visibility = if (position == momentTabIndex)
                    View.VISIBLE
                else
                    View.GONE
                if (position == momentTabIndex) {
                    binding.tabLayout.hideMsg(momentTabIndex)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val fragmentManager = childFragmentManager
        // The adapter starts with no pages (count 0) until setupTabs gives it fragments.
        val adapter = FamilyPagerAdapter(fragmentManager, familyId, isInFamily)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setViewPager(binding.viewPager)
        // Keeps up to five pages on each side of the current one alive instead of destroying them.
        binding.viewPager.offscreenPageLimit = 5
    }

    private fun onMoreMenuCallback(item: Boolean) {
        if (item) {
            openFamilyGuide()
        }
    }

    private fun openFamilyDetail() {
        context?.let {
            DeepLinkRouter.navigate(it, DeepLinkUrls.familyDetailUrl(familyId))
        }
    }

    private fun openFamilyGuide() {
        context?.let {
            DeepLinkRouter.navigate(it, DeepLinkUrls.familyGuideUrl())
        }
    }

    private fun subscribeEvents() {
        // Each subscription goes through addDisposable, whose handling belongs to BaseFragment.
        addDisposable(
            RxBus.getDefault().toObservable(FamilyApplyEvent::class.java)
                .filter {
                    // Only events for the signed-in user and this page's family pass, so
                    // applications made elsewhere for other families are ignored.
                    it.userId == UserManager.getUserId() && it.familyId == familyId
                }
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe {
                    this.reloadFamilyHome(true)
                }
        )

        addDisposable(
            RxBus.getDefault().toObservable(FamilyJoinConfirmEvent::class.java)
                .filter {
                    it.userId == UserManager.getUserId() && it.familyId == familyId
                }
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe {
                    this.reloadFamilyHome(true)
                }
        )

        addDisposable(
            RxBus.getDefault().toObservable(WebScrollEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { event ->
                    activity?.let { hostActivity ->
                        val fragmentName = hostActivity.javaClass.name
                        // The tab id is read from the "tab" query of the current tab's deeplink,
                        // and only for Daily and Activity tabs; on any other tab it is null.
                        val tab = tabs.getOrNull(binding.viewPager.currentItem)
                        val activityId = if (tab?.deeplink?.isNotEmpty() == true && (tab.key == "Daily" || tab.key == "Activity")) {
                            UrlParamUtils.getParam(tab.deeplink.orEmpty(), "tab")
                        } else {
                            null
                        }
                        // Reacts only when the event names this host activity class and the same
                        // tab id. The footer is then hidden while the web content scrolls and
                        // shown when it stops.
                        if (fragmentName == event.activityName && activityId == event.tab) {
                            updateFooterState(if (event.isScrolling) 1 else 0, event.tab.orEmpty())
                        }
                    }
                }
        )

        addDisposable(
            RxBus.getDefault().toObservable(WebReloadEvent::class.java)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe { event ->
                    if (activity?.javaClass?.name == event.activityName) {
                        // Reloads with a tab rebuild when the event names this host activity
                        // class.
                        this.reloadFamilyHome(true)
                    }
                }
        )

        addDisposable(
            RxBus.getDefault().toObservable(FamilyInfoChangedEvent::class.java)
                .filter {
                    it.userId == UserManager.getUserId() && it.familyId == familyId
                }
                .subscribeOn(MainThreadSchedulers.mainThread())
                .subscribe {
                    // Reloads with a tab rebuild when this user's info for this family changes.
                    this.reloadFamilyHome(true)
                }
        )
    }

    private fun bindFamilyHeader(bean: FamilyHomeNewBean?) {
        // The title, cover and pendants are bound only when the bean has a family, while the info
        // view is bound whenever the bean is non-null.
        bean?.family?.let { familyData ->
            binding.titleView.setTitleData(familyData.name)
            // The title starts transparent on each bind and regains its alpha only when the app
            // bar offset changes.
            binding.titleView.setTitleAlpha(0f)
            if (context.isAvailable()) {
                Glide.with(this).load(familyData.coverUrl)
                    ?.centerCrop()
                    ?.into(CoverImageTarget(binding.familyImgGhost))
            }
            // A missing or non-numeric family id is passed to the pendant list as 0.
            binding.pendantListView.load("family", familyData.id?.toLongOrNull() ?: 0, 0, "0")
        }
        bean?.let { binding.familyInfoView.setFamilyData(it) }
    }

    private fun bindFamilyActions(bean: FamilyHomeNewBean, familyApplied: Boolean) {
        // The first callback joins the family and the second opens the join-confirm dialog, each
        // only after a login check passes. The third pads the pager's bottom by the value the
        // action view passes.
        binding.actionView.updateState(
            bean.family, familyApplied,
            { targetFamilyId ->
                LoginChecker(context).checkLogin(false).subscribe { isLogin ->
                    if (isLogin) {
                        joinFamily(targetFamilyId)
                    }
                }
            },
            { targetFamilyId ->
                LoginChecker(context).checkLogin(false).subscribe { isLogin ->
                    if (isLogin) {
                        showJoinFamilyDialog(targetFamilyId)
                    }
                }
            },
            { bottomPadding ->
                binding.viewPager.setPadding(0, 0, 0, bottomPadding)
            }
        )
    }

    /**
     * Does nothing for a null or empty id. The local binding shadows the fragment's binding inside
     * this method.
     */
    private fun showJoinFamilyDialog(familyId: String?) {
        if (familyId.isNullOrEmpty()) return
        context?.let {
            val binding = DialogFamilyJoinBinding.inflate(LayoutInflater.from(it))
            val smDialog = SMDialogHelper.createDialog(it, binding.root, true)
            binding.tvSubmit.onClick {
                // The dialog is dismissed right after the request is sent, without waiting for it.
                // On success the posted FamilyJoinConfirmEvent matches this page's filter in
                // subscribeEvents and reloads the page with its tabs.
                viewModel.confirmJoinFamily(familyId, {
                    ToastUtils.show(ResourceUtils.getString(ResR.string.family_join_confirm_success))
                    RxBus.getDefault().post(FamilyJoinConfirmEvent(UserManager.getUserId(), familyId))
                }, { _, errorMessage ->
                    ToastUtils.show(errorMessage)
                })
                smDialog?.dismiss()
            }
            binding.tvCancel.onClick {
                smDialog?.cancel()
            }
            smDialog?.setCanceledOnTouchOutside(true)
            smDialog?.show()
        }
    }

    private fun bindButtons(bean: FamilyHomeNewBean) {
        // The buttons view gets the current membership, so a change in isInFamily is picked up on
        // the next bind.
        binding.buttonsView.bindButtons(bean.buttons, familyId, isInFamily) {
            onButtonClick(it)
        }
    }

    private fun onButtonClick(buttonBean: FamilyHomeButton) {
        val deeplink = buttonBean.deeplink.orEmpty()
        // A link to a home page for this same family is handled here instead of being opened. For
        // example, an id query equal to familyId and a tab_key of "Ranking" just selects that tab.
        // Links to another family or any other link fall through to the router.
        if (deeplink.contains(DeepLinkUrls.familyHomeLink()) || deeplink.contains(DeepLinkUrls.newFamilyHomeLink())) {
            val familyId = Uri.parse(deeplink).getQueryParameter("id")
            if (familyId == this.familyId) {
                val currentTabKey = Uri.parse(deeplink).getQueryParameter("tab_key")
                val isShowRoomFragment =
                    Uri.parse(deeplink).getQueryParameter("show_room_dialog") == "true"
                val isScrollToMenu =
                    Uri.parse(deeplink).getQueryParameter("isSrcollToMenu") == "true"
                // Tab selection needs both a non-empty tab_key and loaded tabs; an unknown key
                // leaves the current tab as it is.
                if (!currentTabKey.isNullOrEmpty() && !tabs.isEmptyOrNull()) {
                    val tabIndex = tabs.indexOfFirst { currentTabKey == it.key }
                    if (tabIndex != -1 && binding.viewPager.adapter?.count ?: 0 >= tabIndex) {
                        binding.viewPager.currentItem = tabIndex
                    }
                }
                if (isScrollToMenu) {
                    binding.appBarLayout.setExpanded(false)
                }
                if (isShowRoomFragment) {
                    showRoomFragment()
                }
                return
            }
        }
        DeepLinkRouter.open(context, buttonBean.deeplink)
    }

    private fun showRoomFragment() {
        // Opens the room sheet in the child fragment manager for the fragment's own familyId.
        FamilyHomeRoomNewFragment.show(childFragmentManager, familyId)
    }

    private fun joinFamily(familyId: String?) {
        // Does nothing for a null or empty id.
        if (familyId.isNullOrEmpty()) return
        val hashMap = mutableMapOf<String, Any>().apply {
            if (!rInfo.isNullOrEmpty()) {
                put("r_info", rInfo.orEmpty())
            }
            // has_family is "1" when the signed-in user already has a family id, "0" otherwise.
            put("has_family", if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1")
        }
        // The join attempt is logged before the request, so failed attempts are logged as well.
        FamilyJoinLogger.logJoin(familyId, getPageName(), hashMap)
        // Sends the intent's invite code with the request; the result goes to onJoinFamilyResult
        // and errors to onJoinFamilyError.
        viewModel.joinFamily(familyId, inviteCode, null, getPageName(), { joinResp ->
            this.onJoinFamilyResult(familyId, joinResp)
        }, { code, message ->
            this.onJoinFamilyError(code, message)
        })
    }

    private fun onJoinFamilyResult(familyId: String, joinResp: JoinFamilyResp?) {
        // FamilyApplyEvent is posted for every result, and its subscription reloads this page.
        // FamilyJoinedEvent is added only when joinStatus is 1.
        RxBus.getDefault().post(FamilyApplyEvent(UserManager.getUserId(), familyId))
        if (joinResp?.joinStatus == 1) {
            RxBus.getDefault().post(FamilyJoinedEvent(UserManager.getUserId(), familyId))
        }
    }

    private fun onJoinFamilyError(code: String, message: String) {
        // The error code is ignored; only the message is shown.
        ToastUtils.show(message)
    }

    private fun getInviteCodeFromIntent(): String? {
        return activity?.intent?.getStringExtra("invite_code")
    }

    private fun getFamilyIdFromIntent(): String {
        return activity?.intent?.getStringExtra("id") ?: ""
    }

    private fun getTabKeyFromIntent(): String {
        return activity?.intent?.getStringExtra("tab_key") ?: ""
    }

    /**
     * Accepts a Boolean extra, or a String that is exactly "true" or "false", since
     * toBooleanStrictOrNull is case-sensitive. "TRUE", "1", an absent key or any other type give
     * false.
     */
    private fun parseScrollToMenuFlag(): Boolean {
        val bundle: Bundle? = activity?.intent?.extras
        val value: Any? = bundle?.get("isSrcollToMenu")
        if (value == null) {
            return false
        }
        if (value is Boolean) {
            return value
        } else if (value is String) {
            return value.toBooleanStrictOrNull() ?: false
        }
        // Extras of any other type are read as false
        return false
    }

    /**
     * Uses the same rules as parseScrollToMenuFlag, for the "show_room_dialog" extra.
     */
    private fun parseShowRoomDialogFlag(): Boolean {
        val bundle: Bundle? = activity?.intent?.extras
        val value: Any? = bundle?.get("show_room_dialog")
        if (value == null) {
            return false
        }
        if (value is Boolean) {
            return value
        } else if (value is String) {
            return value.toBooleanStrictOrNull() ?: false
        }
        // Extras of any other type are read as false
        return false
    }

    private fun getRInfoFromIntent(): String {
        return activity?.intent?.getStringExtra("r_info") ?: ""
    }

    private fun onFamilyHomeLoaded(familyHomeBean: FamilyHomeNewBean, params: LoadFamilyParams) {
        // lifecycleScope launches on the main dispatcher and is cancelled once the fragment's
        // lifecycle is destroyed, so the binding work runs on the main thread and is skipped after
        // that.
        lifecycleScope.launch {
            binding.refreshLayout.isEnabled = true
            binding.refreshLayout.isRefreshing = false
            applyFamilyHomeData(familyHomeBean, params)
        }
    }

    private fun onFamilyHomeLoadError(code: String, message: String) {
        binding.refreshLayout.isEnabled = true
        binding.refreshLayout.isRefreshing = false
        // Shows the raw code and message joined by a comma, such as "500,busy" for code 500 and
        // message "busy".
        ToastUtils.show("$code,$message")
    }

    private fun applyFamilyHomeData(bean: FamilyHomeNewBean, params: LoadFamilyParams) {
        // Set before anything is bound, so buttons and newly built tabs get the fresh membership.
        isInFamily = bean.family?.isInFamily() ?: false
        homeBean = bean

        if (!hasReportedShow) {
            hasReportedShow = true
            AnalyticsLogger.logEvent(
                "community_familyhomepage_show",
                AnalyticsLogger.Params()
                    .putString("family_id", bean.family?.id)
                    .put("family_role", bean.family?.role?.type)
                    .put("status", if (bean.family?.isInFamily() == true) 1 else 0)
            )
        }

        bindFamilyHeader(bean)
        // The header is bound for every result, but buttons, actions and tabs only when the load
        // was not from local data.
        if (!params.isUseLocalData) {
            bindButtons(bean)
            bindFamilyActions(bean, false)
            if (params.isRefreshTabs) {
                setupTabs(bean)
            }
            // The sort button follows defaultTabKey; on a reload that is the key of the tab that
            // was current when the reload started.
            binding.momentSort.visibility = if (params.defaultTabKey == "Moment") View.VISIBLE else View.GONE
            if (params.isRunLinkOpt) {
                val tabIndex = findTabIndex(params.defaultTabKey)
                if (tabIndex != -1) {
                    // Selecting through the tab strip also moves the pager. findTabIndex falls
                    // back to the first visual tab when the key is unknown.
                    binding.tabLayout.currentTab = tabIndex
                }
                if (params.isScrollToMenu == true) {
                    binding.appBarLayout.setExpanded(false)
                }
                if (params.isShowRoomFragment == true) {
                    showRoomFragment()
                }
            }
        }
    }

    private fun getCurrentTabKey(): String? {
        // Null when no tabs are set up or the current item has no tab.
        return tabs.getOrNull(binding.viewPager.currentItem)?.key
    }

    private fun setupTabs(bean: FamilyHomeNewBean) {
        // The web tab size is given in dp: a 1080 px screen at density 3 gives a width of 360. The
        // height is the pager's measured height, so it is 0 if the pager has not been measured
        // yet.
        val density = ResourceUtils.getDensity()
        val tabWidth = ScreenUtils.getScreenWidth()
        val viewWidth = (tabWidth / density).toInt()
        val viewHeight = (binding.viewPager.measuredHeight / density).toInt()
        val tabSize = Pair(viewWidth, viewHeight)
        val tabTitles = mutableListOf<String>()
        val fragments: MutableList<Fragment> = mutableListOf()
        // The list is reversed in RTL layouts so the server's first tab ends up on the right.
        val tmp = if (ResourceUtils.isLayoutRtl()) {
            bean.tabList?.reversed() ?: listOf()
        } else {
            bean.tabList ?: listOf()
        }
        // tabs is cleared here but refilled only with tabs whose page could be built. Unknown keys
        // and tabs whose router or web helper returned null are skipped, which keeps tabs,
        // tabTitles and fragments aligned.
        tabs.clear()
        (tmp)
            .forEach { tabBean ->
                when {
                    tabBean.key == "Moment" -> {
                        TheRouter.build("sm://family/moment_ver_linear_fragment")
                            .withString("trend_def_key", familyId)
                            .withBoolean("is_in_family", isInFamily)
                            .withBoolean("is_in_main_tab", false)
                            .createFragment<Fragment>()?.let {
                                tabTitles.add(tabBean.name)
                                fragments.add(it)
                                tabs.add(tabBean)
                            }
                    }
                    tabBean.key == "Ranking" -> {
                        // The ranking page is given the app bar's current total scroll range.
                        val fragment = FamilyHomeRankNewFragment.newInstance(
                            familyId, isInFamily, binding.appBarLayout.totalScrollRange
                        )
                        tabTitles.add(tabBean.name)
                        fragments.add(fragment)
                        tabs.add(tabBean)
                    }
                    tabBean.key == "Activity" -> {
                        WebTabFragmentHelper.createFragment(
                            tabBean.deeplink.orEmpty(),
                            tabSize
                        )?.let {
                            tabTitles.add(tabBean.name)
                            fragments.add(it)
                            tabs.add(tabBean)
                        }
                    }
                    tabBean.key == "Sing" -> {
                        TheRouter.build("sm://family/sing_stagger_fragment")
                            .withString("trend_diy_key", familyId)
                            .withBoolean("is_in_family", isInFamily)
                            .withBoolean("is_in_new_family_home", true)
                            .createFragment<Fragment>()?.let {
                                tabTitles.add(tabBean.name)
                                fragments.add(it)
                                tabs.add(tabBean)
                            }
                    }
                    tabBean.key == "Album" -> {
                        // The album page is always created, so an Album tab is never skipped.
                        FamilyAlbumPreviewFragment.newInstance(familyId).let {
                            tabTitles.add(tabBean.name)
                            fragments.add(it)
                            tabs.add(tabBean)
                        }
                    }
                    tabBean.key == "Daily" || tabBean.key == "Introduction" -> {
                        WebTabFragmentHelper.createFragment(
                            tabBean.deeplink.orEmpty(),
                            tabSize
                        )?.let {
                            tabTitles.add(tabBean.name)
                            fragments.add(it)
                            tabs.add(tabBean)
                        }
                    }
                }
            }
        // The pager and tab strip are updated only when at least one tab was kept.
        if (tabs.isNotEmpty()) {
            val momentTab = tabs.indexOfFirst { it.key == "Moment" }
            momentTabIndex = momentTab

            val titles = tabTitles.map {
                it
            }.toTypedArray()
            (binding.viewPager.adapter as? FamilyPagerAdapter)?.let {
                it.setFragments(fragments)
                it.setTitles(titles.toList())
                // The adapter returns POSITION_NONE for every item, so this rebuilds all pages;
                // the tab strip is then told to redraw from the new titles.
                it.notifyDataSetChanged()
                binding.tabLayout.notifyDataSetChanged()
            }
            val tabBean: FamilyHomeBean.FamilyTab? =
                tabs.getOrNull(momentTab)
            tabBean?.let {
                // A dot appears only when a timestamp was stored before and the tab's timestamp is
                // newer. For example, stored 100 and tab 120 shows the dot and then stores 120.
                // The first visit just stores the value.
                if (UserStore.familyMomentTabTimestamp > 0 && it.timestamp > UserStore.familyMomentTabTimestamp) {
                    binding.tabLayout.showDot(momentTab)
                }
                UserStore.familyMomentTabTimestamp = it.timestamp
            }
        }
    }

    private fun refreshCurrentTabState() {
        // Reads the page fragment through the adapter's getItem, which returns the stored fragment
        // for that position.
        val fragment = (binding.viewPager.adapter as? FamilyPagerAdapter)?.getItem(binding.viewPager.currentItem)
        when (tabs.getOrNull(binding.viewPager.currentItem)?.key) {
            "Daily", "Introduction", "Activity" -> {
                fragment?.let {
                    WebTabFragmentHelper.refreshFragment(it)
                }
            }
            else -> {
                if (fragment is RefreshableFragment) {
                    fragment.refresh(false)
                }
            }
        }
    }


    /**
     * Returns -1 with no tabs. A missing or unknown key falls back to the first visual tab: the
     * last index when ResourceUtils.isRtl() is true, 0 otherwise. For example, with tabs [Moment,
     * Ranking] and key "Album", it gives 0 in LTR and 1 in RTL.
     */
    private fun findTabIndex(tabKey: String?): Int {
        if (this.tabs.isEmpty()) return -1
        if (tabKey.isNullOrEmpty()) {
            if (ResourceUtils.isRtl()) {
                return tabs.lastIndex
            } else {
                return 0
            }
        }
        val position = tabs.indexOfFirst { it.key == tabKey }
        return if (position == -1) {
            if (ResourceUtils.isRtl()) {
                tabs.lastIndex
            } else {
                0
            }
        } else {
            position
        }
    }

    private fun showMoreMenu() {
        // Item 0 opens the family detail and item 1 shares the last loaded family, which is null
        // before the first load. Other indices do nothing.
        val dialog = SMDialogHelper.createListDialog(context, null, ResourceUtils.getStringArray(R.array.family_home_more_menu), { _, which ->
            when (which) {
                0 -> {
                    openFamilyDetail()
                }
                1 -> {
                    ShareDialogHelper.shareFamilyInfo(homeBean?.family, null)
                }
            }
        })
        if (context.isAvailable())
            // The dialog is shown only while the context is still usable.
            dialog?.show()
    }

    override fun eventPageName(): String {
        return getPageName()
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page is resumed and the others
     * stay at most started. familyId and isInFamily are used only by the fallback page in getItem.
     */
    class FamilyPagerAdapter(
        private val fm: FragmentManager,
        private val familyId: String,
        private val isInFamily: Boolean
    ) : a0_2(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private var titles: List<String>? = null

        private var fragments: List<Fragment>? = null

        override fun getItem(position: Int): Fragment {
            // Falls back to a new moment page when there is no fragment at the position. The !!
            // throws if the router cannot build that page.
            var fragment = fragments?.getOrNull(position)
            if (fragment == null) {
                fragment = TheRouter.build("sm://family/moment_ver_linear_fragment")
                    .withString("trend_def_key", familyId)
                    .withBoolean("is_in_family", isInFamily)
                    .withBoolean("is_in_main_tab", false)
                    .createFragment<Fragment>()!!
            }
            return fragment
        }

        override fun getCount(): Int {
            // Zero until setFragments is called.
            return fragments?.size ?: 0
        }

        override fun getItemPosition(obj: Any): Int {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages instead
            // of keeping existing ones.
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles?.getOrNull(position)
        }

        fun setFragments(fragments: List<Fragment>) {
            // Only stores the list; the caller must call notifyDataSetChanged afterwards, as
            // setupTabs does.
            this.fragments = fragments
        }

        fun setTitles(titlesString: List<String>) {
            // Titles are looked up by position in getPageTitle, so they must be in the same order
            // as the fragments.
            this.titles = titlesString
        }
    }

}
