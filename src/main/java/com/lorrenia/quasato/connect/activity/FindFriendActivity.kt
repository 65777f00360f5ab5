/*
 * Shows a find-friends screen: a RecyclerView with section headers for ways to find friends,
 * followed by a paged list of recommended users and their follow state. onCreate starts location
 * and follow-event observation, wires up the list and its listeners, then asks the presenter for
 * tabs and the first page. pageIndex is the paging cursor: page 1 replaces recommendList through
 * updateRecommendList, and later pages append through updateHeaderList. Both rebuild the whole
 * adapter list from headerList and recommendList. Follow changes, whether made on this screen or
 * reported by UserManager events, change the FollowState held in recommendList and refresh only
 * that item.
 */
package com.lorrenia.quasato.connect.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import session.UserManager
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.component.StickyHeaderBuilder
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.common.LocationHelper
import com.lorrenia.quasato.connect.presenter.ContactsPresenter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.view.dialog.RequestLocationDialog
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareItemProvider
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.share.ui.ShareItemModel
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.component.SectionItems
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.RecommendFriendItem
import com.lorrenia.quasato.user.model.RecommendFriendModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.ActivityUtils
import user.friends.FollowRecommendView
import user.friends.RecommendPresenter
import user.invite.SectionAdapter
import user.invite.UserListPage
import hub.DisposableHub
import recycler.ScrollLoadListener
import recycler.StickyHeaderHelper
import permission.PermissionRequest
import thirdparty.ThirdPartyManager
import login.LoginHelper
import animator.SlideItemAnimator
import network.ResponseCallback

/**
 * Title：发现朋友
 */
class FindFriendActivity : MVPActivity<RecommendPresenter, FollowRecommendView>(), FollowRecommendView {

    companion object

    /**
     * Minimum age of the last tab refresh before initLoad asks for the tabs again: 24 * 60 * 60 *
     * 1000 = 86,400,000 ms, which is one day.
     */
    private val refreshIntervalMs = 24 * 60 * 60 * 1000L

    private val rvList: RecyclerView by bindView(R.id.rv_find_friend)
    private val stickyContainer: StickyHeaderRecyclerViewContainer by bindView(R.id.sticky_container)
    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val adapter: UserListPage by lazy {
        UserListPage()
    }
    private val locationHelper: LocationHelper by lazy {
        LocationHelper(this)
    }

    private val permissionRequester by lazy {
        PermissionRequest(this)
    }

    /**
     * Recommended users in display order, shared by the paging code, follow-event handling and
     * followUser; rows are found here by userId and updated in place.
     */
    private val recommendList: ArrayList<FollowStates.FollowState> by lazy {
        ArrayList()
    }

    /**
     * Section header items set by showRecommendList; every rebuild of the adapter list puts these
     * first.
     */
    private val headerList: ArrayList<SectionItems.SectionItem> by lazy {
        ArrayList()
    }

    /**
     * Next page to request, starting at 1; -1 means the server returned an empty page, and
     * loadRecommendFriends then does nothing.
     */
    private var pageIndex = 1
    /**
     * Set while a page request is in flight so the scroll listener does not start another one.
     */
    private var isLoadingMore = false

    private val loadingHeader: LoadingAdapter.LoadingModel by lazy {
        LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.loading))
    }

    private val peopleTitle: SectionAdapter.SectionModel by lazy {
        SectionAdapter.SectionModel(ResourceUtils.getString(R.string.people_you_like))
    }

    private val loadingFooter: LoadMoreAdapter.LoadMoreModel by lazy {
        LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.loading))
    }

    private val noMoreFooter: NoMoreAdapter.NoMoreModel by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }

    /**
     * Kept in the same order as iconDrawables, and both are handed to presenter.setTabs together.
     */
    private val tabTitles: Array<String> by lazy {
        arrayOf(
            ResourceUtils.getString(R.string.FacebookFriends),
            ResourceUtils.getString(R.string.ContactsFriends),
            ResourceUtils.getString(R.string.invite_friends),
            ResourceUtils.getString(R.string.title_connect_account)
        )
    }

    private val iconDrawables: Array<Drawable> by lazy {
        arrayOf(
            ResourceUtils.getDrawable(R.drawable.icon_facebook_little),
            ResourceUtils.getDrawable(R.drawable.icon_contacts_little),
            ResourceUtils.getDrawable(R.drawable.icon_invite_friend_little),
            ResourceUtils.getDrawable(R.drawable.icon_connect_little)
        )
    }

    /**
     * The layout is set before any bound view is used, and initLoad runs last so the adapter and
     * its listeners exist before the first page is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_friend)
        loadInitialData()
        initViews()
        initLoad()
    }

    override fun onDestroy() {
        // Location updates are released before the activity is torn down.
        locationHelper.release()
        super.onDestroy()
    }

    override fun getPageName(): String {
        return "find_friends"
    }

    override fun createPresenter(): RecommendPresenter {
        return ContactsPresenter()
    }

    /**
     * View callback from the presenter: stores the header items and shows them under a loading row
     * until the first page of friends arrives and updateRecommendList replaces the whole list.
     */
    override fun showRecommendList(items: MutableList<SectionItems.SectionItem>) {
        val list = arrayListOf<Any>()
        headerList.clear()
        headerList.addAll(items)
        list.add(loadingHeader)
        list.addAll(this.headerList)
        adapter.setItems(list)
    }

    /**
     * 初始化activity逻辑
     */
    @Suppress("RemoveExplicitTypeArguments")
    private fun loadInitialData() {
        // Fetches third-party account data only when no account list is cached yet.
        val model = ThirdPartyManager.getInstance().getData()
        if (model?.accountList.isNullOrEmpty()) {
            ThirdPartyManager.getInstance().fetchData()
        }
        checkLocationPermission()
        // 观察关注状态变更
        addDisposable(UserManager.instance.observeFollowEvents().subscribe {
            // Events tagged "find_friend" are skipped because that is the tag followUser passes,
            // and followUser already updates its own row in onSuccess. Other events update the
            // matching row only if that user is in recommendList.
            if (it.tag != "find_friend") {
                recommendList.firstOrNull { state ->
                    state.userId == it.userID
                }?.let { state ->
                    state.isFollow = it.isFollow
                    adapter.updateItem<FollowStates.FollowState>(state)
                }
            }
        })
    }

    private fun checkLocationPermission() {
        // With the permission already granted, location starts at once. Otherwise a dialog is
        // shown first, and the runtime request runs only after the user confirms; cancelling does
        // nothing.
        if (!permissionRequester.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            val dialog = RequestLocationDialog()
            dialog.setListener(object : RequestLocationDialog.Listener() {
                override fun onConfirm() {
                    permissionRequester.request("android.permission.ACCESS_FINE_LOCATION")
                        .subscribe {
                            // Location starts only if the user grants the permission in the system
                            // prompt.
                            if (it.granted) {
                                locationHelper.startLocation()
                            }
                        }
                }

                override fun onCancel() {
                }
            })
            if (!isValidActivity) {
                dialog.showSafely(supportFragmentManager, "RequestLocationDialog")
            }
        } else {
            locationHelper.startLocation()
        }
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Attaches a sticky-header configuration to the container around the list.
        stickyContainer.e(StickyHeaderBuilder().build())
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.itemAnimator = SlideItemAnimator()
        adapter.listener = object : UserListPage.UserListPageListener {
            // The option index goes to handleOption only after LoginGuard reports a logged-in
            // user.
            override fun onSelect(option: Int) {
                val str = ResourceUtils.getString(R.string.user_login_tips_message_745)
                LoginGuard(this@FindFriendActivity).checkLogin(false, str).subscribe {
                    DisposableHub.reset()
                    if (it) {
                        handleOption(option)
                    }
                }
            }

            // Opens the profile of the tapped user with this page's name as the log source; a null
            // or empty id is ignored.
            override fun onFollow(userId: String?) {
                if (!userId.isNullOrEmpty()) {
                    ActivityUtils.launchProfile(this@FindFriendActivity, userId, LogRecordBean(pageName, sourceName, 0))
                }
            }

            // Calls followUser only after LoginGuard reports a logged-in user; a null id does
            // nothing.
            override fun onUnfollow(userId: String?) {
                if (userId != null) {
                    val str = ResourceUtils.getString(R.string.user_login_tips_message_745)
                    LoginGuard(this@FindFriendActivity).checkLogin(false, str).subscribe {
                        DisposableHub.reset()
                        if (it) {
                            followUser(userId)
                        }
                    }
                }
            }

        }
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = rvList.layoutManager as LinearLayoutManager
                val count = layoutManager.itemCount
                val lastIndex = layoutManager.findLastVisibleItemPosition()
                // Prefetch threshold: with 20 items and the last visible position at 17, 20 <= 17
                // + 3 holds, so the next page loads while three rows are still below the screen.
                if (!isLoadingMore && count <= lastIndex + 3) {
                    loadRecommendFriends()
                }
            }
        })
        rvList.addOnScrollListener(ScrollLoadListener())
    }

    /**
     * 加载数据
     */
    private fun initLoad() {
        // Tabs are reloaded only for a logged-in user whose last refresh is older than
        // refreshIntervalMs; for example, 25 hours since the last refresh triggers a reload and 23
        // hours does not.
        if (LoginHelper.isLoggedIn(this)) {
            if (System.currentTimeMillis() - CommonConfig.getInstance().getLastRefreshTime() > refreshIntervalMs) {
                presenter.loadRecommendTabs()
            }
        }
        presenter.setTabs(tabTitles, iconDrawables)
        loadRecommendFriends()
    }


    private fun loadRecommendFriends() {
        // A pageIndex of -1 means the list is exhausted, so no further requests are sent.
        if (pageIndex == -1) {
            return
        }
        isLoadingMore = true
        presenter.loadRecommendFriends(pageIndex, object : ResponseCallback<RecommendFriendModel>() {

            override fun onSuccess(data: RecommendFriendModel) {
                // The first page refreshes the header counts and replaces recommendList; later
                // pages append to it.
                if (1 == pageIndex) {
                    // A zero count leaves the header title as it was. A count of 5 turns the type
                    // 0 header into "5" followed by the FacebookFriends string.
                    if (data.facebookFriendNum != 0) {
                        headerList.firstOrNull { l -> l.type == 0 }?.let {
                            it.title = String.format("%s %s", data.facebookFriendNum, ResourceUtils.getString(R.string.FacebookFriends))
                            adapter.updateItem<SectionItems.SectionItem>(it)
                        }
                    }
                    if (data.contactFriendNum != 0) {
                        headerList.firstOrNull { l -> l.type == 1 }?.let {
                            it.title = String.format("%s %s", data.contactFriendNum, ResourceUtils.getString(R.string.ContactsFriends))
                            adapter.updateItem<SectionItems.SectionItem>(it)
                        }
                    }
                    // pageIndex moves on before the list is rebuilt so the footer reflects it: 10
                    // friends on page 1 set it to 2, while an empty or null list sets it to -1 and
                    // the no-more footer is shown.
                    pageIndex = if (data?.friends?.size ?: 0 != 0) {
                        pageIndex + 1
                    } else {
                        -1
                    }
                    updateRecommendList(data.friends)
                } else {
                    pageIndex = if (data?.friends?.size ?: 0 != 0) {
                        pageIndex + 1
                    } else {
                        -1
                    }
                    updateHeaderList(data.friends)
                }
            }

            override fun onError(code: Int, message: String?) {
                // On page 1 the list is rebuilt with the current headers, and pageIndex stays 1,
                // so the loading footer remains.
                if (1 == pageIndex) {
                    updateRecommendList(null)
                }
            }

            override fun onFailure(throwable: Throwable) {
                // Network failures also show a global toast before the same page-1 fallback as
                // onError.
                AppContext.showGlobalToast(getString(R.string.no_network_toast))
                if (1 == pageIndex) {
                    updateRecommendList(null)
                }
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Appends the mapped friends to recommendList, then rebuilds the full list: headers, the
     * people title (added even when no friends are present), all recommended users and a footer
     * chosen by pageIndex.
     */
    private fun updateHeaderList(friends: List<RecommendFriendItem>?) {
        // A null or empty page adds no rows but still rebuilds the list, so the footer can switch
        // to no-more.
        if (!friends.isEmptyOrNull() && friends != null) {
            friends.forEach {
                val f = FollowStates.FollowState().apply {
                    this.userId = it.id
                    this.name = it.name
                    this.reason = it.reason
                    this.avatar = it.avatar
                    this.isFollow = it.isFollow
                    this.verifiedInfoModel = it.verifiedInfoModel
                    this.vipLevel = it.vipLevel
                    this.setHideVipTag(it.isHideVipTag)
                    this.userLevel = it.userLevel
                    this.setNoble(it.isNoble)
                    this.setNobleVisible(it.isNobleVisiable)
                    this.setNobleUserModel(it.nobleUserModel)
                    this.setUserNameColorModel(it.userNameColorModel)
                    this.rInfo = it.rInfo
                    this.honourIcon = it.honourIcon
                }
                recommendList.add(f)
            }
        }
        val list = arrayListOf<Any>()
        list.addAll(headerList)
        list.add(peopleTitle)
        list.addAll(recommendList)
        if (pageIndex != -1) {
            list.add(loadingFooter)
        } else {
            list.add(noMoreFooter)
        }
        adapter.setItems(list)
        // Cleared only after the list has been rebuilt, so the scroll listener can request the
        // next page.
        isLoadingMore = false
    }

    /**
     * Used for page 1 and for its errors. A non-empty page replaces recommendList, while null or
     * empty input keeps the current rows. The people title and rows are added only when there are
     * recommendations.
     */
    private fun updateRecommendList(friends: List<RecommendFriendItem>?) {
        if (!friends.isEmptyOrNull()) {
            recommendList.clear()
            friends?.forEach {
                val f = FollowStates.FollowState().apply {
                    this.userId = it.id
                    this.name = it.name
                    this.reason = it.reason
                    this.avatar = it.avatar
                    this.isFollow = it.isFollow
                    this.verifiedInfoModel = it.verifiedInfoModel
                    this.vipLevel = it.vipLevel
                    this.setHideVipTag(it.isHideVipTag)
                    this.userLevel = it.userLevel
                    this.setNoble(it.isNoble)
                    this.setNobleVisible(it.isNobleVisiable)
                    this.setNobleUserModel(it.nobleUserModel)
                    this.setUserNameColorModel(it.userNameColorModel)
                    this.setPortraitPendantInfo(it.portraitPendantInfo)
                    this.rInfo = it.rInfo
                    this.honourIcon = it.honourIcon
                }
                recommendList.add(f)
            }
        }
        val list = arrayListOf<Any>()
        list.addAll(headerList)
        if (recommendList.isNotEmpty()) {
            list.add(peopleTitle)
            list.addAll(recommendList)
        }
        if (pageIndex != -1) {
            list.add(loadingFooter)
        } else {
            list.add(noMoreFooter)
        }
        adapter.setItems(list)
        isLoadingMore = false
        // The sticky header is refreshed after a 500 ms delay rather than right after setItems.
        rvList.postDelayed({
            StickyHeaderHelper.refreshStickyHeader(rvList)
        }, 500L)
    }


    /**
     * Options 0 and 1 first check the network and show a toast when it is unavailable; options 2
     * and 3 act without that check.
     */
    private fun handleOption(option: Int) {
        when (option) {
            0 -> {
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    AppContext.showToast(this, getString(R.string.network_error))
                    return
                }
                // The explanatory dialog appears until the user presses the positive button. That
                // button saves the flag and opens the screen, so later taps open it directly. The
                // negative button does nothing, and the dialog cannot be cancelled.
                if (!UserPrefs.instance.isFacebookFriendDialogShow2) {
                    SMAlertDialog.Builder(this)
                        .setTitle(ResourceUtils.getString(R.string.user_facebook_friend_dialog_title_update))
                        .setMessage(ResourceUtils.getString(R.string.user_facebook_friend_dialog_content_update))
                        .setNegativeButton(R.string.user_facebook_friend_dialog_button_left) { _, _ ->

                        }
                        .setPositiveButton(ResourceUtils.getString(R.string.user_facebook_friend_dialog_button_right)) { _, _ ->
                            UserPrefs.instance.setFacebookFriendDialogShow(true)
                            ActivityUtils.launchThirdPartyFriends(this, ThirdPartyConstant.TYPE_ACCOUNT.TYPE_FACEBOOK)
                        }.setCancelable(false).show()
                } else {
                    ActivityUtils.launchThirdPartyFriends(this, ThirdPartyConstant.TYPE_ACCOUNT.TYPE_FACEBOOK)
                }
            }
            1 -> {
                // contact
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    AppContext.showToast(this, getString(R.string.network_error))
                    return
                }
                ActivityUtils.launchContactsFriends(this)
            }
            2 -> {
                // invite
                val shares: List<ShareItemModel> = ShareItemProvider.factory.buildShareItems(ShareManager.getShareItems())
                val shareParams = ShareManager.createInviteFriendShareParams()
                ShareDialogHelper.showShareDialog(shareParams, shares)
            }
            3 -> {
                // connect
                ActivityUtils.launchConnectAccount(this)
            }
        }
    }

    /**
     * Sends a follow request tagged "find_friend". On success the matching row in recommendList is
     * marked followed and refreshed in place. Errors show the server message, or a fallback string
     * when the message is null.
     */
    private fun followUser(userID: String) {
        val call = object : ResponseCallback<FollowResponseBean>() {
            override fun onError(code: Int, message: String?) {
                showShort(message ?: getString(R.string.follow_fail))
            }

            override fun onFailure(throwable: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onComplete() {

            }

            override fun onSuccess(data: FollowResponseBean?) {
                recommendList.firstOrNull { l -> l.userId == userID }?.let {
                    it.isFollow = true
                    adapter.updateItem<FollowStates.FollowState>(it)
                }
                showShort(ResourceUtils.getString(R.string.follow_success))
            }
        }
        UserManager.instance
            .follow("find_friend", userID)
            .subscribeWith(call)
        // Registering the callback's disposable ties the request to the activity's disposables.
        addDisposable(call.getDisposable())
    }
}
