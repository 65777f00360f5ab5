/*
 * Shows the users online in a KTV room as a paged list and lets the viewer open a user, follow
 * them, or make them host or remove them as host. Room id, gateway, dialog type, filter uids and
 * host mode come from a parcelable extra in the arguments, which are read lazily. A lazily built
 * presenter loads pages and calls back into showOnlineUsers, which flags seated users, passes the
 * items to the adapter, turns paging on or off and rewrites the title. A view model shared per
 * room id, plus FollowEvents from EventBus, rewrite a listed user's relation field in place and
 * refresh that item.
 */
package com.lorrenia.ktvlib.feature.onlineuser.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binding.FragmentKtvOnlineUserListBinding
import bus.EventBus
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.feature.onlineuser.component.KtvOnlineUserInfoComponent
import com.lorrenia.ktvlib.feature.onlineuser.component.KtvOnlineUserTitleComponent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.viewmodel.KtvOnlineUserViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import contract.OnlineUserListPresenter
import contract.OnlineUserListView
import dialog.DialogBuilder
import event.HostChangeEvent
import follow.FollowManager
import itemclick.OnItemClickListener
import listener.OnFollowClickListener
import listener.OnHostChangeListener
import listener.OnOnlineUserClickListener
import refresh.LoadMoreHelper
import presenter.OnlineUserListPresenterImpl
import room.ViewModelRegistry
import track.TrackParams
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR

/**
 * 在线用户列表
 */
class KtvOnlineUserListFragment : BaseFragment<FragmentKtvOnlineUserListBinding>(), OnlineUserListView,
    LoadMoreHelper.LoadMoreListener, OnItemClickListener, OnHostChangeListener, OnFollowClickListener {
    /**
     * These four views are looked up by id in initView and stay null until then.
     */
    private var titleView: TextView? = null
    private var rootContainer: ViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var contentContainer: ContentContainer? = null
    /**
     * Set only through newInstance, not stored in the arguments, so a fragment recreated by the
     * framework through its no-arg constructor has no listener and item clicks do nothing.
     */
    private var listener: OnOnlineUserClickListener? = null
    /**
     * Assigned in onAttach from ViewModelRegistry with the room id as key, so every screen of the
     * same room shares this instance.
     */
    private var viewModel: KtvOnlineUserViewModel? = null
    private val adapter = LegoAdapter()
    private val paginationHelper = LoadMoreHelper()
    /**
     * Built on the first getPresenter call; it reads the extra, so the arguments must already be
     * set, which newInstance does before returning.
     */
    private val presenterLazy = lazy { createPresenter() }
    /**
     * Read once; arguments replaced after the first access are not seen.
     */
    private val extraLazy = lazy {
        arguments?.getParcelable<KtvOnlineUserListExtra>(ONLINE_KEY_EXTRA)
    }
    /**
     * Falls back to 0 when the extra or the arguments are missing.
     */
    private val roomIdLazy = lazy {
        getExtra()?.roomId ?: 0L
    }

    companion object {
        private const val ONLINE_KEY_EXTRA = "key_extra"

        /**
         * The listener is attached in also before apply sets the arguments; both happen before the
         * fragment is returned.
         */
        fun newInstance(extra: KtvOnlineUserListExtra, listener: OnOnlineUserClickListener?): KtvOnlineUserListFragment {
            return KtvOnlineUserListFragment().also {
                it.attachListener(listener)
            }.apply {
                arguments = Bundle().apply {
                    putParcelable(ONLINE_KEY_EXTRA, extra)
                }
            }
        }
    }


    /**
     * 创建视图
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentKtvOnlineUserListBinding {
        return FragmentKtvOnlineUserListBinding.inflate(inflater, container, false)
    }

    /**
     * 在线Presenter
     */
    private fun createPresenter(): OnlineUserListPresenter =
        OnlineUserListPresenterImpl(getExtra()?.httpGateway.orEmpty(), getExtra()?.roomId ?: 0L, "ktv")

    /**
     * The view model is fetched here, ahead of initObserver, because arguments are already
     * available at attach time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = ViewModelRegistry.get(getRoomId(), KtvOnlineUserViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initObserver() {
        super.initObserver()
        // Each new set of following ids replaces the presenter's filter, overriding the set taken
        // from the extra in initData.
        viewModel?.getFollowingIds()?.observe(viewLifecycleOwner, Observer { set ->
            getPresenter().setFilterUids(set)
        })
        // The second value of the pair is the user; relation becomes 2 if the first value reports
        // a friend and 1 otherwise.
        viewModel?.getFollowResultLive()?.observe(viewLifecycleOwner, Observer { pair ->
            pair?.let { updateRelation(it.second, if (it.first?.isFriend == true) 2 else 1) }
        })
        // A user info update resets that user's relation to 0.
        viewModel?.getUserInfoLive()?.observe(viewLifecycleOwner, Observer { userInfo ->
            updateRelation(userInfo, 0)
        })
    }

    override fun initData() {
        super.initData()
        getPresenter().setFilterUids(getExtra()?.filterUids)
        refreshData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getPresenter().start()
        titleView = view?.findViewById(R.id.ww)
        rootContainer = view?.findViewById(R.id.Ms)

        initContentContainer()

        recyclerView = view?.findViewById<RecyclerView>(R.id.fr)?.apply {
            layoutManager = LinearLayoutManager(this@KtvOnlineUserListFragment.context)
            setMinimumHeight(DensityUtils.dp2px(320f))
            setBackgroundColor(ResourceUtils.getColor(ResourceR.color.M1))
            itemAnimator = DefaultItemAnimator()
        }

        // For dialog type 1 the title is fixed here, and updateTitle returns early so it never
        // overwrites it.
        if (getExtra()?.dialogType == 1) {
            titleView?.text = ResourceUtils.getString(ResourceR.string.Uo)
        }

        // This fragment is passed as the three listener arguments, since it implements the item
        // click, host change and follow click interfaces.
        adapter.x(
            KtvOnlineUserInfoComponent(
                getExtra()?.roomId ?: 0L,
                getExtra()?.isSetHostMode, this, this, this
            )
        )
        adapter.x(KtvOnlineUserTitleComponent())
        // The load-more listener is set before the helper is attached to the list.
        paginationHelper.setLoadMoreListener(this)
        recyclerView?.adapter = adapter
        paginationHelper.attachRecyclerView(recyclerView)
        getPresenter().attachView(this)
        subscribeFollowEvents()
    }

    /**
     * Only UserInfo items react, and only when both the extra and the listener are present.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any) {
        when (item) {
            is UserInfo -> getExtra()?.let { listener?.showUserDialogFromList(item, it) }
        }
    }

    /**
     * false asks the presenter for the next page; refreshData passes true for the first page.
     */
    override fun onLoadMore() {
        getPresenter().loadData(false)
    }

    override fun onReachListEnd() {
        // Example: with 20 items and item 19 visible, scrolling stops. With an empty adapter,
        // NO_POSITION (-1) equals 0 - 1, so stopScroll also runs.
        if (getLastVisiblePosition() == adapter.items.size - 1) {
            recyclerView?.stopScroll()
        }
    }

    /**
     * A null user is ignored; isPromote chooses between setHost and cancelHost, both keyed by the
     * uid as a string.
     */
    override fun onSetHost(userInfo: UserInfo?, isPromote: Boolean) {
        if (userInfo == null) {
            return
        }
        if (isPromote) {
            val room = KtvRoomManager.getRoomController(getRoomId())
            // The callback adds the Host role locally, refreshes the item, updates the
            // FollowManager copy and logs the setter and host uids.
            room.setHost("${userInfo.uid}", {
                room.addRole(userInfo, KTVMemberRole.Host.getId())
                adapter.w(userInfo)
                FollowManager.getInstance().updateUser(userInfo)

                AnalyticsTracker2.logEvent(
                    "voice_voiceroom_sethost_click",
                    TrackParams.create()
                        .put("setuid", UserManager.getUserId())
                        .put("hostuid", userInfo.uid.toString())
                )
            })
        } else {
            val room = KtvRoomManager.getRoomController(getRoomId())
            // Mirrors the promote path by removing the role, but also posts a HostChangeEvent with
            // false, which the promote path does not do.
            room.cancelHost("${userInfo.uid}", {
                room.removeRole(userInfo, KTVMemberRole.Host.getId())
                adapter.w(userInfo)
                FollowManager.getInstance().updateUser(userInfo)
                EventBus.getDefault().post(HostChangeEvent(userInfo.uid, false))
            })
        }
    }

    override fun onFollowClick(userInfo: UserInfo?, event: String) {
        // Guests get a dialog instead; for other users the result comes back through the follow
        // result observer.
        if (UserManager.isGuest()) {
            ToastUtils.showSafely(DialogBuilder(activity).build(true, null))
        } else {
            viewModel?.subscribeFollow(userInfo)
        }
    }


    override fun onRefresh() {
    }

    /**
     * Clearing the adapter drops the list's hold on it before the presenter is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
        releasePresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * An empty page shows the empty state and leaves the adapter, paging and title as they were.
     */
    override fun showOnlineUsers(
        items: List<Any>,
        totalCount: Int,
        nobleCount: Int,
        hasMore: Boolean
    ) {
        if (items.isEmpty()) {
            showEmpty()
        } else {
            hideEmptyState()
            markOnSeatUsers(items)
            adapter.q(items)
            paginationHelper.setLoadMoreEnabled(hasMore)
            updateTitle(totalCount, nobleCount)
        }
    }

    override fun onLoadComplete() {
        paginationHelper.hideLoadingItem()
        paginationHelper.hideLoadingItem()
    }

    /**
     * release runs before detachView(false).
     */
    private fun releasePresenter() {
        getPresenter().release()
        getPresenter().detachView(false)
    }

    private fun getExtra(): KtvOnlineUserListExtra? = extraLazy.value

    private fun getPresenter(): OnlineUserListPresenter = presenterLazy.value

    private fun getRoomId(): Long = roomIdLazy.value

    /**
     * 关注事件
     */
    private fun onFollowEvent(followEvent: FollowEvent?) {
        // Events with no user id, or with hasFollowed set, are dropped.
        if (followEvent == null || TextUtils.isEmpty(followEvent.userID)) {
            return
        }
        if (followEvent.hasFollowed) {
            return
        }
        // Linear search comparing the uid as a string with the event id; the first match wins.
        var userInfo: Any? = null
        for (item in adapter.items) {
            if (item is UserInfo && item.uid.toString() == followEvent.userID) {
                userInfo = item
                break
            }
        }
        if (userInfo is UserInfo) {
            // Example: isFriend true gives 2 whatever isFollow is; isFriend false and isFollow
            // true gives 1; both false gives 0.
            var relation = 0
            if (followEvent.isFriend) {
                relation = 2
            } else {
                if (followEvent.isFollow) {
                    relation = 1
                }
            }
            updateRelation(userInfo, relation)

        }
    }

    /**
     * 更新关注关系
     */
    private fun updateRelation(userInfo: UserInfo?, relation: Int) {
        // The item is changed in place, then the same object is handed to the adapter and to
        // FollowManager.
        userInfo?.let {
            it.relation = relation
            adapter.w(it)
            FollowManager.getInstance().updateUser(it)
        }
    }

    /**
     * 是否上麦的状态
     */
    private fun markOnSeatUsers(items: List<Any>) {
        // Collects the user ids of non-empty seats; a null seat list gives an empty set.
        val onSeatUserIds =
            KtvRoomManager.getRoomSession(getExtra()?.roomId ?: 0L)
                .getSeats()?.mapNotNull {
                    if (it.isNotEmpty()) {
                        it.userId
                    } else {
                        null
                    }
                }?.toMutableSet()
                    ?: mutableSetOf()
        // No seated users means nothing to flag.
        if (onSeatUserIds.isEmpty()) return
        // Each matched uid is removed so the loop can stop early. Example: seats {5, 9} and items
        // [3, 5, 9, 12] flag 5 and 9 and break before 12. Items that do not match are not reset to
        // false.
        for (item in items) {
            if (item is UserInfo && onSeatUserIds.contains(item.uid)) {
                item.isUserOnSeat = true
                onSeatUserIds.remove(item.uid)
                if (onSeatUserIds.isEmpty()) break
            }
        }
    }

    /**
     * Retrying from the warning view runs the same first-page load as initData.
     */
    private fun initContentContainer() {
        contentContainer = view?.findViewById(R.id.M3)
        contentContainer?.run {
            setEmptyViewMsg(ResourceUtils.getString(ResourceR.string.rQ))
            setWarningClickListener {
                refreshData()
            }
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyDrawable(ViewR.drawable.c0)
        }
    }

    /**
     * The subscription is handed to addDisposable so the base fragment controls its lifetime.
     */
    private fun subscribeFollowEvents() {
        addDisposable(
            EventBus.getDefault().toObservable(FollowEvent::class.java)
                .observeOn(q71.a_2.a()).subscribe {
                    onFollowEvent(it)
                }
        )
    }

    /**
     * The loading view is shown only if it is hidden, then the first page is requested.
     */
    private fun refreshData() {
        contentContainer?.showLoadingIfHidden()
        getPresenter().loadData(true)
    }

    override fun showLoading() {
        contentContainer?.showLoadingIfHidden()
    }

    override fun showEmpty() {
        contentContainer?.showEmptyState()
    }

    override fun showNetworkError(message: String) {
        contentContainer?.showWarningMessage(message)
    }

    private fun hideEmptyState() {
        contentContainer?.showContentState()
    }

    /**
     * Noble count 0 uses only the total string. A count of 1 or less, which also covers negatives,
     * adds PT, and a larger count adds QT. Example: 3 gives RT plus QT. The tab title always uses
     * the total count.
     */
    private fun updateTitle(totalCount: Int, nobleCount: Int) {
        if (getExtra()?.dialogType == 1) {
            return
        }
        val titleText = if (nobleCount == 0) {
            ResourceUtils.formatString(ResourceR.string.RT, totalCount)
        } else if (nobleCount <= 1) {
            ResourceUtils.formatString(ResourceR.string.RT, totalCount) + ResourceUtils.formatString(ResourceR.string.PT, nobleCount)
        } else {
            ResourceUtils.formatString(ResourceR.string.RT, totalCount) + ResourceUtils.formatString(ResourceR.string.QT, nobleCount)
        }
        viewModel?.updateTabTitle(
            "online",
            (ResourceUtils.formatString(ResourceR.string.qt, totalCount.toString()))
        )
        titleView?.text = titleText
    }

    /**
     * For a staggered grid this is the last entry of the per-span array, not the largest position.
     * Any other manager, or no manager, gives NO_POSITION.
     */
    private fun getLastVisiblePosition(): Int {
        val layoutManager = recyclerView?.layoutManager
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null)
                lastVisiblePositions.lastOrNull() ?: RecyclerView.NO_POSITION
            }
            else -> RecyclerView.NO_POSITION
        }
    }

    /**
     * Called only from newInstance.
     */
    private fun attachListener(listener: OnOnlineUserClickListener?) {
        this.listener = listener
    }
}
