/*
 * Base fragment for a ranking list; subclasses supply the source and type strings used to build
 * the two item adapters registered in one ComponentAdapter. Loading runs through presenter.refresh
 * each time the fragment becomes visible, on pull-to-refresh, and on a retry tap. The presenter
 * reports back through the LiveRankView callbacks, which switch the ContentContainer between
 * loading, content, empty and warning states and drive LoadMoreHelper's spinner, footer and
 * load-more flag. Taps on a user open either a user-info dialog (inside a room) or the
 * profile/exit flow. Follow toggles call UserManager and hand each callback's disposable to
 * addDisposable.
 */
package com.lorrenia.livelib.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dialog.LiveUserInfoDialogFragment
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.UserModel
import live.event.UserIdEvent
import liveconfig.LiveConfig
import livedialog.LiveExitDialog
import live.ui.PartyRankAdapter
import live.ui.RankListAdapter
import recycler.ComponentAdapter
import recycler.ScrollLoadListener
import refresh.LoadMoreHelper
import router.LiveRouter
import rx.RxBus
import user.UserManager
import com.lorrenia.quasato.onlinelib.R as OnlineR

abstract class BaseLiveRankFragment<P : LiveRankPresenter<V>, V : LiveRankView> : MVPFragment<P, V>(), LiveRankView,
    LoadMoreHelper.LoadMoreListener, RankListener {

    /**
     * Bound by view id and used only from onViewCreated onward, after the layout is inflated.
     */
    private val mRecyclerView by viewBinding<RecyclerView>(R.id.zb)
    private val mRefreshLayout by viewBinding<SwipeRefreshLayout>(R.id.Ab)
    private val mContentContainer by viewBinding<ContentContainer>(R.id.y0)
    private val rankAdapter = ComponentAdapter()
    private val scrollHelper = LoadMoreHelper()
    /**
     * Lazy, so the abstract getRankSource and getRankType run on first use rather than during
     * construction, before subclass state is initialized.
     */
    private val firstPresenter by lazy { PartyRankAdapter(getRankSource(), getRankType()) }
    private val secondPresenter by lazy { RankListAdapter(getRankSource(), getRankType()) }
    /**
     * Kept so the listener callbacks and onDestroy can dismiss the dialog.
     */
    private var userInfoDialog: LiveUserInfoDialogFragment? = null

    abstract fun getRankSource(): String
    abstract fun getRankType(): String


    /**
     * Despite its name, this opens the profile for the id, tagged with pageName and sourceName. A
     * null id returns without opening anything.
     */
    private fun logUserAction(str: String?) {
        LiveRouter.openProfile(
            context,
            str ?: return,
            LogRecordBean(pageName, sourceName, 0)
        )
    }

    /**
     * Returns -1 (RecyclerView.NO_POSITION) when the position cannot be found. With a staggered
     * grid, it takes the last entry of the per-span positions.
     */
    private fun getLastVisiblePosition(): Int {
        return when (val layoutManager = mRecyclerView.layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.findLastVisibleItemPositions(null).lastOrNull() ?: -1
            }
            else -> {
                RecyclerView.NO_POSITION
            }
        }
    }

    /**
     * A null bean does nothing. While live is active, the user must confirm an exit dialog;
     * confirming posts a UserIdEvent on RxBus and finishes the activity. Otherwise the profile
     * opens directly.
     */
    private fun showUserActions(bean: PartyRankingList.RankUserBean?) {
        // 跳转到个人资料
        if (bean != null) {
            if (LiveConfig.isLiveActive()) {
                activity?.also {
                    LiveExitDialog.show(it) { _, _ ->
                        RxBus.getInstance().post(UserIdEvent(bean.userInfo.userID))
                        it.finish()
                    }
                }
            } else {
                logUserAction(bean.userInfo?.userID)
            }
        }
    }

    /**
     * Open so that subclasses can change the mapping; followState becomes 1 when followed and 0
     * otherwise.
     */
    open fun toUserInfo(item: PartyRankingList.RankUserBean): UserInfo {
        return UserInfo.parseFromUserModel(item.userInfo).also {
            it.roles = item.userInfo.getRoles()
            it.followState = if (item.userInfo.isFollowed) 1 else 0
        }
    }

    override fun onUserClick(item: PartyRankingList.RankUserBean) {
        // Outside a room, the tap goes straight to showUserActions; inside one, the user-info
        // dialog is shown instead.
        if (LiveConfig.getCurrentRoom() == null) {
            showUserActions(item)
        } else {
            userInfoDialog = LiveUserInfoDialogFragment.create(toUserInfo(item), 2)
            userInfoDialog!!.showFragment(childFragmentManager, "")
            // Each action dismisses the dialog before acting; reports and model updates are
            // ignored, and no user is blocked.
            userInfoDialog!!.setListener(object : LiveUserInfoDialogFragment.Listener {
                override fun onMessageClick(userId: String) {
                    userInfoDialog?.dismissAllowingStateLoss()
                    LiveRouter.openChat(context, userId)
                }

                override fun onUserActions(userId: String) {
                    userInfoDialog?.dismissAllowingStateLoss()
                    showUserActions(item)
                }

                override fun onProfileClick(userId: String) {
                    userInfoDialog?.dismissAllowingStateLoss()
                    LiveRouter.openProfile(context, userId)
                }

                override fun onReport(userId: String) {
                }

                override fun onModelUpdate(model: UserModel?) {
                }

                override fun shouldBlock(anchorUid: String): Boolean = false
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_rank_list, container, false)
    }

    override fun onDestroy() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the state has
        // been saved.
        userInfoDialog?.dismissAllowingStateLoss()
        userInfoDialog = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.R2))
        // Tapping the warning retries, showing the loading state first.
        mContentContainer.setWarningClickListener {
            mContentContainer.showLoadingIfHidden()
            presenter.refresh()
        }

        // Both item adapters report user and follow taps back to this fragment as RankListener.
        firstPresenter.setListener(this)
        secondPresenter.setListener(this)

        rankAdapter.run {
            register(firstPresenter)
            register(secondPresenter)
        }
        mRecyclerView.apply {
            adapter = rankAdapter
            layoutManager = LinearLayoutManager(this@BaseLiveRankFragment.context)
            itemAnimator = SlideItemAnimator()
            addOnScrollListener(ScrollLoadListener())
        }
        scrollHelper.run {
            attachRecyclerView(mRecyclerView)
            // Load-more starts off and turns on only when the presenter calls
            // onLoadMoreEnabled(true).
            setLoadMoreEnabled(false)
            setLoadMoreListener(this@BaseLiveRankFragment)
            // Attaching the refresh layout routes a pull gesture to onRefresh.
            attachRefreshLayout(mRefreshLayout)
        }
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        // Reloads every time the page becomes visible, not just the first time.
        if (visible) {
            mContentContainer.showLoadingIfHidden()
            presenter.refresh()
        }
    }

    override fun onEmpty() {
        mContentContainer.showEmptyState()
    }

    override fun onNetworkError() {
        mContentContainer.showWarningMessage(getString(OnlineR.string.q1))
    }

    override fun onRequestError(errCode: Int, errMsg: String) {
        // The code and message are ignored; request errors show the same text as network errors.
        mContentContainer.showWarningMessage(getString(OnlineR.string.q1))
    }

    override fun onRefresh() {
        presenter.refresh()
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    override fun onListEnd() {
        // Stops a fling only when the last item is on screen. For example, with 20 items, the
        // scroll stops when the last visible position is 19.
        if (getLastVisiblePosition() == rankAdapter.getItems().size - 1) {
            mRecyclerView.stopScroll()
        }
    }

    override fun onLoadFinished() {
        // Clears both the pull-to-refresh spinner and the load-more footer, whichever was active.
        scrollHelper.stopRefreshing()
        scrollHelper.hideLoadingItem()
    }

    override fun onLoadMoreEnabled(b: Boolean) {
        scrollHelper.setLoadMoreEnabled(b)
    }

    override fun onDataLoaded(dataList: List<Any>) {
        mContentContainer.showContentState()
        // Replaces the whole list with the new items.
        rankAdapter.setData(dataList)
    }

    override fun onFollowToggle(item: PartyRankingList.RankUserBean) {
        // Does nothing when the user info is null. Otherwise it unfollows or follows based on the
        // current isFollowed value, sending the activity's simple class name, or an empty string
        // when there is no activity.
        val user = item.userInfo ?: return
        if (user.isFollowed) {
            val callback = UnfollowCallback()
            UserManager.unfollow(
                activity?.javaClass?.simpleName ?: "",
                item.userInfo.userID.toString()
            ).subscribe(callback)
            addDisposable(callback.getDisposable())
        } else {
            val callback = FollowCallback()
            UserManager.follow(
                activity?.javaClass?.simpleName ?: "",
                item.userInfo.userID.toString()
            ).subscribe(callback)
            addDisposable(callback.getDisposable())
        }
    }
}
