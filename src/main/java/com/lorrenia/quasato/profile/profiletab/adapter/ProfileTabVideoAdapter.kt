/*
 * Builds the list adapter for a profile video tab and registers the video card together with the
 * divider, empty-state, padding, spacer and loading-footer components that CommonLegoAdapter can
 * draw rows with. The init block turns on diff-based updates with dirty flags and turns off move
 * detection before any component is added. When a holder attaches inside a staggered grid, footer
 * and spacer rows are stretched across every column, while all other rows take a single column.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadMoreComponent
import com.lorrenia.quasato.shared.view.component.TrendLoadTipsComponent
import com.lorrenia.quasato.shared.view.component.TrendPopularSpaceComponent
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendBaseSmallPostCardComponent
import com.lorrenia.quasato.trend.component.TrendPopularVideoSingleComponent
import com.lorrenia.quasato.trend.component.TrendNoContentComponent
import com.lorrenia.quasato.trend.component.TrendSplitLineComponent
import com.lorrenia.quasato.trend.component.TrendTopCardPaddingComponent
import com.lorrenia.quasato.view.common.CommonLegoAdapter

/**
 * The interaction and extraLogPrams are handed only to the single video card (TrendPopularVideoSingleComponent; tabKey is not read).
 */
class ProfileTabVideoAdapter constructor(
    trendTweetVideoInteractionImpl: TrendBaseSmallPostCardComponent.Interaction<TrendTweetVideoViewModel>,
    presentGroup: Any?,
    extraLogPrams: Map<String, Any>?, tabKey: String?,
) :
    CommonLegoAdapter(presentGroup) {

    init {
        // Update behaviour is set before components are registered, so it is already in place when
        // the first list is submitted.
        useDiffUtil = true
        setUseDirtyFlags(true)
        this.setDetectMoves(false)

        addComponent(TrendSplitLineComponent())
        addComponent(TrendNoContentComponent())
        addComponent(TrendTopCardPaddingComponent())
        addComponent(TrendPopularVideoSingleComponent(trendTweetVideoInteractionImpl, extraLogPrams))
        addComponent(LoadingItemComponent())
        addComponent(NoMoreDataComponent())
        addComponent(TrendLoadMoreComponent())
        addComponent(TrendLoadTipsComponent())
        addComponent(TrendPopularSpaceComponent())
    }

    /**
     * The span is reassigned on every attach because holders are recycled; assigning false for
     * other types clears a full-span value left from an earlier use.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Missing layout params, or params from a non-staggered layout manager, are left
        // untouched.
        holder.itemView.layoutParams?.let { lp ->
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                // In a two-column grid, for example, the load-more footer spans both columns and a
                // video card takes one; the split line, no-content and top-padding rows are not
                // listed, so they also take one column.
                lp.isFullSpan = holder is LoadingItemComponent.ViewHolder ||
                        holder is NoMoreDataComponent.Holder ||
                        holder is TrendLoadTipsComponent.ViewHolder ||
                        holder is TrendLoadMoreComponent.ViewHolder ||
                        holder is TrendPopularSpaceComponent.ViewHolder
            }
        }
    }
}
