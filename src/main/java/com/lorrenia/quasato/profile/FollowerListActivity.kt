/*
 * Shows a paged list of the followers of the user whose id comes from the launching intent, with
 * an empty-state view whose button opens the find-friend link. init wires the views, the adapter
 * listener and the scroll listener, then loadFirstPage asks the presenter for the first page.
 * Every page response first passes through onFollowListLoaded, which stores the paging cursor in
 * callback before the rows reach the page callbacks. The scroll listener requests later pages
 * through loadNextPage, which stops once no cursor remains. The items list is the shared state:
 * both page callbacks fill it, refreshFooter copies it into the adapter, and follow events and
 * follow responses search it to change a row's follow flag.
 */
package com.lorrenia.quasato.profile

import io.reactivex.functions.Consumer as e_2
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import chat.ChatShareSender
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.NoContentView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.utils.OnlineUtils as RoomUtils
import com.lorrenia.quasato.profile.binder.UserFollowBinder
import com.lorrenia.quasato.profile.presenter.FollowerPresenter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowListModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.util.ActivityUtils
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import subscriber.UserUpdateEvent
import feed.ListViewHolder
import feed.TrendFeedType
import com.lorrenia.quasato.user.UserManager as RxEventBusHolder
import contract.FollowerBasePresenter as FollowerListPresenter
import contract.FollowerViewer as FollowerListViewer
import network.ResponseCallback

class FollowerListActivity : MVPActivity<FollowerListPresenter, FollowerListViewer>(), FollowerListViewer {

    /**
     * Paging cursor from the last loaded page. loadNextPage does nothing while it is null, and
     * refreshFooter adds the footer only while it is non-empty.
     */
    private var callback: String? = null
    /**
     * Keeps the scroll listener from starting a second request. showPendingLoading and
     * loadNextPage set it; finishFirstLoad and each page callback's onFinish clear it.
     */
    private var isLoadingMore = false
    /**
     * Stays true until the first page succeeds or fails, so a delayed showPendingLoading that runs
     * after that shows nothing.
     */
    private var isFirstLoad = true
    /**
     * The extra is tried first, so the link path is read only when the extra is absent.
     */
    private val requestUserId: String? by lazy {
        // Its link (sm://followers/<id>) carries the id as its path.
        intent.getStringExtra("request_user_id") ?: intent.data?.lastPathSegment
    }

    /**
     * Holds only loaded rows and never the footer, because refreshFooter hands the adapter a
     * separate copy.
     */
    private val items: MutableList<Any> by lazy {
        arrayListOf<Any>()
    }
    private val loadingItem: LoadMoreAdapter.LoadMoreModel by lazy {
        LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.loading))
    }
    private val adapter: UserFollowBinder by lazy {
        UserFollowBinder(true)
    }

    private val loadingView: LoadingView2 by lazy {
        LoadingView2(this)
    }

    private val listViewHolder: ListViewHolder by lazy {
        ListViewHolder.create()
    }
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val rvFollower: RecyclerView by bindView(R.id.rv_follower)
    private val noContentView: NoContentView by bindView(R.id.view_no_content)

    /**
     * Kept as a field so that this one consumer instance is passed to the follow-event
     * subscription in init.
     */
    private val followEventConsumer = e_2<FollowEvent> {
        onFollowEvent(it)
    }

    private val firstPageCallback = object : ResponseCallback<ArrayList<FollowStates.FollowState>>() {

        // Server failures hide the list and show the empty state with a logo. Network errors below
        // use showContent instead.
        override fun onFailure(code: Int, message: String?) {
            finishFirstLoad()
            rvFollower.visibility = View.GONE
            ToastUtils.showShort(message ?: getString(R.string.tip_unknown_error))
            noContentView.showNoContentWithLogo(
                getString(R.string.title_activity_find_friend),
                getString(R.string.title_activity_find_friend)
            )
        }

        override fun onFinish() {
            isLoadingMore = false
        }

        override fun onNetError(tr: Throwable) {
            finishFirstLoad()
            rvFollower.visibility = View.GONE
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            noContentView.showContent(
                getString(R.string.title_activity_find_friend),
                getString(R.string.title_activity_find_friend)
            )
        }

        // Replaces the list rather than appending to it, so loading the first page again does not
        // duplicate rows. An empty result also clears the adapter before showing the empty text.
        override fun onSuccess(model: ArrayList<FollowStates.FollowState>) {
            items.clear()
            items.addAll(model)

            if (items.isEmpty()) {
                rvFollower.visibility = View.GONE
                adapter.submitItems(arrayListOf())
                noContentView.showText(getString(R.string.title_activity_find_friend))
            } else {
                noContentView.hide()
                rvFollower.visibility = View.VISIBLE
                listViewHolder.fillAds(items, true)
                refreshFooter()
            }
            // Called in both branches, so the loading view is dismissed and the delayed spinner is
            // cancelled whatever the result.
            finishFirstLoad()
        }
    }

    private val nextPageCallback =
        object : ResponseCallback<ArrayList<FollowStates.FollowState>>() {
            // Only a toast is shown; items, the cursor and the footer stay as they were.
            override fun onFailure(code: Int, message: String?) {
                ToastUtils.showShort(message ?: getString(R.string.tip_unknown_error))
            }

            override fun onFinish() {
                isLoadingMore = false
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            }

            override fun onSuccess(model: ArrayList<FollowStates.FollowState>) {
                // New rows are appended, then fillAds runs with false. The footer is rebuilt,
                // which drops it once the new cursor is empty.
                items.addAll(model)
                if (items.isNotEmpty()) {
                    listViewHolder.fillAds(items, false)
                    refreshFooter()
                }
            }
        }

    /**
     * Ends the first-load phase. dismiss is called even when the delayed loading view was never
     * shown.
     */
    private fun finishFirstLoad() {
        isFirstLoad = false
        isLoadingMore = false
        loadingView.dismiss()
    }

    /**
     * Also sets isLoadingMore, so no next-page request can start while the first-page spinner is
     * visible.
     */
    private fun showPendingLoading() {
        if (isFirstLoad) {
            isLoadingMore = true
            loadingView.show()
        }
    }

    // Only shows the loading view if the first page has not arrived after a short delay
    private fun delayShowLoading() {
        // The callback is posted on the RecyclerView with a 700 ms delay. A first page that
        // arrives sooner clears isFirstLoad, and the posted call then does nothing.
        rvFollower.postDelayed({
            showPendingLoading()
        }, 700L)
    }

    private fun loadFirstPage() {
        delayShowLoading()
        // fillAds is re-run with the flag the holder passes in, and the footer is rebuilt only
        // when fillAds returns true.
        listViewHolder.setRefreshCallback {
            if (items.isNotEmpty()) {
                if (listViewHolder.fillAds(items, it)) {
                    refreshFooter()
                }
            }
        }
        // A null id is sent as an empty string. The map step stores the new cursor before
        // onSuccess runs, so refreshFooter there already sees it.
        presenter.fetchFollowers(requestUserId ?: "")
            .map {
                onFollowListLoaded(it)
            }
            .subscribe(firstPageCallback)
    }

    private fun loadNextPage() {
        // A local copy is taken. Returning here leaves isLoadingMore false, so the scroll listener
        // keeps calling in without sending anything.
        val callback = this.callback ?: return
        // Set before the request so that further scroll events do not resend it;
        // nextPageCallback.onFinish clears it.
        this.isLoadingMore = true
        listViewHolder.setLoadMoreCallback {
            if (items.isNotEmpty()) {
                if (listViewHolder.fillAds(items, it)) {
                    refreshFooter()
                }
            }
        }
        presenter.fetchMoreFollowers(callback)
            .map {
                onFollowListLoaded(it)
            }
            .subscribe(nextPageCallback)
    }

    /**
     * Must run before the page callback, because both footer logic and paging read callback.
     */
    private fun onFollowListLoaded(model: FollowListModel): ArrayList<FollowStates.FollowState> {
        this.callback = model.callback
        return this.presenter.convertUsers(model)
    }

    private fun onFollowEvent(event: FollowEvent) {
        // Events tagged follower_list come from this screen's own follow calls in onUserClick, and
        // FollowResponseCallback already updates those rows. Only the first row whose id contains
        // the event's id is changed.
        if (event.tag != "follower_list") {
            val selectItem = items.find {
                if (it is FollowStates.FollowState) {
                    it.userID.orEmpty().contains(event.userID)
                } else {
                    false
                }
            }

            if (selectItem != null && selectItem is FollowStates.FollowState) {
                selectItem.isFollow = event.isFollow
                // The row's position is not looked up, so the whole list is redrawn.
                adapter.notifyDataSetChanged()
            }

        }

    }

    private fun onUserUpdated() {
        adapter.notifyDataSetChanged()
    }

    override fun createPresenter(): FollowerListPresenter {
        return FollowerPresenter()
    }

    override fun getPageName(): String = "follower_page"

    /**
     * The disposable goes through addDisposable, so its lifetime is tied to the activity's other
     * subscriptions.
     */
    private fun observeFollowUpdates() {
        addDisposable(
            EventBus.getDefault().toObservable(UserUpdateEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe { onUserUpdated() }
        )
    }

    // Appends the loading footer while more pages remain
    private fun refreshFooter() {
        // The copy keeps loadingItem out of items, so both the page callbacks and find only ever
        // see follower rows.
        val newItems = arrayListOf<Any>()
        newItems.addAll(items)
        if (!callback.isNullOrEmpty()) {
            newItems.add(loadingItem)
        }

        adapter.submitItems(newItems)
    }

    private fun init() {
        // finish is called, but the rest of init still runs, including loadFirstPage.
        if (requestUserId.isNullOrEmpty()) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.tip_unknown_error))
            finish()
        }
        // The page key is set before the RecyclerView is bound to the holder.
        listViewHolder.setPageKey(TrendFeedType.FOLLOWERS_PAGE.key)
        listViewHolder.bindRecyclerView(rvFollower)
        noContentView.setNoContentText(getString(R.string.title_activity_find_friend))
        noContentView.setButtonContent(getString(R.string.title_activity_find_friend))
        noContentView.refreshButton.style = QuasaToButton.ButtonStyle.getStyleRound()
        noContentView.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                DeeplinkRouter.open(
                    this@FollowerListActivity,
                    DeepLinks.getFindFriendUrl()
                )
            }
        })
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        adapter.listener = (object : UserFollowBinder.UserActionListener {
            override fun onUserClick(userID: String) {
                // This handler sends a follow request tagged follower_list for the clicked user,
                // while onFollowClick below opens that user's profile.
                RxEventBusHolder.follow(
                    "follower_list",
                    userID
                )
                    .subscribe(FollowResponseCallback(userID))
            }

            override fun onInsideUserAction(userModel: InsideUserModel?) {
                if (userModel != null) {
                    ChatShareSender.openChat(
                        this@FollowerListActivity,
                        userModel.toUserModel(),
                        "message",
                        null
                    )
                }
            }

            override fun onFollowClick(userID: String) {
                ActivityUtils.launchUserProfile(
                    this@FollowerListActivity,
                    userID,
                    LogRecordBean(getPageName(), getSourceName(), 0)
                )
            }

            // The result is passed back to the binder unchanged, including a null.
            override fun onJoinRoom(roomSource: String?, roomID: String?): Boolean? {
                return RoomUtils.canJoin(roomSource, roomID)
            }

            override fun onReportEvent(reportType: String?, offerID: String?, timeStamp: String?) {
                // Joins the room with the source label native_follower.
                RoomUtils.joinRoom(
                    this@FollowerListActivity,
                    reportType,
                    offerID,
                    timeStamp,
                    "native_follower"
                )
            }

        })
        val topLinearLayoutManager = LinearLayoutManager(this)
        rvFollower.layoutManager = topLinearLayoutManager
        rvFollower.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // itemCount includes the footer row. For example, with 20 items, a last visible
                // position of 17 gives 20 <= 20 and loads the next page, while 16 gives 20 <= 19
                // and does not.
                val layoutManager = rvFollower.layoutManager as LinearLayoutManager
                val countAll = layoutManager.itemCount
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // Load the next page once the list is scrolled to within three items of its end
                if (!isLoadingMore && countAll <= lastPosition + 3) {
                    loadNextPage()
                }
            }
        })
        // The adapter is attached after its listener and the scroll listener are set, and
        // loadFirstPage runs last, once all of this wiring is done.
        rvFollower.adapter = adapter
        addDisposable(
            RxEventBusHolder.followEvents().subscribe(followEventConsumer)
        )
        loadFirstPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follower_list)
        init()
        // Subscribes after init. If init has already called finish, this still subscribes.
        observeFollowUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list holder is released after the base class has handled destruction.
        listViewHolder.release()
    }

    /**
     * Holds the id of the user a follow request was sent for, so that the matching row can be
     * found when the response arrives.
     */
    inner class FollowResponseCallback(private val userId: String) :
        ResponseCallback<FollowResponseBean>() {

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
        }

        override fun onSuccess(bean: FollowResponseBean?) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))
            // The first row whose id contains userId is marked as followed and then refreshed
            // alone through updateItem.
            val selectItem = items.find {
                if (it is FollowStates.FollowState) {
                    it.userID.orEmpty().contains(userId)
                } else {
                    false
                }
            }
            if (selectItem != null) {
                if (selectItem is FollowStates.FollowState)
                    selectItem.isFollow = true
                adapter.updateItem(selectItem)
            }
        }

        override fun onFailure(code: Int, message: String?) {
            // The server message is shown when present, otherwise the generic follow-failure text.
            ToastUtils.showShort(message ?: getString(R.string.follow_fail))
        }
    }

}
