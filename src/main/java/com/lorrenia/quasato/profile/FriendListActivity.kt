/*
 * Shows one user's friends as a paged list that reloads as search text changes, and lets the user
 * follow, chat with or open each friend. onCreate calls init, which wires the views, the row
 * actions, the scroll listener and the follow-event subscription, then bindLoadMore requests the
 * first page into refreshCallback. Every response passes through convertModel, which saves the
 * next-page cursor in pagingCallback. loadMore runs only while that cursor exists and loading is
 * false, and it appends results through loadMoreCallback. Both callbacks, the follow handlers and
 * updateList share the items list, and updateList sends the adapter a copy with a loading row
 * added when more pages remain.
 */
package com.lorrenia.quasato.profile

import functions.Consumer
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.NoContentView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import contract.FollowerViewer
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.utils.OnlineUtils as LiveRoomUtils
import com.lorrenia.quasato.profile.binder.UserFollowBinder
import com.lorrenia.quasato.profile.presenter.FriendPresenter
import com.lorrenia.quasato.user.component.FollowStates.FollowState
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.FriendListModel
import com.lorrenia.quasato.util.ActivityUtils
import keyboard.KeyboardUtils
import contract.FriendBasePresenter as FriendListPresenter
import feed.ListViewHolder
import feed.TrendFeedType
import fz.EventBus
import app.session.UserManager
import qy.ResponseCallback
import chat.ChatShareSender
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import profile.ProfileUpdateEvent
import yl0.AndroidSchedulers

class FriendListActivity : MVPActivity<FriendListPresenter, FollowerViewer>(), FollowerViewer {

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.rv_friend)
    private val noContentView: NoContentView by bindView(R.id.view_no_content)
    private val searchEdit: EditText by bindView(R.id.et_search)

    /**
     * Falls back to the signed-in user's id when the intent has no "request_user_id" extra.
     */
    private val requestUserId: String? by lazy {
        intent.getStringExtra("request_user_id") ?: UserManager.getCurrentUserId()
    }

    /**
     * Holds the next-page cursor taken from each response in convertModel. When it is null,
     * loadMore does nothing. When it is null or empty, updateList adds no loading row.
     */
    private var pagingCallback: String? = null
    /**
     * Stops the scroll listener from starting a second page request. loadMore and
     * showLoadingIfFirst set it, and onComplete of both callbacks and stopLoading clear it.
     */
    private var loading = false
    /**
     * Stays true until the first response ends, and only while it is true does showLoadingIfFirst
     * show the spinner.
     */
    private var firstLoad = true
    private val adapter: UserFollowBinder by lazy(FollowerAdapterFactory)
    /**
     * This list is shared by both callbacks, the follow handlers and updateList, while the adapter
     * only gets copies through updateList.
     */
    private val items: ArrayList<Any> by lazy(EmptyItemsFactory)
    private val loadMoreModel: LoadMoreAdapter.LoadMoreModel by lazy(LoadingItemFactory)
    private val loadingView: LoadingView2 by lazy { LoadingView2(this@FriendListActivity) }
    private val listHolder: ListViewHolder by lazy(PagingHelperFactory)
    /**
     * Keeps rows in step with follow changes made elsewhere, and init subscribes it.
     */
    private val followEventConsumer: Consumer<FollowEvent> = Consumer { e ->
        onFollowEvent(e)
    }

    /**
     * Handles a first-page result from bindLoadMore or from a search change, and it replaces items
     * rather than appending to them.
     */
    private val refreshCallback = object : ResponseCallback<ArrayList<FollowState>>() {
        override fun onError(code: Int, message: String?) {
            // Both error and failure end the first-load state and swap the list for the empty
            // view.
            stopLoading()
            recyclerView.visibility = View.GONE
            val string = message
                    ?: getString(R.string.tip_unknown_error)
            ToastUtils.showShort(string)
            noContentView.showNoContentWithLogo(getString(R.string.share_to_friend_no_friend),
                    getString(R.string.share_to_friend_no_friend))
        }

        override fun onComplete() {
            loading = false
        }

        override fun onFailure(tr: Throwable) {
            stopLoading()
            recyclerView.visibility = View.GONE
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
            noContentView.showContent(getString(R.string.share_to_friend_no_friend),
                    getString(R.string.title_activity_find_friend))
        }

        override fun onSuccess(model: ArrayList<FollowState>) {
            items.clear()
            items.addAll(model)

            // An empty result clears the adapter and shows the empty text with a refresh button in
            // place of the list.
            if (items.isEmpty()) {
                recyclerView.visibility = View.GONE
                adapter.submitItems(ArrayList<Any>())
                noContentView.showText(getString(R.string.share_to_friend_no_friend))
                noContentView.showRefreshButton()
            } else {
                noContentView.hide()
                recyclerView.visibility = View.VISIBLE
                listHolder.updateItems(items, true)
                updateList()
            }
            // Runs after both branches, so the spinner and the first-load flag clear even when no
            // friends come back.
            stopLoading()
        }
    }

    /**
     * Appends a later page, and its errors only show a toast while leaving the shown rows as they
     * are.
     */
    private val loadMoreCallback = object : ResponseCallback<ArrayList<FollowState>>() {
        override fun onError(code: Int, message: String?) {
            ToastUtils.showShort(message ?: getString(R.string.tip_unknown_error))
        }

        override fun onComplete() {
            loading = false
        }

        override fun onFailure(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
        }

        override fun onSuccess(model: ArrayList<FollowState>) {
            items.addAll(model)
            // If the first page and this page are both empty, nothing is pushed to the list holder
            // or the adapter.
            if (items.isNotEmpty()) {
                listHolder.updateItems(items, false)
                updateList()
            }
        }
    }

    override fun getPageName() = "follower_page"

    private fun init() {
        // Without an id to query, the screen shows an error and finishes.
        if (requestUserId.isNullOrEmpty()) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.tip_unknown_error))
            finish()
        }

        setupSearch()

        listHolder.setPageKey(TrendFeedType.FOLLOWERS_PAGE.key)
        listHolder.bindRecyclerView(recyclerView)

        noContentView.setNoContentText(getString(R.string.share_to_friend_no_friend))
        noContentView.setButtonContent(getString(R.string.title_activity_find_friend))
        noContentView.refreshButton.style = QuasaToButton.ButtonStyle.getStyleIcon()
        noContentView.setImgLogo(R.drawable.iv_empty_icon)
        noContentView.setButtonTypeface(Typeface.DEFAULT)
        noContentView.setButtonPadding(ResourceUtils.dp(16), ResourceUtils.dp(8),
                ResourceUtils.dp(16), ResourceUtils.dp(8))
        // The empty view's button opens the find-friend deep link.
        noContentView.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(v: View) {
                DeeplinkRouter
                        .open(this@FriendListActivity, DeepLinks.getFindFriendUrl())
            }
        })
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        adapter.listener = (object : UserFollowBinder.UserActionListener {
            override fun onInsideUserAction(model: InsideUserModel?) {
                // A null model is ignored and no chat opens.
                model?.run {
                    ChatShareSender.openChat(
                            this@FriendListActivity,
                            this.toUserModel(),
                            "message",
                            null
                    )
                }
            }

            override fun onFollowClick(userID: String) {
                // The follow is sent with the tag "follower_list", and onFollowEvent ignores
                // events with that tag, so onSuccess below updates the row.
                UserManager.followUser("follower_list", userID)
                        .subscribe(object : ResponseCallback<FollowResponseBean>() {
                            override fun onError(code: Int, message: String?) {
                                ToastUtils
                                        .showShort(message ?: getString(R.string.follow_fail))
                            }

                            override fun onComplete() {
                            }

                            override fun onFailure(tr: Throwable) {
                                ToastUtils
                                        .showShort(ResourceUtils.getString(R.string.network_error))
                            }

                            override fun onSuccess(bean: FollowResponseBean?) {
                                ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))
                                // Matching uses contains rather than equality, so id "12" also
                                // matches a row "123". Only the first match is marked and redrawn.
                                val item = items.firstOrNull {
                                    it is FollowState && it.userID.orEmpty().contains(userID)
                                }
                                if (item != null) {
                                    (item as? FollowState)?.let {
                                        it.isFollow = true
                                    }
                                    adapter.updateItem(item)
                                }

                            }

                        })

            }

            override fun onUserClick(userID: String) {
                ActivityUtils.openUserProfile(
                        this@FriendListActivity,
                        userID,
                        LogRecordBean(
                                pageName,
                                sourceName,
                                0
                        )
                )
            }

            override fun onJoinRoom(roomStatus: String?, roomId: String?) =
                    LiveRoomUtils.canJoin(roomStatus, roomId)

            override fun onReportEvent(a: String?, b: String?, c: String?) {
                LiveRoomUtils.joinRoom(this@FriendListActivity, a, b, c, "native_follower")
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = this@FriendListActivity.recyclerView.layoutManager as LinearLayoutManager
                // For example, with 20 items and the last visible at position 17, 20 <= 17 + 3
                // holds and loadMore runs. At position 16 it does not.
                val totalCount = layoutManager.itemCount
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // Fetch the next page once the last visible item is within three of the end.
                if (!loading && totalCount <= lastVisible + 3) {
                    loadMore()
                }
            }
        })

        recyclerView.adapter = adapter
        addDisposable(UserManager.observeFollowEvents().subscribe(followEventConsumer))

        bindLoadMore()
    }

    /**
     * Asks for the first page with an empty second argument. The spinner appears only if no
     * response has arrived within 700 ms.
     */
    private fun bindLoadMore() {
        postShowLoading()
        // The rows are pushed again only when there are items and updateItems reports true.
        listHolder.setRefreshCallback { updated ->
            if (items.isNotEmpty() && listHolder.updateItems(items, updated)) {
                updateList()
            }
        }
        presenter.fetchFriends(requestUserId.orEmpty(), "")
                .map { convertModel(it) }
                .subscribe(refreshCallback)
    }

    private fun loadMore() {
        // With no cursor there is no further page, so nothing is requested and loading stays
        // false.
        val callback = pagingCallback ?: return
        loading = true
        // Each call replaces the load-more callback before the request starts.
        listHolder.setLoadMoreCallback { updated ->
            if (items.isNotEmpty() && listHolder.updateItems(items, updated)) {
                updateList()
            }
        }
        presenter.fetchMoreFriends(callback)
                .map { convertModel(it) }
                .subscribe(loadMoreCallback)
    }


    /**
     * Runs for first pages, search results and later pages alike. So the cursor always comes from
     * the latest response, and a search resets it.
     */
    private fun convertModel(model: FriendListModel): ArrayList<FollowState> {
        pagingCallback = model.callback
        return presenter.convertUsers(model)
    }

    private fun onFollowEvent(event: FollowEvent) {
        // Events tagged "follower_list" come from this screen's own follow button, which already
        // updates its row.
        if (event.tag != "follower_list") {
            // Uses the same contains matching as onFollowClick but redraws every row, not just the
            // changed one.
            val item = items.firstOrNull {
                it is FollowState && it.userID.orEmpty().contains(event.userID)
            }
            if (item is FollowState) {
                item.isFollow = event.isFollow
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun postShowLoading() {
        // If the first response arrives within 700 ms, stopLoading has already cleared firstLoad
        // and the spinner never shows.
        recyclerView.postDelayed({ this.showLoadingIfFirst() }, 700)
    }

    private fun showLoadingIfFirst() {
        if (firstLoad) {
            // Setting loading stops scrolling from triggering loadMore while the first page is
            // pending.
            loading = true
            loadingView.show()
        }
    }

    /**
     * Only refreshCallback calls this, so later pages never touch firstLoad or the spinner.
     */
    private fun stopLoading() {
        firstLoad = false
        loading = false
        loadingView.hide()
    }

    /**
     * Builds a new list on each call. For example, 15 friends plus a non-empty cursor submit 16
     * entries, with the loading row last.
     */
    private fun updateList() {
        ArrayList<Any>().also {
            it.addAll(items)
            if (!pagingCallback.isNullOrEmpty()) {
                it.add(loadMoreModel)
            }
        }.also {
            adapter.submitItems(it)
        }
    }

    override fun createPresenter() = FriendPresenter()

    fun setupSearch() {
        // Every text change, including clearing the field, requests the first page again with the
        // current text. The result replaces items through refreshCallback.
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                presenter.fetchFriends(requestUserId.orEmpty(), s.toString())
                        .map { convertModel(it) }
                        .subscribe(refreshCallback)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        searchEdit.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            onEditorAction(actionId)
        }
    }

    private fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With empty text the search key is not consumed.
            if (searchEdit.text == null || searchEdit.text.isEmpty()) return false

            // The search key sends the text to presenter.setRemark, not to the list query, which
            // the text watcher already handles.
            presenter.setRemark(requestUserId.orEmpty(), searchEdit.text.toString())

            KeyboardUtils.hideSoftInput(this)
            // Returning true consumes the search action, while other actions fall through as
            // unhandled.
            return true
        }
        return false
    }

    private fun subscribeRefreshEvents() {
        // Each ProfileUpdateEvent on the bus redraws all rows on the main thread.
        addDisposable(EventBus.getDefault()
                .toObservable(ProfileUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    adapter.notifyDataSetChanged()
                }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)
        // init reads views from the layout, so it runs after setContentView.
        init()
        subscribeRefreshEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        listHolder.release()
    }
}
