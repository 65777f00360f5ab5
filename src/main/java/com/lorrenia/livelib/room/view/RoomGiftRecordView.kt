/*
 * Shows a paged list of gift records in a pull-to-refresh RecyclerView inside a
 * RoomVerticalSwitchLayout. init registers a LiveGiftRecordComponent whose follow clicks go to
 * trackFollowClick, binds the views, attaches the list and refresh layout to a LoadMoreHelper2,
 * and routes that helper's refresh and load-more callbacks to loadRecords. loadRecords requests
 * the current page from the gift record service and, on the main thread, resets the helper, then
 * replaces or appends adapter rows and toggles the empty view. The page counter is state shared
 * across calls: a refresh resets it to 1 and each response with a positive page overwrites it.
 * FollowCallback marks every row with the followed uid as followed.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.GiftRecordDescInfo
import com.lorrenia.livelib.component.LiveGiftRecordComponent
import com.lorrenia.livelib.room.dialog.LiveGiftRecordDescDialog
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.online.bean.GiftRecordInfo
import com.lorrenia.quasato.online.smgateway.bean.response.LiveGiftRecordRes
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import refresh.LoadMoreHelper as LoadMoreHelper2
import callback.CommonResCallback
import scheduler.Schedulers
import subscriber.ApiSubscriber
import locator.LiveServiceLocator

class RoomGiftRecordView : RoomVerticalSwitchLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var refreshLayout: SwipeRefreshLayout? = null
    private var infoButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: STLoadingViewOptimized? = null
    private var emptyView: TextView? = null
    private var notchView: View? = null

    private val adapter = LegoAdapter()
    /**
     * Created on first access, which happens inside init, so the helper exists before any listener
     * is set on it.
     */
    private val refreshHelper by lazy { createRefreshHelper() }

    /**
     * Page sent with the next request; reset to 1 on refresh and replaced by the page field of
     * each response that has one above zero.
     */
    private var page = 1
    /**
     * Handed to the description dialog; the as? cast yields null if this list is not an ArrayList.
     */
    private var records: List<GiftRecordDescInfo> = ArrayList()

    private var descDialog: LiveGiftRecordDescDialog? = null
    /**
     * Null when the context is not a FragmentActivity, in which case tapping the info button
     * builds a dialog but never shows it.
     */
    private val activity: FragmentActivity? = context as? FragmentActivity

    init {
        // Every follow click from a row is reported with the same fixed event key.
        adapter.x(LiveGiftRecordComponent { item ->
            trackFollowClick(item, FIREBASE_KEY_FOLLOW_CLICK)
        })

        // Must run before recyclerView is read below; otherwise the let block is skipped and the
        // helper is never attached to the list or refresh layout.
        bindViews()

        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = adapter

            refreshHelper.attachRecyclerView(rv)
            refreshHelper.attachRefreshLayout(refreshLayout)
        }
        // Set outside the let block, so the listener is registered even when the RecyclerView was
        // not found.
        refreshHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
            override fun onRefresh() {
                loadRecords(true)
            }

            override fun onLoadMore() {
                loadRecords(false)
            }
        })
    }

    override fun setContentOffset(notchTop: Int) {
        notchView?.setLayoutHeight(notchTop)
    }

    private fun bindViews() {
        notchView = findViewById(R.id.eh)
        adapter.D(true)
        val layout = findViewById<SwipeRefreshLayout>(R.id.Ae)
        layout.setColorSchemeResources(com.lorrenia.quasato.shared.view.R.color.b)
        refreshLayout = layout
        infoButton = findViewById(R.id.l5)
        recyclerView = findViewById(R.id.ve)
        loadingView = findViewById(R.id.Rc)
        emptyView = findViewById(R.id.Kc)
        infoButton?.setOnClickListener {
            // A new dialog is built on each tap, replacing the previous reference.
            descDialog = LiveGiftRecordDescDialog.newInstance(records as? ArrayList<GiftRecordDescInfo>)
            activity?.supportFragmentManager?.let { fm ->
                descDialog?.showFragment(fm, "LiveGiftRecordDescDialog")
            }
        }
    }

    private fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    private fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * Runs first in both the success and error paths, so the spinner, loading row and load-more
     * state are reset whatever the outcome; the success path may then turn load-more off again.
     */
    private fun finishRefreshing() {
        refreshHelper.stopRefreshing()
        refreshHelper.hideLoadingItem()
        refreshHelper.setEmptyState(true)
        refreshHelper.setLoadMoreEnabled(true)
    }

    fun loadRecords(isRefresh: Boolean) {
        // While a load is already running, load-more is turned off so scrolling cannot queue
        // another page; a refresh still goes ahead.
        if (refreshHelper.isLoading) {
            refreshHelper.setLoadMoreEnabled(false)
        }
        if (refreshHelper.isEmptyState) {
            refreshHelper.setEmptyState(false)
        }
        if (isRefresh) {
            page = 1
        }

        // If the locator returns no service, nothing is requested and the helper keeps the states
        // set above.
        LiveServiceLocator.giftRecordService()?.getGiftRecords(page, object : CommonResCallback<LiveGiftRecordRes>() {
            override fun onSuccess(res: LiveGiftRecordRes?) {
                // Results are posted to the main thread before views or the adapter are touched.
                Schedulers.mainThread().post {
                    finishRefreshing()
                    // A null response clears the rows only on refresh; a failed load-more keeps
                    // what is shown, and page is left unchanged.
                    if (res == null) {
                        if (isRefresh) {
                            adapter.u().clear()
                        }
                        return@post
                    }

                    if (res.recordList?.isNotEmpty() == true) {
                        hideEmptyView()
                        if (isRefresh) {
                            adapter.u().clear()
                        }
                        res.recordList?.let {
                            if (isRefresh) {
                                // On refresh the new list is passed to q and the list scrolls back
                                // to the top; on load-more the rows are appended and the whole
                                // adapter is redrawn.
                                adapter.q(it)
                                recyclerView?.scrollToPosition(0)
                            } else {
                                adapter.u().addAll(it)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // An empty page during load-more leaves the current rows and the empty
                        // view as they are.
                        if (isRefresh) {
                            showEmptyView()
                        }
                    }

                    // Example: a response with page 3 enables load-more and the next onLoadMore
                    // requests page 3. A page of 0 or less disables load-more only when rows
                    // exist; with none, it stays enabled from finishRefreshing.
                    if (res.page > 0) {
                        refreshHelper.setLoadMoreEnabled(true)
                        page = res.page.toInt()
                    } else {
                        if (adapter.u().size > 0) {
                            refreshHelper.setLoadMoreEnabled(false)
                        }
                    }
                }
            }

            override fun onError(retCode: Int, msg: String?) {
                Schedulers.mainThread().post {
                    finishRefreshing()
                    // A failed refresh shows the empty view only if there are no rows; older rows
                    // stay visible otherwise.
                    if (isRefresh && adapter.u().size <= 0) {
                        showEmptyView()
                    }
                }
            }
        })
    }

    private fun trackFollowClick(info: GiftRecordInfo?, event: String) {
        // A missing uid is sent as "0"; the callback keeps a reference to this view so it can
        // update rows after the response.
        UserManager.followUser("RoomGiftRecordView", (info?.userInfo?.uid ?: 0L).toString(), event).a(FollowCallback(event, info, this))
    }

    private fun createRefreshHelper(): LoadMoreHelper2 {
        return LoadMoreHelper2()
    }

    override fun createContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.S2, this, false)
    }

    companion object {
        private const val FIREBASE_KEY_FOLLOW_CLICK = "live_liveroomgiftrecord_follow_click"
    }

    /**
     * Success tracks the event, shows a toast, then marks the clicked item and each GiftRecordInfo
     * row with the same uid as followed before redrawing. Network errors are silent; API errors
     * show the message, or a fallback string when NumberFormatUtils.isEmpty reports it empty.
     */
    class FollowCallback(private val event: String, private val info: GiftRecordInfo?, private val view: RoomGiftRecordView): ApiSubscriber<FollowResponseBean>() {
        override fun onFinish() {}

        override fun onSuccess(model: FollowResponseBean) {
            AnalyticsTracker2.track(event)
            ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.il)
            info?.isFollow = true
            // One user can appear in several rows, so all matching rows are updated rather than
            // just the clicked one.
            view.adapter.u()?.forEach { item ->
                if (item is GiftRecordInfo) {
                    if (item.userInfo?.uid == info?.userInfo?.uid) {
                        item.isFollow = true
                    }
                }
            }
            view.adapter.notifyDataSetChanged()
        }

        override fun onNetError(tr: Throwable) {}

        override fun onApiError(code: Int, message: String) {
            val errorMsg = if (NumberFormatUtils.isEmpty(message)) {
                ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.gl)
            } else {
                message
            }
            ToastUtils.showToast(errorMsg)
        }
    }
}
