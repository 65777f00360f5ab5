/*
 * Shows a paged list of the users that one user follows, loaded through the presenter. onCreate
 * sets the layout, then init wires the empty-state view, toolbar, row listener, scroll listener
 * and follow-event subscription before loadFirstPage starts the first request. Each page response
 * stores callback as the cursor for the next page. items holds the loaded rows, and refreshList
 * copies them into the adapter, adding loadingItem while that cursor is non-empty. The loading
 * flag keeps the scroll listener from starting another request while one is pending, and
 * listAdapter is handed items through fillAds so it can ask for a resubmit.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.NoContentView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.utils.OnlineUtils
import com.lorrenia.quasato.profile.binder.UserFollowBinder
import com.lorrenia.quasato.profile.presenter.FolloweePresenter
import com.lorrenia.quasato.user.component.FollowStates.FollowState
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.util.ActivityUtils
import contract.FolloweeBasePresenter as MvpPresenter
import contract.FolloweeViewer as MvpView
import feed.ListViewHolder
import feed.TrendFeedType
import eventbus.EventBus
import network.ResponseCallback
import chat.ChatShareSender
import subscriber.UserUpdateEvent
import rx.RxSchedulers

class FolloweeListActivity : MVPActivity<MvpPresenter, MvpView>(), MvpView {
    /**
     * Read once on first access. A null or empty value makes init finish the activity, and
     * comparing it with the current user decides the adapter flag and whether follow events apply.
     */
    private val requestUserId: String? by lazy {
        // Its link (sm://followees/<id>) carries the id as its path.
        this.intent.getStringExtra("request_user_id") ?: this.intent.data?.lastPathSegment
    }
    /**
     * Set from every page response before conversion: null stops loadNextPage, and null or empty
     * drops the loading footer in refreshList.
     */
    private var callback: String? = null
    /**
     * Set by loadNextPage and the delayed spinner, and cleared by finishLoading and both
     * callbacks' onComplete; the scroll listener reads it.
     */
    private var loading = false
    /**
     * Holds only loaded rows; loadingItem is never stored here, only appended to the copy built in
     * refreshList.
     */
    private val items: MutableList<Any> by lazy { ArrayList<Any>() }
    private val loadingItem by lazy {
        LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.loading))
    }
    private val adapter: UserFollowBinder by lazy {
        // Passes true when the list belongs to someone other than the signed-in user.
        UserFollowBinder(UserManager.getUserId() != requestUserId)
    }
    private val loadingView: LoadingView2 by lazy {
        LoadingView2(this)
    }
    /**
     * Stays true until the first page succeeds or fails, so a response arriving within 700 ms
     * keeps the delayed spinner from ever showing.
     */
    private var firstLoad = true
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.rv_followee)
    private val noContentView: NoContentView by bindView(R.id.view_no_content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followee_list)
        init()
        subscribeUserUpdates();
    }

    private val listAdapter by lazy {
        ListViewHolder.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        listAdapter.release()
    }

    /**
     * Arms the delayed spinner, then registers a refresh hook: when listAdapter reports back and
     * fillAds returns true for non-empty items, the list is resubmitted.
     */
    private fun loadFirstPage() {
        scheduleAutoLoad()
        listAdapter.setRefreshCallback {
            if (items.isNotEmpty()) {
                if (listAdapter.fillAds(items, it))
                    refreshList()
            }
        }

        presenter().fetchFollowees(requestUserId ?: "")
                .map {
                    callback = it.callback
                    presenter().convertUsers(it)
                }
                .subscribe(firstPageCallback)
    }

    /**
     * Does nothing before the first response, or after a response with no cursor. Setting loading
     * first stops further scroll events from queuing duplicate requests.
     */
    private fun loadNextPage() {
        if (callback == null) {
            return
        }
        loading = true
        listAdapter.setLoadMoreCallback {
            if (items.isNotEmpty()) {
                if (listAdapter.fillAds(items, it))
                    refreshList()
            }
        }

        presenter().fetchMoreFollowees(callback!!)
                .map {
                    callback = it.callback
                    presenter().convertUsers(it)
                }
                .subscribe(nextPageCallback)
    }

    private val firstPageCallback = object : ResponseCallback<ArrayList<FollowState>>() {

        // Replaces everything: an empty page clears the adapter and shows noContentView, and
        // otherwise fillAds gets true to mark a first page.
        override fun onSuccess(model: ArrayList<FollowState>) {
            items.clear()
            items.addAll(model)
            if (items.isEmpty()) {
                recyclerView.visibility = View.GONE
                adapter.submitItems(ArrayList())
                noContentView.show()
            } else {
                recyclerView.visibility = View.VISIBLE
                noContentView.hide()
                if (items.isNotEmpty()) {
                    listAdapter.fillAds(items, true)
                }
                refreshList()
            }
            finishLoading()
        }

        // Keeps items as they were but hides the list behind the find-friend empty state.
        override fun onFailure(error: Throwable) {
            finishLoading()
            showShort(ResourceUtils.getString(R.string.network_error))
            noContentView.showContent(getString(R.string.title_activity_find_friend), getString(R.string.title_activity_find_friend))
            recyclerView.visibility = View.GONE
        }

        override fun onError(code: Int, message: String?) {
            finishLoading()
            showShort(message ?: getString(R.string.tip_unknown_error))
            noContentView.showNoContentWithLogo(getString(R.string.title_activity_find_friend), getString(R.string.title_activity_find_friend))
            recyclerView.visibility = View.GONE
        }

        override fun onComplete() {
            loading = false
        }

    }

    private val nextPageCallback = object : ResponseCallback<ArrayList<FollowState>>() {

        // Appends to the existing rows, and fillAds gets false since this is not the first page;
        // failures below only show a toast.
        override fun onSuccess(model: ArrayList<FollowState>) {
            items.addAll(model)
            if (items.isNotEmpty()) {
                listAdapter.fillAds(items, false)
            }
            refreshList()
        }

        override fun onFailure(error: Throwable) {
            showShort(ResourceUtils.getString(R.string.network_error))
        }

        override fun onError(code: Int, message: String?) {
            showShort(message ?: getString(R.string.tip_unknown_error))
        }

        override fun onComplete() {
            loading = false
        }

    }

    /**
     * Ends the first load; clearing firstLoad also cancels the pending 700 ms spinner if it has
     * not fired yet.
     */
    private fun finishLoading() {
        firstLoad = false
        loading = false
        loadingView.hide()
    }

    private fun init() {
        // finish() only schedules the close, so the setup below still runs for this instance.
        if (requestUserId.isNullOrEmpty()) {
            showShort(ResourceUtils.getString(R.string.tip_unknown_error))
            finish()
        }

        listAdapter.setPageKey(TrendFeedType.FOLLOWING_PAGE.key)
        listAdapter.attachRecyclerView(recyclerView)

        noContentView.setNoContentText(getString(R.string.title_activity_find_friend))
        noContentView.setButtonContent(getString(R.string.title_activity_find_friend))
        noContentView.refreshButton.style = QuasaToButton.ButtonStyle.getStyleRound()
        noContentView.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                DeeplinkRouter.openDeepLink(this@FolloweeListActivity,
                        DeepLinks.getFindFriendUrl())
            }
        })

        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            this.finish()
        }
        // onUserClick follows the user through followUserById, while onFollowClick opens that
        // user's profile with a LogRecordBean built from this page's names.
        adapter.listener = object : UserFollowBinder.UserActionListener {
            override fun onReportEvent(roomId: String?, event: String?, trackingInfo: String?) {
                OnlineUtils.joinRoom(this@FolloweeListActivity, roomId, event, trackingInfo, "native_following")
            }

            override fun onUserClick(userID: String) {
                followUserById(userID)
            }

            override fun onInsideUserAction(model: InsideUserModel?) {
                model?.apply {
                    ChatShareSender.openChat(this@FolloweeListActivity, this.toUserModel(), "message", null)
                }
            }

            override fun onFollowClick(userID: String) {
                val recordModel = LogRecordBean(this@FolloweeListActivity.pageName, this@FolloweeListActivity.sourceName, 0)
                ActivityUtils.openUserProfile(this@FolloweeListActivity, userID, recordModel)
            }

            override fun onJoinRoom(roomType: String?, roomId: String?): Boolean {
                return OnlineUtils.canJoin(roomType, roomId)
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = this@FolloweeListActivity.recyclerView.layoutManager as LinearLayoutManager
                val nextItemCount = layoutManager.itemCount
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // itemCount includes the footer. With 19 users plus the footer, itemCount is 20,
                // and once the last visible position reaches 17 (17 + 3 >= 20) the next page is
                // requested.
                if (!loading && (lastPosition + 3) >= nextItemCount) {
                    loadNextPage()
                }
            }
        })
        recyclerView.adapter = adapter
        addDisposable(UserManager.followEvents().subscribe { event ->
            if (UserManager.isCurrentUser(requestUserId) && "following_list" != event.tag) {
                val following = items.find { it is FollowState && it.userID.orEmpty().contains(event.userID) }
                if (following != null && following is FollowState) {
                    following.isFollow = event.isFollow
                    items.remove(following)
                    refreshList()
                }
            }
        })

        loadFirstPage()
    }

    override fun createPresenter(): MvpPresenter {
        return FolloweePresenter()
    }

    override fun getPageName(): String {
        return "followee_page"
    }

    /**
     * Redraws every row on the main thread when a user update is posted; items and the cursor are
     * left unchanged.
     */
    private fun subscribeUserUpdates() {
        addDisposable(
                EventBus.getDefault().ofType(UserUpdateEvent::class.java)
                        .observeOn(RxSchedulers.main())
                        .subscribe { adapter.notifyDataSetChanged() }
        )
    }

    /**
     * Builds a fresh list on each call. For example, 20 items with a non-empty cursor give 21
     * entries, the last being loadingItem.
     */
    private fun refreshList() {
        val combineList = ArrayList<Any>()
        combineList.addAll(items)

        if (!callback.isNullOrEmpty()) {
            combineList.add(loadingItem)
        }

        adapter.submitItems(combineList)
    }

    private fun scheduleAutoLoad() {
        // Fires once after 700 ms; if the first page has not finished by then, it shows the
        // spinner and marks loading.
        recyclerView.postDelayed({
            if (firstLoad) {
                loading = true
                loadingView.show()
            }
        }, 700)
    }

    /**
     * On success, marks the first matching FollowState as followed and redraws only that row
     * through updateItem, with no full resubmit; nothing changes if no row matches.
     */
    private fun followUserById(userId: String) {
        UserManager.follow("following_list", userId).subscribe(object : ResponseCallback<FollowResponseBean>() {
            override fun onSuccess(model: FollowResponseBean?) {
                showShort(ResourceUtils.getString(R.string.follow_success))
                items.find { it is FollowState && it.userID.orEmpty().contains(userId) }?.let { item ->
                    if (item is FollowState) {
                        item.isFollow = true
                    }
                    adapter.updateItem(item)
                }
            }

            override fun onError(code: Int, message: String?) {
                showShort(message ?: ResourceUtils.getString(R.string.follow_fail))
            }

            override fun onFailure(error: Throwable) {
                showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onComplete() {

            }
        })
    }
}
