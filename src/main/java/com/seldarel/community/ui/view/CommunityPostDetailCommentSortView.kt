/*
 * Shows a two-option comment sort toggle, popularity or latest, with an optional comment count. A
 * tap on either option sets the two selected flags so that just that one is selected and notifies
 * the listener. setSortType sets the same flags without any callback, so the view can follow a
 * sort chosen elsewhere.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import nk.CommunityPostDetailCommentSortBinding

class CommunityPostDetailCommentSortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var listener: CommunityPostDetailCommentSortListener? = null

    /**
     * The click lambdas use binding, which is assigned before any tap can arrive; the view starts
     * with Latest selected.
     */
    private val binding: CommunityPostDetailCommentSortBinding = CommunityPostDetailCommentSortBinding.inflate(LayoutInflater.from(context), this, true).also {
        it.sortPopularity.setOnDebouncedClick {
            listener?.onPopularityClicked()
            binding.sortLatest.isSelected = false
            binding.sortPopularity.isSelected = true
        }
        it.sortLatest.setOnDebouncedClick {
            binding.sortLatest.isSelected = true
            binding.sortPopularity.isSelected = false
            listener?.onLatestClicked()
        }
        it.sortLatest.isSelected = true
        it.sortPopularity.isSelected = false

    }

    fun setOnClickCommentSortListener(listener: CommunityPostDetailCommentSortListener) {
        this.listener = listener
    }

    /**
     * When numVisible is false the count is hidden and its text is left as it was; when shown, the
     * count goes in parentheses, and "(0)" is used if NumberFormatUtils.format returns null.
     */
    fun setCommentCount(commentNum: Int?, numVisible: Boolean) {
        binding.commentNum.visibility = if (numVisible) View.VISIBLE else View.GONE
        if (numVisible) {
            binding.commentNum.text = "(${NumberFormatUtils.format(commentNum)
                ?: "0"})"
        }
    }

    /**
     * 1 is Popularity, anything else is Latest
     */
    fun setSortType(sortType: Int) {

        when (sortType) {
            1 -> {
                binding.sortLatest.isSelected = false
                binding.sortPopularity.isSelected = true
            }
            else -> {
                binding.sortLatest.isSelected = true
                binding.sortPopularity.isSelected = false
            }
        }
    }
}
