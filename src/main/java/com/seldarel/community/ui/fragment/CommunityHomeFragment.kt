/*
 * Shows one community's home page: header, banner, member summary, join or edit button, a chat
 * entry and a pager of post tabs. loadData asks CommunityHomeViewModel for the detail and official
 * banners. The observers set up in initViewModel then send the results to bindDetail, which fills
 * the header and builds the tabs, and to onOfficialBanners. Join state arrives as a
 * lifecycle-bound flow that refreshes the button and member count. The app-bar scroll offset fades
 * the top bar and is passed on to CommunitySortTweetFragment children, which register through the
 * child FragmentManager attach listener added in onAttach and removed in onDetach.
 */
package com.seldarel.community.ui.fragment

import adapter.CommunityTabAdapter
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import api.CommunityApiClient
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.seldarel.community.R
import com.seldarel.community.bean.CommunityDetailInfo
import com.seldarel.community.bean.CommunityDetailRes
import com.seldarel.community.bean.CommunityOfficialRes
import com.seldarel.community.dialog.ApplicationTipPopup
import com.seldarel.community.dialog.CommunityExitTipsDialog
import com.seldarel.community.dialog.CommunityGuideJoinOnPostDialog
import com.seldarel.community.ui.CommunityRuleActivity
import com.seldarel.community.ui.CommunitySocialCreateActivity
import com.seldarel.community.ui.view.CommunityHomeChatListener
import com.seldarel.community.viewmodel.CommunityHomeViewModel
import com.therouter.TheRouter
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareCommunityBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ColorParser
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.orZero
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.subscribeQuietly
import com.lorrenia.quasato.core.toolkit.R as ToolkitR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.GeneralTabBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.share.CommunityRemoveOrBlockMembersHelper
import com.lorrenia.quasato.share.friend.ShareToFriendsActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserManager as CurrentAccount
import databinding.CommunityHomeBinding
import dialog.DialogHelper
import event.CommunityJoinEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs
import kotlin.math.min
import login.DialogBuilder
import page.PageLauncher
import router.CommunityRouter
import router.DeepLinkRouter
import rxbus.EventBus
import service.CommunityService
import settings.CommunitySettings
import tablayout.OnTabSelectListener

class CommunityHomeFragment : BaseFragment<CommunityHomeBinding>(), AppBarLayout.OnOffsetChangedListener, FragmentOnAttachListener {

    /**
     * Position of the tab that currently has the selected background; updateTabIndicator reads it
     * to restore the old tab before it records the new one.
     */
    private var selectedTab = 0
    /**
     * Created lazily by the first non-empty setupTabs call and reused after that, so a later
     * detail reload only swaps its role and tabs.
     */
    private var pagerAdapter: CommunityTabAdapter? = null

    // community_id may arrive as a Long or as a numeric String; anything else falls back to 0
    private val communityId: Long by lazy {
        when (val value = arguments?.get("community_id")) {
            is Long -> value
            is String -> value.toLongOrNull() ?: 0L
            else -> 0L
        }
    }
    /**
     * Read once from the arguments; getEventPageOpenParams maps it to an entry-source code.
     */
    private val referSource: String? by lazy { arguments?.getString("refer_source") }
    /**
     * When non-empty, it replaces the code derived from referSource in the page-open analytics.
     */
    private val communityTag: String? by lazy { arguments?.getString("community_tag") }
    /**
     * Holds child fragments collected by onAttachFragment; each one receives the raw app-bar
     * offset in onOffsetChanged, and the list is cleared in onDestroy.
     */
    private val offsetListeners: MutableList<AppBarOffsetListener> by lazy { mutableListOf() }
    private val communityService: CommunityService? by lazy { TheRouter.get(CommunityService::class.java) }
    /**
     * Stays true until the service's hidden-refresh callback runs onHiddenRefresh, so
     * showModeratorTip does nothing before then.
     */
    private var isFirstLoad = true

    private val viewModel: CommunityHomeViewModel by viewModels()

    /**
     * Builds a fresh builder each call with community id, role id and rInfo from the latest
     * detail, so callers can add extra keys without affecting other events.
     */
    private fun buildAnalyticsParams(): AnalyticsTracker.EventBuilder {
        val info = viewModel.detailInfo
        return AnalyticsTracker.EventBuilder()
            .putLong("community_id", communityId)
            .putInt("type", info?.communityRole?.roleId)
            .putString("r_info", info?.rInfo)
    }

    /**
     * Shows the apply-moderator popup at most once ever, and only when the persisted flag is
     * unset, the detail allows applying, the first load has passed and a context exists. It can be
     * reached from bindDetail and from onHiddenRefresh, and whichever passes all guards first
     * shows the popup.
     */
    private fun showModeratorTip() {
        if (CommunitySettings.isApplyModeratorTipShown()) return
        val info = viewModel.detailInfo
        if (info?.canApplyManager != true) return
        if (isFirstLoad) return
        val context = this.context ?: return
        val popup = ApplicationTipPopup(context)
        popup.setColors(Color.WHITE, ResourceUtils.getColor(SharedR.color.O))
        if (context.isAlive()) {
            popup.showAt(
                binding.imbApplyGroupLeader,
                ResourceUtils.getString(
                    SharedR.string.ub
                ),
                14.dp
            )
            // The flag is set only after the popup was actually shown, so a dead context leaves
            // the tip pending for a later call.
            CommunitySettings.setApplyModeratorTipShown(true)
        }
    }


    /**
     * Attaches the community service to the root view on every visibility with 54dp and two
     * callbacks: post success and hidden refresh.
     */
    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        communityService?.let { service ->
            service.attach(binding.root, 54.dp, { onPostSuccess() }, { onHiddenRefresh() })
        }
        // On later visibilities only, reloads the detail if the chat view reports its chat group
        // was clicked, so chat-related state comes back fresh.
        if (!firstVisible) {
            if (binding.chatView.clickChatGroup) {
                viewModel.loadData(communityId)
            }
        }
    }

    /**
     * Only CommunitySortTweetFragment children become app-bar offset listeners; other child
     * fragments are ignored.
     */
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        if (fragment is CommunitySortTweetFragment) {
            offsetListeners.add(fragment)
        }
    }

    /**
     * Without a valid id the hosting activity is closed instead of loading anything.
     */
    override fun loadData() {
        super.loadData()
        if (communityId == 0L) {
            activity?.finish()
            return
        }
        viewModel.loadData(communityId)
        viewModel.loadOfficialData(communityId)
        // Every CommunityJoinEvent on the bus reloads the detail; the subscription is added to the
        // fragment's disposables.
        EventBus.getDefault().toObservable(CommunityJoinEvent::class.java).observeOn(q71.a_2.a())
            .subscribe { onLoginRefresh(it) }?.let { addDisposable(it) }
    }

    /**
     * Wires static click handlers here; handlers that need the loaded detail are attached later in
     * bindDetail.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.imbBack.onClick { activity?.finish() }
        binding.appBar.addOnOffsetChangedListener(this)
        binding.txtNumber.onClick { onDescriptionClick() }
        binding.ivMemberArrow.onClick { showMemberList() }
        binding.txtTitle.disableFallbackLineSpacing()
        binding.txtCommunityName.disableFallbackLineSpacing()
        binding.txtDesc.disableFallbackLineSpacing()
        binding.txtDesc.setExpandTextNormalColor(Color.WHITE)
        binding.txtTitle.setTextScrolled(true)
        binding.imbShare.setOnClickListener { onShareClick() }
        setupListeners()
    }

    override fun initViewModel() {
        // Detail, error, banner and member-count LiveData are bound to the view lifecycle, so they
        // stop delivering once the view is destroyed.
        viewModel.detailLiveData.observe(viewLifecycleOwner) { onDetailResult(it) }
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) { onErrorMessage(it) }
        // The join-state pair is collected only while the lifecycle is at least STARTED; its first
        // value is the joined flag and its second is passed to the welcome dialog.
        viewModel.joinState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach {
                updateJoinButton(it.first)
                // 获取总成员数
                val total = viewModel.memberCount
                // The count string is highlighted on the plain number text: with a total of 42 the
                // formatted string is searched for "42".
                val content = NumberFormatUtils.highlight(
                    ResourceUtils.formatString(SharedR.string.wc, total),
                    "$total",
                    1,
                    null
                )
                binding.txtNumber.text = content
                // A welcome dialog is shown each time the flow emits a joined state.
                if (it.first) {
                    CommunityWelcomeDialogFragment
                        .newInstance(viewModel.getDetail(), it.second)
                        .showDialogFragment(childFragmentManager, "CommunityWelcomeDialogFragment")
                }
            }
            .launchIn(lifecycleScope)
        viewModel.officialLiveData.observe(viewLifecycleOwner) { onOfficialBanners(it) }
        viewModel.memberCountLiveData.observe(viewLifecycleOwner) { onOpenPageEvent(it) }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CommunityHomeBinding =
        CommunityHomeBinding.inflate(inflater, container, false)

    /**
     * Called by the service after a post is published: switches without animation to the post tab
     * and tells child fragments through a fragment result; nothing happens if the adapter has no
     * post tab (-1) or the fragment is detached.
     */
    private fun onPostSuccess() {
        val index = pagerAdapter?.getPostTabIndex() ?: -1
        if (index != -1 && isAdded) {
            binding.viewPager.setCurrentItem(index, false)
            childFragmentManager.setFragmentResult("community_post_result_success", Bundle.EMPTY)
        }
    }

    /**
     * Marks the first load as finished, then retries the moderator tip that was blocked until now.
     */
    private fun onHiddenRefresh() {
        isFirstLoad = false
        showModeratorTip()
    }

    private fun onLoginRefresh(event: CommunityJoinEvent?) {
        viewModel.loadData(communityId)
    }

    /**
     * A null detail only shows a toast; the views keep whatever they showed before.
     */
    private fun onDetailResult(res: CommunityDetailRes?) {
        if (res == null) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.mb))
        } else {
            bindDetail(res)
        }
    }

    /**
     * A non-empty item list shows the banner with the response's scroll interval (null becomes 0);
     * an empty or null list hides it.
     */
    private fun onOfficialBanners(res: CommunityOfficialRes?) {
        if (!res?.items.isNullOrEmpty()) {
            binding.bannerView.visibility = View.VISIBLE
            binding.bannerView.setScrollInterval(res?.autoRollIntervalTime.orZero())
            binding.bannerView.setBanner(res?.items)
            binding.bannerView.setListener(object : BannerView.BannerClickListener {
                // Positions sent to analytics are 1-based: the first banner (index 0) is logged as
                // "1".
                override fun onBannerClick(index: Int, model: BannerBean) {
                    DeepLinkRouter.open(activity, model.deepLink)
                    AnalyticsTracker.logEvent(
                        "community_communities_communitypagebanner_click",
                        buildAnalyticsParams().putString("banner_position", (index + 1).toString())
                    )
                }

                override fun onBannerSelected(index: Int, model: BannerBean) {
                    AnalyticsTracker.logEvent(
                        "community_communities_communitypagebanner_show",
                        buildAnalyticsParams().putString("banner_position", (index + 1).toString())
                    )
                }
            })
            // Posted to run after layout; the listener is called by hand for item 0 so the first
            // banner also gets its show event.
            binding.bannerView.post {
                val items = res?.items
                if (!items.isNullOrEmpty()) {
                    binding.bannerView.listener?.onBannerSelected(0, items[0])
                }
            }
        } else {
            binding.bannerView.visibility = View.GONE
        }
    }

    /**
     * A non-null id from the member-count LiveData opens page type 2 for that id.
     */
    private fun onOpenPageEvent(id: Long?) {
        if (id != null) {
            context?.let { PageLauncher.open(it, 2, id) }
        }
    }

    override fun eventPageName(): String {
        return "community"
    }

    override fun getEventPageOpenParams(): Map<String, Any> {
        val communityRole = viewModel.detailInfo
        // Maps the referral source to a fixed code, for example "community_detail_card" gives "3";
        // any unknown or null source gives "6".
        val entrySource = when (referSource) {
            "community_mycommunity_post" -> {
                "0"
            }

            "community_mycommunity_rec" -> {
                "1"
            }

            "community_detail_title" -> {
                "2"
            }

            "community_detail_card" -> {
                "3"
            }

            "notification_system" -> {
                "5"
            }

            else -> {
                "6"
            }
        }
        // The role id becomes -1 when no detail has loaded yet.
        return mutableMapOf(
            "community_id" to communityId,
            "type" to (communityRole?.communityRole?.roleId ?: -1),
            "entry_source" to (communityTag?.takeIf { it.isNotEmpty() } ?: entrySource)
        )
    }

    /**
     * The listener must be added before child fragments attach, or CommunitySortTweetFragment
     * children would miss offset updates.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        childFragmentManager.addFragmentOnAttachListener(this)
    }

    override fun onDestroy() {
        offsetListeners.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the service from the same root view before the binding goes away.
        communityService?.let { service ->
            service.detach(binding.root)
        }
        super.onDestroyView()
        // Runs after the view is torn down; it uses only communityId and the ViewModel's detail,
        // not the binding.
        openMemberPage()
    }

    /**
     * Sends a browse log for this community on the IO scheduler when the user is a member; errors
     * are swallowed by subscribeQuietly and the result is not kept as a disposable.
     */
    private fun openMemberPage() {
        if (communityId != 0L) {
            val communityRole = viewModel.detailInfo
            if (communityRole?.isJoin == true) {
                CommunityApiClient.getApi()
                    .postBrowseLog(mapOf("target_id" to communityId))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeQuietly()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        childFragmentManager.removeFragmentOnAttachListener(this)
    }

    /**
     * Shows the error text and switches to the empty view with a retry action.
     */
    private fun onErrorMessage(s: String) {
        ToastUtils.show(s)
        showError(false)
    }

    private fun onShareClick() {
        AnalyticsTracker.logEvent("community_community_share_click", buildAnalyticsParams())
        if (UserManager.isLogin()) {
            DialogBuilder(context).requestLogin().subscribe { onShareLoginResult(it) }?.let { addDisposable(it) }
        } else {
            shareCommunity()
        }
    }

    /**
     * Reloads the detail whatever the login result is, including null or false.
     */
    private fun onShareLoginResult(b: Boolean?) {
        viewModel.loadData(communityId)
    }

    /**
     * Paging by swipe is disabled, so pages change only through the tab layout or code.
     */
    private fun setupListeners() {
        binding.viewPager.setScroll(false)
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // A tab tap updates the backgrounds and logs the tab type taken from the adapter.
            override fun onTabSelect(position: Int) {
                updateTabIndicator(position)
                val type = pagerAdapter?.getTabType(position)
                AnalyticsTracker.logEvent(
                    "community_community_searchtab_click",
                    buildAnalyticsParams().putString("tag_type", type)
                )
            }

            override fun onTabReselect(position: Int) {}
        })
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps tab backgrounds in step when code changes the page, as onPostSuccess does.
            override fun onPageSelected(position: Int) {
                updateTabIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Null or empty tabs show the empty view in its no-retry form.
     */
    private fun setupTabs(tabs: List<GeneralTabBean>?) {
        if (tabs.isNullOrEmpty()) {
            return showError(true)
        }
        // If the adapter reports the same tabs, nothing is rebuilt and the user stays on the
        // current page.
        if (pagerAdapter?.isSameTabs(tabs) == true) {
            return
        }

        // Hides any empty view left by an earlier failure before showing the tabs.
        binding.emptyScroll.setGone()
        if (null == pagerAdapter) {
            pagerAdapter = CommunityTabAdapter(
                eventPageName(),
                childFragmentManager,
                0,
                viewModel.detailInfo?.communityRole
            )
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setViewPager(binding.viewPager)
        }

        // 设置Role
        pagerAdapter?.setRole(viewModel.detailInfo?.communityRole)
        // 设置Tabs
        pagerAdapter?.setTabs(tabs)
        // After new tabs are set, the tab strip is refreshed and the pager jumps back to the first
        // page.
        binding.tabLayout.notifyDataSetChanged()
        binding.viewPager.setCurrentItem(0, false)
        val tabTitles = tabs.map { it.name }
        updateTabTitles(tabTitles)
    }

    /**
     * Does nothing until a detail has loaded; the title is passed twice and a community deep link
     * with the id is built for the share card.
     */
    private fun shareCommunity() {
        val detail = viewModel.detailInfo
        if (detail != null) {
            ShareToFriendsActivity.start(
                binding.imbShare.context,
                ChatShareCommunityBean(
                    communityId,
                    detail.title,
                    detail.cover,
                    detail.title,
                    detail.desc,
                    ResourceUtils.getString(SharedR.string.eo),
                    CommunityRouter.buildUrl(
                        "sm://community/club",
                        mapOf("community_id" to communityId)
                    )
                )
            )
        }
    }

    /**
     * false gives a message with a feedback action that retries loading; true gives a message with
     * the feedback action hidden. Both hide the edit button and member arrow and show the empty
     * scroll area.
     */
    private fun showError(isApiError: Boolean) {
        if (!isApiError) {
            binding.emptyView.setMessage(ResourceUtils.getString(SharedR.string.NL))
            binding.emptyView.setFeedBackMsg(ResourceUtils.getString(SharedR.string.kb))
            binding.emptyView.setFeedBackListener { onRetryClick(it) }
        } else {
            binding.emptyView.setMessage(ResourceUtils.getString(SharedR.string.zc))
            binding.emptyView.setFeedBackVisible(false)
        }
        binding.imbEdit.setGone()
        binding.ivMemberArrow.setGone()
        binding.emptyScroll.setVisible()
    }

    private fun setEntranceList(detailRes: CommunityDetailRes) {
        binding.entranceTopList.setData(detailRes.communityInfo?.optEntranceList)
    }

    /**
     * A response with no communityInfo is ignored entirely; otherwise the entrance list, chat view
     * and tabs are set before the header views.
     */
    private fun bindDetail(detailRes: CommunityDetailRes) {
        val detail = detailRes.communityInfo ?: return
        setEntranceList(detailRes)
        setupChatView(detailRes)
        // Tabs
        setupTabs(detailRes.postTabs)
        val bg = detail.bgColor
        // A null or empty bgColor leaves the backgrounds and status bar style unchanged.
        if (!bg.isNullOrEmpty()) {
            // 需要根据背景动态调整顶部的文字颜色
            val color = ColorParser.parse(bg)
            binding.topBarBackground.setBackgroundColor(color)
            binding.headerBackground.setBackgroundColor(color)
            val luminance = l2.c_2.f(color)
            // A value above 0.5 selects a light status bar and any other value a dark one.
            if (luminance > 0.5) {
                activity?.let { StatusBarUtils.setLightStatusBar(it) }
            } else {
                activity?.let { StatusBarUtils.setDarkStatusBar(it) }
            }
        }
        binding.ivPost.visibility =
            if (detailRes.enablePost == true) View.VISIBLE else View.GONE
        binding.txtCommunityName.text = detail.title
        binding.txtTitle.text = detail.title
        // Glide is used only while the context is alive; otherwise the chain is null and the cover
        // is not loaded.
        context?.let { context ->
            if (context.isAlive()) {
                Glide.with(context)
            } else {
                null
            }
        }?.load(detail.cover)?.into(binding.imgCover)
        if (!detail.desc.isNullOrEmpty()) {
            binding.txtDesc.text = detail.desc
            // The movement method is reset to null after the text is set.
            binding.txtDesc.movementMethod = null
        } else {
            binding.txtDesc.setGone()
        }
        // 总成员数
        val total = detail.memberCount
        // A null formatted count is shown as "0" in the string, while the highlight still looks
        // for the raw total.
        val content = NumberFormatUtils.highlight(
            ResourceUtils.formatString(SharedR.string.wc, total.formatCount() ?: "0"),
            "$total",
            1,
            null
        )
        binding.txtNumber.text = content
        binding.ivMemberArrow.setVisible()
        // 头像
        val avatars =
            listOf(binding.imgAvatar1, binding.imgAvatar2, binding.imgAvatar3)
        // Up to three member avatars are shown: with two URLs, the third view is hidden, and an
        // empty URL hides its view as well.
        val avatarUrls = detail.recommendMember
        if (avatarUrls.isNullOrEmpty()) {
            binding.groupAvatar.setGone()
        } else {
            binding.spaceAvatarBtMember.setInvisible()
            avatars.forEachIndexed { index, imageView ->
                val avatarUrl = avatarUrls.getOrNull(index)
                if (!avatarUrl.isNullOrEmpty()) {
                    imageView.setVisible()
                    imageView.onClick { onAvatarClick() }
                    (if (imageView.context.isAlive()) Glide.with(imageView) else null)
                        ?.load(avatarUrl)?.into(imageView)
                } else {
                    imageView.setGone()
                }
            }
        }
        binding.txtOperate.setVisible()
        // Logs an exposure event every time a detail with canApplyManager is bound.
        if (detail.canApplyManager == true) {
            binding.imbApplyGroupLeader.setVisible()
            AnalyticsTracker.logEvent("community_community_applymoderator_show", buildAnalyticsParams())
            showModeratorTip()
        } else {
            binding.imbApplyGroupLeader.setGone()
        }
        val communityRole = detail.communityRole
        // Members with edit permission get the edit label and skip the removal check; all others
        // are checked for removed or blocked status and get the join or joined state.
        if (communityRole != null && communityRole.hasCommunityEditPermission()) {
            binding.txtOperate.text = ResourceUtils.getString(SharedR.string.u0)
            binding.imbEdit.text = ResourceUtils.getString(SharedR.string.u0)
        } else {
            // 检查是否还能正常加入小组
            CommunityRemoveOrBlockMembersHelper.check(communityId, detail.userStatus) {
                showRemoveMemberDialog(it)
            }
            updateJoinButton(detail.isJoin == true)
        }
        // Click handlers capture this detail object; each reload binds them again with the new
        // one.
        binding.txtDesc.setOnClickListener { onRuleViewClick(it) }
        binding.txtCommunityName.onClick { openRuleFromTitle() }
        binding.imgCover.onClick { openRuleFromCover() }
        binding.txtOperate.onClick { onOperateClick(detail) }
        binding.imbEdit.onClick { onEditClick(detail) }
        binding.imbApplyGroupLeader.onClick { onApplyModeratorClick(detail) }
        binding.ivPost.onClick { onPostClick(detail) }
    }

    /**
     * The chat entry click asks the ViewModel to join the community chat group; the view is then
     * drawn from the open-chat flag and the community info.
     */
    private fun setupChatView(detailRes: CommunityDetailRes) {
        binding.chatView.setOnClickCommunityHomeChatViewListener(object : CommunityHomeChatListener {
            override fun onChatClick() {
                viewModel.joinCommunityChatGroup()
            }
        })
        binding.chatView.render(
            detailRes.communityInfo?.isOpenChat,
            detailRes.communityInfo,
        )
    }

    private fun onRetryClick(view: View?) {
        viewModel.loadData(communityId)
    }

    /**
     * Opens the member list and logs click mode "0"; onAvatarClick does the same.
     */
    private fun onDescriptionClick() {
        showMemberList()
        AnalyticsTracker.logEvent("community_community_description_click", buildAnalyticsParams().putString("clcik_mode", "0"))
    }

    /**
     * Opens the rules page and logs click mode "1"; openRuleFromTitle opens the same page without
     * logging.
     */
    private fun onRuleViewClick(view: View?) {
        CommunityRuleActivity.start(context, viewModel.detailInfo)
        AnalyticsTracker.logEvent(
            "community_community_description_click",
            buildAnalyticsParams().putString("clcik_mode", "1")
        )
    }

    private fun openRuleFromTitle() {
        CommunityRuleActivity.start(context, viewModel.detailInfo)
    }

    private fun openRuleFromCover() {
        CommunityRuleActivity.start(context, viewModel.detailInfo)
        AnalyticsTracker.logEvent(
            "community_community_description_click", buildAnalyticsParams()
                .putString("clcik_mode", "0")
        )
    }

    /**
     * The creator is sent to the edit screen; anyone else goes through the join or exit flow.
     */
    private fun onEditClick(info: CommunityDetailInfo) {
        if (CurrentAccount.isSelf(info.createUserId)) {
            // 创建者
            CommunitySocialCreateActivity.start(requireContext(), info)
            AnalyticsTracker.logEvent(
                "community_community_joinbutton_click", buildAnalyticsParams()
                    .putString("click_mode", "edit")
            )
        } else {
            handleJoinClick()
        }
    }

    private fun onApplyModeratorClick(info: CommunityDetailInfo) {
        if (UserManager.isLogin()) {
            DialogBuilder(context).requestLogin().subscribe {
                onModeratorLoginResult(it)
            }?.let { addDisposable(it) }
        } else {
            // Without an id in the detail, 0 is sent as community_id.
            TheRouter.build("sm://community/apply/moderator")
                .withLong("community_id", info.cId ?: 0L)
                .navigation(context)
        }
        AnalyticsTracker.logEvent("community_community_applymoderator_click", buildAnalyticsParams())
    }

    private fun onModeratorLoginResult(b: Boolean?) {
        if (b == true) {
            viewModel.loadData(communityId)
        }
    }

    private fun onPostClick(info: CommunityDetailInfo) {
        if (UserManager.isLogin()) {
            DialogBuilder(context).requestLogin().subscribe {
                onJoinLoginResult(it)
            }?.let { addDisposable(it) }
        } else {
            // A non-member gets a guide dialog whose confirm action joins; a member opens the post
            // page with mode 1 and this community's id and name.
            if (info.isJoin != true) {
                CommunityGuideJoinOnPostDialog.show(
                    childFragmentManager, info
                ) {
                    requestJoinCommunity()
                }
            } else {
                communityService?.openPostPage(
                    this,
                    1,
                    mapOf(
                        "community_id" to info.cId?.toString(),
                        "community_name" to info.title,
                        "source" to "group"
                    )
                )
            }
        }
        // Logged after either branch, whatever the outcome.
        AnalyticsTracker.logEvent(
            "community_community_textpost_click",
            AnalyticsTracker.EventBuilder()
                .putString("source_page", eventPageName())
                .putString("event_source_name", eventPageName())
        )
    }

    /**
     * The edit permission check repeats the one in bindDetail, so the button's label and its
     * action always match.
     */
    private fun onOperateClick(info: CommunityDetailInfo) {
        val communityRole = info.communityRole
        if (communityRole != null && communityRole.hasCommunityEditPermission()) {
            // 编辑小组信息
            CommunitySocialCreateActivity.start(requireContext(), info)
            AnalyticsTracker.logEvent(
                "community_community_joinbutton_click", buildAnalyticsParams()
                    .putString("click_mode", "edit")
            )
        } else {
            handleJoinClick()
        }
    }

    /**
     * Logs the click with "joined" or "join" based on the current detail. A member sees the exit
     * dialog, which warns about the chat group when the chat join status is 1.
     */
    private fun handleJoinClick() {
        val info = viewModel.detailInfo
        val isJoin = info?.isJoin == true
        AnalyticsTracker.logEvent(
            "community_community_joinbutton_click",
            buildAnalyticsParams().putString("click_mode", if (isJoin) "joined" else "join")
        )
        // The same builder is handed to both exit callbacks and to the show event, so each event
        // sends the same base values.
        val params = buildAnalyticsParams()
        if (isJoin) {
            CommunityExitTipsDialog.show(
                childFragmentManager,
                { onExitConfirmed(params) },
                { onExitCancelled(params) },
                info?.chatInfo?.joinStatus == 1
            )
            AnalyticsTracker.logEvent("community_community_confirmexit_show", params)
        } else if (UserManager.isLogin()) {
            DialogBuilder(context).requestLogin().subscribe { onExitLoginResult(it) }?.let { addDisposable(it) }
        } else {
            // Passes activity_id from the arguments, which may be null, with the join request.
            viewModel.joinCommunity(communityId, arguments?.getString("activity_id"))
        }
    }

    private fun requestJoinCommunity() {
        viewModel.joinCommunity(communityId, arguments?.getString("activity_id"))
    }

    private fun onJoinLoginResult(b: Boolean?) {
        if (b == true) {
            viewModel.loadData(communityId)
        }
    }

    /**
     * Button and edit labels and backgrounds are set together from one flag, so the two controls
     * always agree.
     */
    private fun updateJoinButton(isJoin: Boolean) {
        binding.txtOperate.text =
            if (isJoin) ResourceUtils.getString(SharedR.string.rc) else ResourceUtils.getString(SharedR.string.jp)
        binding.imbEdit.text =
            if (isJoin) ResourceUtils.getString(SharedR.string.rc) else ResourceUtils.getString(SharedR.string.jp)
        binding.txtOperate.background = if (isJoin) {
            ResourceUtils.getDrawable(R.drawable.s)
        } else {
            ResourceUtils.getDrawable(GeneralR.drawable.f)
        }
        binding.imbEdit.background = if (isJoin) {
            ResourceUtils.getDrawable(R.drawable.s)
        } else {
            ResourceUtils.getDrawable(GeneralR.drawable.f)
        }
    }

    private fun onExitLoginResult(b: Boolean?) {
        viewModel.loadData(communityId)
    }

    /**
     * Resets the background of the last selected tab before marking the new one; getTabAt
     * returning null for an index is simply skipped.
     */
    private fun updateTabIndicator(index: Int) {
        binding.tabLayout.getTabAt(selectedTab)?.let {
            it.setBackgroundResource(R.drawable.u)
        }
        binding.tabLayout.getTabAt(index)?.let {
            it.setBackgroundResource(R.drawable.t)
        }
        selectedTab = index
    }

    private fun onExitCancelled(params: AnalyticsTracker.EventBuilder) {
        AnalyticsTracker.logEvent(
            "community_community_confirmexit_click",
            params.putString("button_type", "0")
        )
    }

    private fun onAvatarClick() {
        showMemberList()
        AnalyticsTracker.logEvent("community_community_description_click", buildAnalyticsParams().putString("clcik_mode", "0"))
    }

    /**
     * Only the indexes of the titles are used; each existing tab gets the selected or unselected
     * background based on selectedTab.
     */
    private fun updateTabTitles(tabTitles: List<String?>?) {
        tabTitles?.forEachIndexed { index, _ ->
            binding.tabLayout.getTabAt(index)?.let {
                if (index == selectedTab) {
                    it.setBackgroundResource(R.drawable.t)
                } else {
                    it.setBackgroundResource(R.drawable.u)
                }
            }
        }
    }

    /**
     * Leaves the community, then logs button_type "1" on the shared builder; cancelling logs "0".
     */
    private fun onExitConfirmed(params: AnalyticsTracker.EventBuilder) {
        viewModel.leaveCommunity(communityId)
        AnalyticsTracker.logEvent(
            "community_community_confirmexit_click", params
                .putString("button_type", "1")
        )
    }

    /**
     * Reads the edit permission straight from the detail LiveData, defaulting to false, and passes
     * it to the member page link.
     */
    private fun showMemberList() {
        val isManger =
            viewModel.detailLiveData.value?.communityInfo?.communityRole?.hasCommunityEditPermission() ?: false
        val url = CommunityRouter.buildUrl(
            "sm://community/member",
            mapOf(
                "community_id" to communityId,
                "community_can_edit" to isManger
            )
        )
        DeepLinkRouter.open(context, url)
    }

    /**
     * Type 5 picks the first message string and any other type the second; analytics sends 0 for
     * type 6 and 1 for everything else. The only button just dismisses the dialog.
     */
    private fun showRemoveMemberDialog(type: Int) {
        val dialog =
            DialogHelper.createAlertDialog(
                activity,
                ResourceUtils.getString(
                    SharedR.string.Ag0
                ),
                ResourceUtils.getString(
                    if (type == 5) SharedR.string.Pb else SharedR.string.Ob
                ),
                ResourceUtils.getString(
                    SharedR.string.SM
                ),
                false,
            ) { dialogInterface: DialogInterface?, _: Int ->
                dialogInterface?.dismiss()
            }
        dialog?.show()
        AnalyticsTracker.logEvent(
            "community_communities_removepop_show",
            AnalyticsTracker.EventBuilder()
                .putInt("type", if (type == 6) 0 else 1)
        )
    }

    /**
     * Fade progress is the offset divided by half the screen width minus a dimension. With width
     * 1080 and a dimension of 100, the divisor is 440: offset -220 gives 0.5 alpha and -880 gives
     * 2, capped at 1.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        val abs =
            abs(offset / (ScreenUtils.getScreenWidth() / 2 - ResourceUtils.getDimension(ToolkitR.dimen.b)))
        binding.topBarCover.alpha = min(abs, 1F)
        binding.topBarBackground.alpha = min(abs, 1F)
        binding.topBarDivider.alpha = min(abs, 1F)
        binding.txtTitle.alpha = min(abs, 1F)
        // Listeners get the raw offset, not the capped fade value.
        offsetListeners.forEach {
            it.onOffset(offset)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Implemented by child fragments that react to app-bar collapse; onAttachFragment registers
     * them.
     */
    interface AppBarOffsetListener {
        fun onOffset(offset: Int)
    }

    companion object {
        /**
         * Stores the id as a Long, the first case the communityId parser checks.
         */
        fun newInstance(
            cId: Long,
            referSource: String?,
            referTag: String?,
            activityId: String?
        ): CommunityHomeFragment {
            val fragment = CommunityHomeFragment()
            val args = Bundle()
            args.putLong("community_id", cId)
            args.putString("refer_source", referSource)
            args.putString("community_tag", referTag)
            args.putString("activity_id", activityId)
            fragment.arguments = args
            return fragment
        }
    }
}
