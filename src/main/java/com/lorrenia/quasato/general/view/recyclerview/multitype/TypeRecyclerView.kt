package com.lorrenia.quasato.general.view.recyclerview.multitype

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView

/**
 * The pull-to-refresh, load-more list of the multi-type pages. It can ask for more a number of
 * items before its end (setLoadMoreBesideNum), and showNoMore stops loading until the next refresh.
 */
open class TypeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    XRecyclerView(context, attrs, defStyle) {

    /** A listener that only loads more (pulling down refreshes nothing). */
    interface LoadingListener : XRecyclerView.LoadingListener {
        override fun onRefresh() {
        }
    }

    private var loadMoreBesideNum = 0

    fun setIsNeedLoading(need: Boolean) = setLoadingMoreEnabled(need)

    fun setLoadMoreEnabled(enabled: Boolean) = setLoadingMoreEnabled(enabled)

    fun setLoadMoreBesideNum(num: Int) {
        loadMoreBesideNum = num
    }

    /** A first page is loading: the list asks for no more until [finishLoading]. */
    fun startLoading() = setLoadingMoreEnabled(false)

    fun finishLoading() {
        refreshComplete()
        setLoadingMoreEnabled(true)
    }

    fun finishLoadMore() = loadMoreComplete()

    /** The adapter's items changed: the rows are shown anew. */
    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /** A newly set adapter's item types are laid out. */
    fun applyItemTypes() = requestLayout()

    override fun atLoadPoint(): Boolean {
        val manager = layoutManager as? LinearLayoutManager ?: return super.atLoadPoint()
        val count = adapter?.itemCount ?: 0
        return super.atLoadPoint() || manager.findLastVisibleItemPosition() >= count - 1 - loadMoreBesideNum
    }
}
