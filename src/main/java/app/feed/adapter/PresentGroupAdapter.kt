/*
 * Drives a present-group list through BinderAdapter. The init block sets the adapter's updating,
 * end and exception flags, then registers six binders: default items, loading and no-more rows,
 * actions, load-more tags and banners. Each time a holder is attached to a staggered grid, the
 * holder's type decides whether its row spans the full width.
 */
package app.feed.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binder.BinderAdapter
import app.feed.binder.DefaultItemBinder
import com.lorrenia.common.component.ActionAdapter
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter

class PresentGroupAdapter(presentGroup: Any?) : BinderAdapter(presentGroup) {
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Only staggered-grid layout params are changed here. isFullSpan is set to true or false
        // on every attach, so a reused view always gets the span of the holder it now has.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // these rows span all columns of the staggered grid
            lp.isFullSpan = (holder is LoadingAdapter.LoadingHolder
                || holder is NoMoreAdapter.NoMoreHolder
                || holder is LoadMoreComponent.TagViewHolder
                || holder is ActionAdapter.ActionHolder
                || holder is BannerItemBinder.BannerViewHolder)
        }
    }

    init {
        setUpdating(true)
        setEnd(true)
        setExceptionState(false)

        register(DefaultItemBinder())
        register(LoadingAdapter())
        register(NoMoreAdapter())
        register(ActionAdapter())
        register(LoadMoreComponent())
        register(BannerItemBinder())
    }
}
