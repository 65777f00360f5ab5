/*
 * Shows the list of blocked users in MVP form. The activity sets up its views, asks the presenter
 * for the first page, and renders whatever the presenter sends back through the BlockedUserView
 * callbacks: loading, error, empty list, items, toasts and the unblock prompt. Paging follows
 * scrolling: when a scroll state change finds the adapter's loading-footer model as the last
 * visible row, the presenter is asked for more. Unblocking takes a round trip: a row tap calls
 * requestUnblock, the presenter calls back showUnblockConfirm, and the dialog's positive button
 * calls confirmUnblock without passing the user. The empty and error states share one
 * ErrorLoadingView and differ only in which of its sub-views are visible.
 */
package com.lorrenia.quasato.profile.blocklist

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.view.ErrorLoadingView
import animator.SlideItemAnimator

class BlockUserListActivity : MVPActivity<BlockedUserPresenter, BlockedUserView>(),
    BlockedUserView, BlockedUserAdapter.Callback {

    /**
     * These views are resolved on first access, so they must not be touched before setContentView
     * runs in onCreate.
     */
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.tool_bar)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }

    private val loadingView: STLoadingView by lazy {
        findViewById<STLoadingView>(R.id.loading_view)
    }


    private val errorLoadingView : ErrorLoadingView by lazy {
        findViewById<ErrorLoadingView>(R.id.error_loading_view)
    }

    /**
     * This activity is the adapter's callback, which routes row and unblock taps back here.
     */
    private val adapter: BlockedUserAdapterSet by lazy {
        BlockedUserAdapterSet(this)
    }

    /**
     * The dialog holds no reference to the user. Its positive button relies on the presenter still
     * holding the user passed to requestUnblock, and Cancel only dismisses the dialog.
     */
    private fun createUnblockDialog(title: String): SMAlertDialog {
        val dialogBuilder = SMAlertDialog.Builder(this)
        dialogBuilder.setTitleText(title)
        dialogBuilder.setPositiveButtonText(ResourceUtils.getString(R.string.block_users_list_unblock)) { _, _ ->
            presenter.confirmUnblock()
        }
        dialogBuilder.setNegativeButtonText(ResourceUtils.getString(R.string.CANCEL)) { dialog, _ ->
            dialog.dismiss()
        }
        dialogBuilder.setMessage(ResourceUtils.getString(R.string.unblock_user_dialog_content))
        return dialogBuilder.create()
    }

    override fun createPresenter(): BlockedUserPresenter = BlockedUserPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_user_list)
        // This must come after setContentView, because initViews performs the first lazy
        // findViewById lookups.
        initViews()
        presenter.loadFirstPage()
    }

    private fun initViews() {
        toolbar.setTitle(ResourceUtils.getString(R.string.block_users_list_title))
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Retry reuses the first-page load, which restarts the list rather than continuing it.
        errorLoadingView.setOnRefreshClickListener {
            presenter.loadFirstPage()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = SlideItemAnimator()
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This fires on scroll state transitions, not on every scrolled pixel. loadMore can
            // therefore be called again on each transition while the footer stays in view.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager
                if (layoutManager == null || layoutManager !is LinearLayoutManager) {
                    return
                }
                // The bounds checks guard the index lookup. findLastVisibleItemPosition returns -1
                // when nothing is laid out. With ten items and the footer at index 9, a last
                // visible position of 9 triggers loadMore, while 8 does nothing.
                val dataList = adapter.getItems()
                var lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Load the next page once the loading footer becomes visible
                if (lastVisibleItemPosition >= 0
                    && dataList != null
                    && (lastVisibleItemPosition < dataList.size)
                    && adapter.getItems()[lastVisibleItemPosition] is LoadingAdapter.LoadingModel) {
                    presenter.loadMore()
                }
            }
        })
    }

    /**
     * Both hide calls clear the same shared view, so neither the empty nor the error message stays
     * on screen under the spinner.
     */
    override fun showLoading() {
        hideErrorView()
        hideEmptyView()
        loadingView.visibility = View.VISIBLE
        loadingView.startLoading()
    }

    override fun hideLoading() {
        loadingView.stopLoading()
        loadingView.visibility = View.GONE
    }

    /**
     * Empty mode shows only the title, set to the no-blocked-users text, and hides the content
     * line and the refresh control.
     */
    fun showEmptyView() {
        errorLoadingView.visibility = View.VISIBLE
        errorLoadingView.titleTv.visibility = View.VISIBLE
        errorLoadingView.titleTv.text = ResourceUtils.getString(R.string.block_users_list_no_blocked_user)
        errorLoadingView.contentTv.visibility = View.GONE
        errorLoadingView.refreshLay.visibility = View.GONE
    }

    fun hideEmptyView() {
        errorLoadingView.visibility = View.GONE
    }

    /**
     * Error mode hides the title and shows the content line and the refresh control. The content
     * text is not set here, so it comes from the view itself.
     */
    override fun showLoadError() {
        errorLoadingView.visibility = View.VISIBLE
        errorLoadingView.titleTv.visibility = View.GONE
        errorLoadingView.contentTv.visibility = View.VISIBLE
        errorLoadingView.refreshLay.visibility = View.VISIBLE
    }

    fun hideErrorView() {
        errorLoadingView.visibility = View.GONE
    }

    /**
     * The user name is formatted into the title as given, even when it is null.
     */
    override fun showUnblockConfirm(userName: String?) {
        val title = ResourceUtils.getString(R.string.block_users_list_unblock_dialog_title, userName)
        createUnblockDialog(title).show()
    }

    /**
     * Null and non-positive ids are ignored, since resource ids are positive.
     */
    override fun showToast(strRes: Int?) {
        if (strRes == null || strRes <= 0) return
        showToast(ResourceUtils.getString(strRes))
    }

    fun showToast(str: String?) {
        if (str == null) return
        ToastUtils.showShort(str)
    }

    /**
     * The adapter receives the list even when it is empty, so earlier rows are cleared while the
     * empty state shows.
     */
    override fun showBlockedUsers(model: List<Any>) {
        if (model.isEmpty()) {
            showEmptyView()
        } else {
            hideErrorView()
        }
        adapter.submitItems(model)
    }

    override fun onBlockedUserClick(model: BlockedUserAdapter.Model) {
        ActivityUtils.launchProfile(this, model.id, LogRecordBean.obtain( pageName, sourceName))
    }

    /**
     * This only starts the round trip; nothing is unblocked until the user confirms the dialog
     * opened by showUnblockConfirm.
     */
    override fun onUnblockClick(model: BlockedUserAdapter.Model) {
        presenter.requestUnblock(model)
    }
}
