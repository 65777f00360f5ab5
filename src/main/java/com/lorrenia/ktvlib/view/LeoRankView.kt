/*
 * Shows up to three top-ranked entries in fixed slot views, or an empty view when there is no
 * data. bindRankList is the entry point. It picks a subtitle from the type, binds the three slots
 * by index, and then switches the header, background and subtitle on in place of the empty view.
 * The second and third slots get swapped head backgrounds under right-to-left layout.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.repository.RoomLeoRankRepository
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.LeoRankBinding

class LeoRankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding = LeoRankBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Order matches ranking positions: index 0 is first place, 1 second, 2 third. bindRankList
     * relies on this when it binds by list index.
     */
    private val headItemList by lazy {
        arrayListOf(binding.firstItem, binding.secondItem, binding.thirdItem)
    }

    /**
     * The two drawables trade places between the second and third slots when isRtl is true,
     * mirroring the pair for right-to-left direction.
     */
    init {
        binding.secondItem.setHeadBg(if (ResourceUtils.isRtl()) {
            R.drawable.U
        } else {
            R.drawable.T
        })
        binding.thirdItem.setHeadBg(if (ResourceUtils.isRtl()) {
            R.drawable.T
        } else {
            R.drawable.U
        })
    }

    private fun hideContent() {
        // All three slots are cleared, so stale entries from an earlier bind stay hidden even if
        // the empty view is switched off later.
        headItemList.forEach { it.clear() }
        binding.rankHeader.setVisibility(View.GONE)
        binding.rankBackground.setVisibility(View.GONE)
        binding.subTitle.setVisibility(View.GONE)
        binding.emptyView.setVisibility(View.VISIBLE)
    }

    private fun showContent() {
        binding.rankHeader.setVisibility(View.VISIBLE)
        binding.rankBackground.setVisibility(View.VISIBLE)
        binding.subTitle.setVisibility(View.VISIBLE)
        binding.emptyView.setVisibility(View.GONE)
    }

    fun bindRankList(list: List<RoomLeoRankRepository.RankResponse.RankItem>?,
                     itemClick: (RoomLeoRankRepository.RankResponse.RankItem) -> Unit,
                     type: Int) {
        // A null list and an empty list both lead to the empty state.
        if (list.isNullOrEmpty()) {
            hideContent()
            return
        }
        // Type 0 selects one label and any other value selects the other. The same text is also
        // passed to each slot.
        val tabNameText = if (type == 0) {
            ResourceUtils.getString(R.string.d2)
        } else {
            ResourceUtils.getString(R.string.Z1)
        }
        binding.subTitle.setText(tabNameText)
        // A list shorter than three clears the remaining slots. For example, two items bind first
        // and second and clear third. Items past index 2 are ignored.
        headItemList.forEachIndexed { index, rankItemView ->
            val rankItem = list.getOrNull(index)
            if (rankItem != null) {
                rankItemView.bind(rankItem, itemClick, tabNameText)
            } else {
                rankItemView.clear()
            }
        }
        showContent()
    }

}
