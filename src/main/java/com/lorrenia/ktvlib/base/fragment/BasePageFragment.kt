/*
 * Base fragment for a paged list screen. onViewCreated sets up the RecyclerView, its adapter and a
 * RefreshStateHelper, which turns swipe and load-more events into refresh() and loadData(false).
 * initData posts a first load from the top. The ViewModel's requestStatus LiveData, observed from
 * onActivityCreated, feeds handleRequestState, which switches the content container between
 * loading, warning, empty and content and then ends the refresh indicator. Subclasses supply
 * viewModel and bindAdapter, and turn features on or off through the open hooks.
 */
package com.lorrenia.ktvlib.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addDividerDecoration
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.quavarex.lego.b_2
import animator.SlideItemAnimator
import refresh.RefreshStateHelper
import databinding.PageFragmentBinding

abstract class BasePageFragment<VM: PageViewModel> : BaseFragment<PageFragmentBinding>() {

    /**
     * Lazy, so the same instance is handed to bindAdapter and then set on the RecyclerView.
     */
    val adapter: b_2 by lazy { b_2() }

    /**
     * Wired to the RecyclerView and refresh layout in onViewCreated; its loading state is cleared
     * by finishRefresh.
     */
    private val controller: RefreshStateHelper by lazy { RefreshStateHelper() }

    abstract val viewModel: VM

    /**
     * Null skips the divider decoration; any value is passed as the spacing to
     * addDividerDecoration.
     */
    protected open val dividerSpacing: Int? = null

    abstract fun bindAdapter(adapter: b_2)

    /**
     * False disables load-more on the helper and skips the setLoadingVisible call in setPageData.
     */
    protected open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /**
     * The loader is also shown only while viewModel.isDataEmpty() is true, so it never covers rows
     * already on screen.
     */
    protected open fun shouldShowLoading(): Boolean = true

    protected open fun isRefreshEnabled(): Boolean {
        return true
    }

    /**
     * When false, the container is forced to the content state on creation, warning clicks are not
     * bound and showEmpty does nothing.
     */
    protected open fun isWarningEnabled(): Boolean = true

    open fun loadData(isRefresh: Boolean) {
        viewModel.loadPage(isRefresh)
    }

    /**
     * Turns the spinner on in code because this load is not started by a swipe, and scrolls to the
     * top so the new first page is seen from its start.
     */
    private fun refreshFromTop() {
        binding?.swipeRefreshLayout?.isRefreshing = true
        binding?.recyclerView?.scrollToPosition(0)
        loadData(true)
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    private fun bindWarningClick() {
        binding?.contentContainer?.setWarningClickListener { onWarningClick(it) }
    }

    private fun onWarningClick(view: View) {
        loadData(true)
    }

    /**
     * Used by the swipe listener; it calls viewModel.loadPage(true) directly, so an override of
     * loadData does not run here.
     */
    fun refresh() {
        viewModel.loadPage(true)
    }

    /**
     * Null emissions are ignored, and states other than the four handled ones change nothing.
     */
    private fun handleRequestState(bean: RequestStatusBean<List<Any>>?) {
        bean ?: return
        when (bean.state) {
            ReqState.LOADING -> showLoading()
            ReqState.FAIL -> {
                finishRefresh()
                // Code -1001 goes to showNoNetwork, any other failure shows bean.message; both
                // change the view only when no data is shown yet.
                if (bean.code == -1001) {
                    showNoNetwork()
                } else {
                    showError(bean.message)
                }
            }

            ReqState.SUCCESS -> {
                // A success with a null or empty list is shown the same way as EMPTY.
                if (bean.data.isEmptyOrNull()) {
                    finishRefresh()
                    showEmpty()
                } else {
                    // The flag is true only for code -1005 and is passed on as is; a success with
                    // code 0 gives false.
                    val disableLoadMore = bean.code == -1005
                    setPageData(bean.data, disableLoadMore = disableLoadMore)
                    finishRefresh()
                }
            }

            ReqState.EMPTY -> {
                finishRefresh()
                showEmpty()
            }

            else -> {}
        }
    }

    fun finishRefresh() {
        binding?.swipeRefreshLayout?.isRefreshing = false
        // Both the swipe spinner and the helper's loading state are cleared, for every outcome of
        // a request.
        controller.resetLoading()
    }

    override fun initData() {
        super.initData()
        // If binding is still null here, scheduleRefresh posts nothing and no first load happens.
        scheduleRefresh()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageFragmentBinding {
        return PageFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(bundle: Bundle?) {
        super.onViewCreated(bundle)
        // Runs before the adapter is attached to the RecyclerView.
        bindAdapter(adapter)
        binding?.recyclerView?.let {
            val lm = createLayoutManager()
            it.layoutManager = lm
        }
        binding?.recyclerView?.itemAnimator = SlideItemAnimator()
        dividerSpacing?.let { spacing ->
            binding?.recyclerView?.context?.let { context ->
                binding?.recyclerView?.addDividerDecoration(context, spacing)
            }
        }
        binding?.recyclerView?.adapter = adapter
        if (isWarningEnabled()) {
            // Binding is posted to the container's message queue instead of being done at once.
            binding?.contentContainer?.post {
                bindWarningClick()
            }
        } else {
            binding?.contentContainer?.showContentState()
        }
        binding?.swipeRefreshLayout?.setColorSchemeColors(ResourceUtils.getColor(R.color.s))
        // The RecyclerView is always attached; the refresh layout only when refresh is enabled.
        controller.attachRecyclerView(binding?.recyclerView)
        binding?.swipeRefreshLayout?.isEnabled = isRefreshEnabled()
        if (isRefreshEnabled()) {
            controller.attachRefreshLayout(binding?.swipeRefreshLayout)
        }
        if (!isLoadMoreEnabled()) {
            controller.setLoadMoreEnabled(false)
        }
        // The listener is set last, after everything it can trigger is attached.
        controller.setStateListener(object : RefreshStateHelper.StateListener {
            override fun onRefresh() {
                refresh()
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
    }

    override fun onActivityCreated() {
        super.onActivityCreated()
        // Observed with viewLifecycleOwner, so the observer is removed with the view; registering
        // here means the views from onViewCreated already exist.
        viewModel.requestStatus().observe(viewLifecycleOwner, { status -> handleRequestState(status) })
    }

    fun showNoNetwork() {
        if (viewModel.isDataEmpty()) {
            binding?.contentContainer?.showWarningWithIcon(ResourceUtils.getString(R.string.L))
        }
    }

    fun setPageData(data: List<Any>?, disableLoadMore: Boolean) {
        binding?.contentContainer?.showContentState()
        binding?.swipeRefreshLayout?.isRefreshing = false
        // A null list is passed as an empty list.
        adapter.u(data ?: emptyList())
        if (isLoadMoreEnabled()) {
            controller.setLoadingVisible(disableLoadMore)
        }
    }

    fun showEmpty() {
        if (isWarningEnabled()) {
            binding?.contentContainer?.showEmptyState()
        }
    }

    fun showError(message: String?) {
        if (viewModel.isDataEmpty()) {
            binding?.contentContainer?.showWarningMessage(message)
        }
    }

    fun showLoading() {
        if (shouldShowLoading() && viewModel.isDataEmpty()) {
            binding?.contentContainer?.showLoadingIfHidden()
        }
    }

    fun scheduleRefresh() {
        binding?.swipeRefreshLayout?.post {
            refreshFromTop()
        }
    }
}
