/*
 * Shows a group's members as a paged list with pull-to-refresh, follow buttons and profile
 * navigation, while a MemberListPresenter does the loading. onCreate sets the layout before any
 * lazy view is touched and wires listeners. It then subscribes to follow events, and only after
 * that hands the intent to the presenter to start the first load. The presenter answers through
 * showMembers, showLoadError, showEmptyState and two loading toggles; the hasMore and loading
 * flags they set decide whether scrolling asks for another page. Rows learn of follow changes both
 * from this screen's own requests and from FollowEvent broadcasts.
 */
package com.lorrenia.chatlib.group.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ResponseCallback
import repository.ChatUserRepository
import chat.group.AlbumNavigator
import rx.EventBus
import scheduler.UiSchedulers
import user.UserManager

open class GroupMembersActivity : MVPActivity<BaseMemberListPresenter, MemberListView>(), MemberListView {

    /**
     * Last hasMore from showMembers; scrolling requests a page only while it is true.
     */
    private var hasMore: Boolean = false

    /**
     * True between setRefreshing2 and showLoading, which keeps scrolling from firing duplicate
     * load-more calls.
     */
    private var loading = false

    /**
     * These lazy lookups must first be read after setContentView in onCreate, or findViewById has
     * no layout to search.
     */
    private val toolbar: Toolbar by lazy { findViewById(R.id.group_members_toolbar) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.group_members_recycler) }
    private val swipeRefreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.group_members_refresh) }
    private val contentContainer: ContentContainer by lazy { findViewById(R.id.group_members_container) }

    /**
     * Footer rows that showMembers appends after the members: one or the other, never both.
     */
    private val loadMoreItem: LoadMoreAdapter.LoadMoreModel = LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(com.lorrenia.common.R.string.load_more))
    private val noMoreItem: NoMoreAdapter.NoMoreModel = NoMoreAdapter.NoMoreModel(ResourceUtils.getString(com.lorrenia.common.R.string.no_more))

    private val adapter: LegoAdapter by lazy { createAdapter() }

    private val groupId: String? by lazy { intent.getStringExtra(CHAT_GROUP_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_members)

        initViews()
        subscribeFollowEvents()

        handleIntent(intent)
    }

    private fun initViews() {
        toolbar.setNavigationOnClickListener(this::onBackClicked)
        recyclerView.itemAnimator = SlideItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        swipeRefreshLayout.setOnRefreshListener(this::onRefresh)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Requests the next page when the last visible row is within three of the end.
                // With 20 items, position 17 triggers (17 + 3 >= 20) but 16 does not; the footer
                // row counts in itemCount.
                val layoutManager = this@GroupMembersActivity.recyclerView.layoutManager
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val itemCount = linearLayoutManager.itemCount
                val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                if (!loading && hasMore && lastVisiblePosition + 3 >= itemCount) {
                    presenter.loadMoreMembers()
                }
            }
        })
        contentContainer?.setEmptyViewMsg(ResourceUtils.getString(com.lorrenia.common.R.string.empty_data))
        contentContainer?.setWarningButtonText(ResourceUtils.getString(R.string.chatlib_retry))
        contentContainer?.setWarningMessage(ResourceUtils.getString(com.lorrenia.common.R.string.error_network))

        // Retry reloads through loadMembers, the same call pull-to-refresh makes.
        contentContainer?.setWarningClickListener(this::onRetryClicked)
    }

    private fun onRetryClicked(v: View) {
        presenter.loadMembers(groupId)
    }

    override fun createPresenter(): BaseMemberListPresenter {
        return MemberListPresenter()
    }

    /**
     * Open so subclasses can change startup; the presenter receives the intent before the first
     * load.
     */
    protected open fun handleIntent(intent: Intent) {
        presenter.setIntent(intent)
        // Uses the cached group if found, smaller count first: 40 members of 200 gives "( 40/200
        // )" after the members label, and 210 of 200 gives "( 200/210 )". Without a cached group
        // the title stays unchanged.
        val chatGroup = ChatUserRepository.get().getChatGroupById(groupId)
        if (chatGroup != null) {
            toolbar.title = StringBuffer(ResourceUtils.getString(R.string.chatlib_members)).append("( ").append(chatGroup.memberCount.coerceAtMost(chatGroup.maxMemberCount)).append("/").append(chatGroup.memberCount.coerceAtLeast(chatGroup.maxMemberCount)).append(" )").toString()
        }

        // With no group id the activity asks to finish.
        groupId ?: finish()

        presenter.loadMembers(groupId)
    }


    private fun onRefresh() {
        presenter.loadMembers(groupId)
    }

    /**
     * On success every row whose userId matches is marked followed and handed to the adapter. On
     * error the server message is shown, or a generic failure text when it is null.
     */
    private fun sendFollowRequest(userId: String) {
        val callback: ResponseCallback<FollowResponseBean> = object : ResponseCallback<FollowResponseBean>() {
            override fun onSuccess(result: FollowResponseBean) {
                ToastUtils.showShort(ResourceUtils.getString(com.lorrenia.common.R.string.follow_success))
                val list = adapter.y().filterIsInstance<FollowStates.FollowState>()
                list.filter { TextUtils.equals(userId, it.userId) }.forEach {
                    it.isFollow = true
                    adapter.A(it)
                }
            }

            override fun onError(code: Int, msg: String?) {
                ToastUtils.showShort(msg ?: ResourceUtils.getString(com.lorrenia.common.R.string.follow_failed))
            }

            override fun onFailure(e: Throwable) {}
            override fun onFinish() {}
        }
        UserManager.follow(hashCode().toString() + "", userId).subscribe(callback)
    }

    /**
     * Open so subclasses can supply another adapter; it is built lazily, first when initViews
     * assigns it to the RecyclerView.
     */
    open fun createAdapter(): LegoAdapter {
        val groupMembersAdapter = GroupMembersAdapter()
        groupMembersAdapter.memberListener = object : FollowStates.UserActionCallback {
            override fun onFollow(userId: String) {
                sendFollowRequest(userId)
            }

            override fun onUserClick(userId: String) {
                AlbumNavigator.openUserProfile(this@GroupMembersActivity, userId)
            }
        }

        // This footer path calls loadMoreMembers without checking loading or hasMore, unlike the
        // scroll listener.
        groupMembersAdapter.setLoadMoreListener(object : LoadMoreAdapter.LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMoreMembers()
            }
        })
        return groupMembersAdapter
    }

    /**
     * A failed refresh replaces the screen with the warning view and message; a failed page load
     * only toasts, keeping the rows shown.
     */
    override fun showLoadError(models: List<FollowStates.FollowState>, msg: String, isRefresh: Boolean) {
        if (isRefresh) {
            contentContainer.setWarningMessage(msg)
            contentContainer.showWarningOnly()
        } else {
            ToastUtils.showShort(msg)
        }
    }

    override fun showEmptyState() {
        contentContainer.showEmptyState()
    }

    /**
     * Example: 20 members with hasMore true become 21 rows ending in the load-more footer.
     */
    override fun showMembers(models: List<FollowStates.FollowState>, hasMore: Boolean) {
        this.hasMore = hasMore
        val list = ArrayList<Any>()
        list.addAll(models)
        list.add(if (hasMore) loadMoreItem else noMoreItem)
        adapter.u(list)
    }

    /**
     * Shows the spinner only for refreshes but always sets loading, so scrolling stops requesting
     * pages until showLoading runs.
     */
    override fun setRefreshing2(isRefresh: Boolean) {
        if (isRefresh) {
            swipeRefreshLayout.isRefreshing = true
        }
        loading = true
    }

    /**
     * Counterpart to setRefreshing2: hides the refresh spinner and clears loading.
     */
    override fun showLoading(isRefresh: Boolean) {
        if (isRefresh) {
            swipeRefreshLayout.isRefreshing = false
        }
        loading = false
    }

    override fun showContent() {
        contentContainer.showContentState()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    companion object {
        private const val CHAT_GROUP_ID = "CHAT_GROUP_ID"

        /**
         * NEW_TASK is added when the context is not an Activity, as Android requires when starting
         * an activity from such a context.
         */
        fun start(context: Context, groupDetail: GroupDetailBean) {
            val intent = Intent(context, GroupMembersActivity::class.java)
            intent.putExtra(CHAT_GROUP_ID, groupDetail.groupId)
            intent.putExtra("is_family", groupDetail.isFamilyGroup)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Takes the activity explicitly and copies the event's follow state onto every row with
         * the same user id, then redraws the whole list.
         */
        private fun updateFollowStatus(activity: GroupMembersActivity, event: FollowEvent) {
            val list = activity.adapter.y().filterIsInstance<FollowStates.FollowState>()
            list.filter { TextUtils.equals(event.userID, it.userId) }.forEach { it.isFollow = event.isFollow }
            activity.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Observed on the main thread because the handler touches the adapter; the subscription goes
     * through addDisposable.
     */
    private fun subscribeFollowEvents() {
        addDisposable(
                EventBus.getDefault().toObservable(FollowEvent::class.java).observeOn(UiSchedulers.mainThread())
                        .subscribe { updateFollowStatus(this@GroupMembersActivity, it) })
    }

}
