/*
 * Shows a paged list of operation records with pull-to-refresh, load-more and empty, error and
 * loading states. onCreate wires the toolbar, the retry click, two view-model observers and a
 * RefreshStateHelper on the list and swipe layout, then asks for the first page. Refresh and
 * load-more events from the helper reach onRefresh and onLoadMore, which ask the view model for
 * data. Results come back through the observers: onRecordsLoaded replaces the list and
 * onMoreRecordsLoaded appends to it. The lazy views call findViewById on first use, so they must
 * not be touched before setContentView.
 */
package com.lorrenia.quasato.familylib

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.familylib.bean.OperateItem
import com.lorrenia.quasato.familylib.component.OperateRecordAdapter
import com.lorrenia.quasato.familylib.viewmodel.OperationRecordsViewModel
import com.lorrenia.quasato.general.base.PagedResponse
import refresh.RefreshStateHelper
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

class OperationRecordsActivity : BaseActivity(), RefreshStateHelper.StateListener {

    private val viewModel: OperationRecordsViewModel by lazy {
        ViewModelProvider(this).get(OperationRecordsViewModel::class.java)
    }

    private val refreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.t5).apply {
            setColorSchemeResources(CommonR.color.K)
        }
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.r5).apply {
            layoutManager = LinearLayoutManager(this@OperationRecordsActivity)
        }
    }

    private val contentContainer by lazy {
        findViewById<ContentContainer>(R.id.x0)
    }

    private val adapter: LegoAdapter by lazy {
        LegoAdapter().apply {
            addComponent(OperateRecordAdapter())
        }
    }

    private val exposureTracker = RefreshStateHelper()

    /**
     * A null data body counts as an empty list, so a successful call with no data shows the empty
     * state. Whether the load-more footer appears depends on the view model still holding a
     * cursor. A failure shows a warning with retry instead. The refresh spinner stops in every
     * branch.
     */
    private fun onRecordsLoaded(result: ApiResult<PagedResponse<OperateItem>>) {
        val items = result.data?.items ?: listOf()
        if (result.isSuccessful) {
            if (items.isEmpty()) {
                contentContainer.showEmptyState()
            } else {
                adapter.u(items)
                exposureTracker.setLoadingVisible(viewModel.hasCursor())
                contentContainer.showContentState()
            }
        } else {
            contentContainer.setWarningConnectMessage(getString(CommonR.string.t))
            contentContainer.showWarningMessage(getString(GeneralR.string.U0))
        }
        exposureTracker.stopRefreshing()
    }

    /**
     * New items are appended to the adapter's existing list. A failed page does not show an error;
     * it ends paging through showNoMore.
     */
    private fun onMoreRecordsLoaded(result: ApiResult<PagedResponse<OperateItem>>) {
        val items = result.data?.items ?: listOf()
        if (result.isSuccessful) {
            adapter.y().addAll(items)
            adapter.notifyItemInserted(adapter.y().size)
            exposureTracker.setLoadingVisible(viewModel.hasCursor())
            exposureTracker.resetLoading()
        } else {
            exposureTracker.showNoMore()
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Retry shows the loading state again and then reruns the same refresh path as the first load.
     */
    private fun onRetryClicked(v: View) {
        contentContainer.showLoadingIfHidden()
        onRefresh()
    }

    override fun onRefresh() {
        viewModel.refresh()
    }

    override fun onLoadMore() {
        viewModel.loadMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.family_operation_records)
        findViewById<Toolbar>(R.id.w6).setNavigationOnClickListener { v -> onBackClicked(v) }
        contentContainer.setWarningClickListener { v -> onRetryClicked(v) }
        viewModel.getRefreshResult().observe(this) { onRecordsLoaded(it) }
        viewModel.getLoadMoreResult().observe(this) { onMoreRecordsLoaded(it) }
        recyclerView.adapter = adapter
        exposureTracker.attachRecyclerView(recyclerView)
        exposureTracker.attachRefreshLayout(refreshLayout)
        exposureTracker.setStateListener(this)
        // The first refresh is requested only after the observers and helper are wired, so its
        // result and later swipe or scroll events are handled.
        contentContainer.showLoadingIfHidden()
        onRefresh()
    }
}
