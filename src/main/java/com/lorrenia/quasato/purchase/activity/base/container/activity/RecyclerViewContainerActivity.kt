/*
 * Adds a vertical RecyclerView list with optional endless paging on top of the container screen.
 * initView installs the layout manager, the loading-more component and the scroll listener, lets
 * the subclass register its components, then attaches the lazily created adapter. The first page
 * replaces the list and, when paging is enabled, ends it with a single reused loading-more item.
 * Scrolling that item into view asks the presenter for the next page, whose items are inserted
 * just before it.
 */
package com.lorrenia.quasato.purchase.activity.base.container.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.CustomItemAnimator
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.purchase.activity.base.container.adapter.RecyclerViewContainerAdapter
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.component.LoadingMoreComponent
import containerbinding.RecyclerContentBinding
import containerbinding.TitleBinding
import contract.RecyclerContainerPresenter
import contract.RecyclerContainerView
import layoutbinding.LayoutBinding

abstract class RecyclerViewContainerActivity<P : RecyclerContainerPresenter<V>, V : RecyclerContainerView> : ContainerActivity<P, V>(), RecyclerContainerView {

    /**
     * Each read inflates a new TitleBinding and stores it in titleBinding;
     * ContainerActivity.initView reads it once.
     */
    override val titleLayout: LayoutBinding
        get() = TitleBinding.inflate(layoutInflater).also {
            titleBinding = it
        }

    override val contentLayout: LayoutBinding
        get() = RecyclerContentBinding.inflate(layoutInflater).also {
            contentBinding = it
        }

    val adapter by lazy {
        createAdapter()
    }

    private val loadingMoreItem by lazy {
        createLoadingMoreItem()
    }

    abstract fun registerComponent()
    abstract fun enableLoadNextPage(): Boolean

    private lateinit var titleBinding: TitleBinding
    private lateinit var contentBinding: RecyclerContentBinding

    override fun initView() {
        super.initView()
        defaultContainerContent.run {
            layoutManager = LinearLayoutManager(this@RecyclerViewContainerActivity, RecyclerView.VERTICAL, false)
            itemAnimator = CustomItemAnimator()
        }
        // Runs before registerComponent, so the loading-more component is appended before any
        // subclass component and before the adapter is attached.
        setupLoadMore()
        registerComponent()
        defaultContainerContent.adapter = adapter
    }

    open fun loadNextPageSuccess(data: MutableList<Any>?) {
        // A null page leaves the list untouched. Example: with 10 entries and the loading item at
        // index 9, a page of 5 lands at indexes 9 to 13, and the loading item moves to 14.
        if (data != null) {
            // New items go before the trailing loading-more item
            adapter.items.addAll(adapter.items.size - 1, data)
            adapter.notifyDataSetChanged()
        }

    }

    open fun loadNextPageFail(code: Int?, msg: String?) {
    }

    override fun loadFirstPageSuccess(data: MutableList<Any>?) {
        if (data != null) {
            if (enableLoadNextPage()) {
                // loadingMoreItem is lazy, so every first-page load appends the same model
                // instance at the end. A null page changes nothing.
                data.add(loadingMoreItem)
            }
            adapter.replaceItems(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun setLoadingMoreVisibility(visibly: Int) {
        // Targets the last adapter position, where the loading-more row sits. If that row is not
        // laid out, the holder lookup returns null and nothing changes.
        defaultContainerContent.findViewHolderForAdapterPosition(adapter.items.size - 1)?.itemView?.visibility = visibly
    }

    private fun createAdapter(): RecyclerViewContainerAdapter {
        return RecyclerViewContainerAdapter()
    }

    // Requests the next page once the loading-more item is the last visible one
    private fun triggerLoadMoreIfNeeded(recyclerView: RecyclerView?) {
        (recyclerView?.layoutManager)?.run {
            if (this is LinearLayoutManager) {
                val lastVisibleItemPosition = this.findLastVisibleItemPosition()
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is
                // visible, which would fail as a list index.
                if (lastVisibleItemPosition >= 0) {
                    val adapterItem = adapter.items[lastVisibleItemPosition]
                    if (adapterItem is LoadingMoreComponent.LoadingMoreModel) {
                        presenter().loadNextPage()
                    }
                }
            }
        }
    }

    private fun setupLoadMore() {
        if (enableLoadNextPage()) {
            adapter.appendComponent(LoadingMoreComponent())
            defaultContainerContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Also checks when scrolling starts or stops, not only while the list moves.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    triggerLoadMoreIfNeeded(recyclerView)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolling can reveal the loading-more item
                    if (dy <= 0) {
                        return
                    }
                    triggerLoadMoreIfNeeded(recyclerView)
                }

            })
        }
    }

    private fun createLoadingMoreItem(): LoadingMoreComponent.LoadingMoreModel {
        return LoadingMoreComponent.LoadingMoreModel(ResourceUtils.getString(string.ab))
    }
}
