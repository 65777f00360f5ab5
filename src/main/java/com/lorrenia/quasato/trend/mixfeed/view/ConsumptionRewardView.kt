/*
 * Shows a horizontal list of reward boxes above a progress bar and keeps the two lined up. Each
 * setBox overload hands the box list to the adapter and then waits for a post, so the list has
 * been laid out and its scroll range is known. It then finds where the receive count falls among
 * the boxes' max thresholds, turns that into a pixel position and then into progress units, widens
 * the bar to the list's scroll range, and scrolls both to the current box. While the user scrolls,
 * each list dx is copied onto the bar, and box clicks and animation-end events come back through
 * onClick and invoke.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.trend.mixfeed.bean.BagRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.BoxItem
import com.lorrenia.quasato.trend.mixfeed.bean.BoxRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.MusicSquareModel
import com.lorrenia.quasato.trend.mixfeed.component.MusicSquareBoxComponent
import databinding.ConsumptionRewardBinding

/**
 * 消费累积进度显示条，根据宝箱列表及消费总额现实箱子状态
 */
class ConsumptionRewardView : FrameLayout, View.OnClickListener, () -> Unit {
    private val legoAdapter by lazy { LegoAdapter() }

    private val binding = ConsumptionRewardBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Every box click the component reports is forwarded here; while it is null, clicks do
     * nothing.
     */
    var openBoxClick: OnClickListener? = null
    var boxAnimalEnd: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Fixed to left-to-right so the list's offsets and the bar's horizontal scroll grow in the
        // same direction whatever the locale's layout direction.
        layoutDirection = LAYOUT_DIRECTION_LTR
        binding.rewardBox.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = legoAdapter.apply {
                // This view is handed over twice, as the component's click listener and as its ()
                // -> Unit callback, which onClick and invoke then forward.
                x(MusicSquareBoxComponent(this@ConsumptionRewardView, this@ConsumptionRewardView))
                D(true)
                C(false)
            }
        }
        // Copies each horizontal delta to the bar so it moves with the boxes; dy is ignored
        // because the list only scrolls horizontally.
        binding.rewardBox.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.progress.scrollBy(dx, 0)
            }
        })
    }

    /**
     * Targets the first box with status 1, otherwise the last box with status 2; the index is -1
     * when the list is null or no box has status 2.
     */
    private fun scrollToTreasureBox(treasureBoxList: List<BoxItem>?) {
        val hitBox = treasureBoxList?.find { it.status == 1 }
        if (treasureBoxList != null && hitBox != null) {
            val index = treasureBoxList.indexOf(hitBox)
            (binding.rewardBox.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
            // Posted so the offset is read after the scroll to the chosen box is applied; scrollTo
            // then gives the bar the same absolute offset, unlike the delta the scroll listener
            // adds.
            binding.rewardBox.post {
                val computeHorizontalScrollOffset = binding.rewardBox.computeHorizontalScrollOffset()
                binding.progress.scrollTo(computeHorizontalScrollOffset, 0)
            }
        } else {
            val index = treasureBoxList?.indexOfLast { it.status == 2 } ?: -1
            (binding.rewardBox.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
            binding.rewardBox.post {
                val computeHorizontalScrollOffset = binding.rewardBox.computeHorizontalScrollOffset()
                binding.progress.scrollTo(computeHorizontalScrollOffset, 0)
            }
        }
    }

    override fun invoke() {
        boxAnimalEnd?.invoke()
    }

    /**
     * Rebuilds the box whose pos equals boxItem's pos as a new BoxItem that keeps pos and name and
     * takes rewardModel's status, or 0 when that is null; other fields of the old item are not
     * carried over. The copied list goes back to the adapter even when nothing matched.
     */
    fun updateBoxStatus(boxItem: BoxItem?, rewardModel: BoxRewardModel.RewardModel?) {
        val items = legoAdapter.u()
        val newItems = items.toMutableList()
        val find = newItems.find { ((it as? BoxItem)?.pos == boxItem?.pos) }
        if (find != null) {
            val box = BoxItem().apply {
                status = rewardModel?.status ?: 0
                pos = (find as BoxItem).pos
                name = find.name
            }
            val indexOf = newItems.indexOf(find)
            newItems[indexOf] = box
        }
        legoAdapter.q(newItems)
    }

    override fun onClick(v: View?) {
        openBoxClick?.onClick(v)
    }

    /**
     * Also sets the bar's maxProgress to totalReceiveTimes, the same value the pixel-to-progress
     * conversion below scales by.
     */
    fun setBox(musicSquareModel: MusicSquareModel) {
        legoAdapter.q(musicSquareModel.treasureBoxList)
        binding.progress.maxProgress = musicSquareModel.totalReceiveTimes
        binding.rewardBox.post {
            // Full scrollable width of the box list in pixels; the bar is later given exactly this
            // width.
            val range = binding.rewardBox.computeHorizontalScrollRange()
            var realProgress = 0f
            var isInBox = false
            val boxSum = musicSquareModel.treasureBoxList?.size ?: 0
            // Walks the boxes in order and stops at the first match, either an exact hit on a
            // box's max or a count strictly between this max and the next. With max values 10, 20
            // and 30, a count of 20 hits index 1, which is not last, so realProgress is 27.5dp +
            // 55dp = 82.5dp. A count of 30 hits the last box and takes the whole range, and 15
            // sets isInBox at index 0. Counts below 10 or above 30 give -1.
            val hitBoxIndex = musicSquareModel.treasureBoxList?.run {
                var hitIndex = -1
                forEachIndexed { index, boxItem ->
                    if (musicSquareModel.receiveTimes == boxItem.max) {
                        hitIndex = index
                        // 刚好到达宝箱：最后一个宝箱时进度占满，否则在宝箱正中
                        realProgress = if (hitIndex == boxSum - 1) range.toFloat() else 55.dp / 2f + hitIndex * 55.dp
                        isInBox = false
                        return@run hitIndex
                    }
                    // The between test needs a next box, so the last box can only match exactly.
                    if (index < boxSum - 1) {
                        val maxReceive = musicSquareModel.treasureBoxList?.getOrNull(index + 1)?.max ?: 0
                        if (musicSquareModel.receiveTimes > boxItem.max && musicSquareModel.receiveTimes < maxReceive) {
                            hitIndex = index
                            isInBox = true
                            return@run hitIndex
                        }
                    }
                }
                return@run hitIndex
            } ?: -1
            // 不够进度进数字 需要计算出位置
            if (isInBox) {
                // Interpolates inside the gap: with a count of 15 between 10 and 20, receiveDiff 5
                // over maxReceiveDiff 10 adds half of 55dp, so realProgress = 27.5dp + 27.5dp =
                // 55dp. This branch runs only when the count lies strictly between two max values,
                // so maxReceiveDiff is positive.
                val receiveDiff = musicSquareModel.receiveTimes - (musicSquareModel.treasureBoxList?.getOrNull(hitBoxIndex)?.max
                    ?: 0)
                val maxReceiveDiff = (musicSquareModel.treasureBoxList?.getOrNull(hitBoxIndex + 1)?.max
                    ?: 0) - (musicSquareModel.treasureBoxList?.getOrNull(hitBoxIndex)?.max ?: 0)

                realProgress = 55.dp / 2f + hitBoxIndex * 55.dp + receiveDiff * 1.0f / maxReceiveDiff * 55.dp
            }
            // With no matching box the bar keeps whatever progress it had before.
            if (hitBoxIndex != -1) {
                // Converts pixels to progress units as realProgress / range × totalReceiveTimes,
                // truncated to Int.
                val progress = (realProgress * musicSquareModel.totalReceiveTimes / range).toInt()
                binding.progress.setProgress(progress)
            }
            val layoutParams = binding.progress.layoutParams
            // Matching the list's scroll range keeps the bar's pixel scale equal to realProgress
            // and to the scroll offsets copied onto it.
            layoutParams.width = range
            binding.progress.layoutParams = layoutParams

            binding.progress.post {
                scrollToTreasureBox(musicSquareModel.treasureBoxList)
            }
        }

    }

    /**
     * Uses the same placement as the other overload but accepts null and leaves maxProgress unset,
     * so the conversion uses whatever maxProgress the bar already holds. A null model or list
     * gives hitBoxIndex -1, and the progress stays unchanged.
     */
    fun setBox(bagRewardModel: BagRewardModel?) {
        legoAdapter.q(bagRewardModel?.treasureBoxList)
        binding.rewardBox.post {
            val range = binding.rewardBox.computeHorizontalScrollRange()
            var realProgress = 0f
            var isInBox = false
            val boxSum = bagRewardModel?.treasureBoxList?.size ?: 0
            val hitBoxIndex = bagRewardModel?.treasureBoxList?.run {
                var hitIndex = -1
                forEachIndexed { index, boxItem ->
                    if (bagRewardModel.receiveTimes == boxItem.max) {
                        hitIndex = index
                        // 刚好到达宝箱：最后一个宝箱时进度占满，否则在宝箱正中
                        realProgress = if (hitIndex == boxSum - 1) range.toFloat() else 55.dp / 2f + hitIndex * 55.dp
                        isInBox = false
                        return@run hitIndex
                    }
                    if (index < boxSum - 1) {
                        val maxReceive = bagRewardModel.treasureBoxList?.getOrNull(index + 1)?.max ?: 0
                        if (bagRewardModel.receiveTimes > boxItem.max && bagRewardModel.receiveTimes < maxReceive) {
                            hitIndex = index
                            isInBox = true
                            return@run hitIndex
                        }
                    }
                }
                return@run hitIndex
            } ?: -1

            // 不够进度进数字 需要计算出位置
            if (isInBox) {
                val receiveDiff = (bagRewardModel?.receiveTimes ?: 0) - (bagRewardModel?.treasureBoxList?.getOrNull(hitBoxIndex)?.max
                    ?: 0)
                val maxReceiveDiff = (bagRewardModel?.treasureBoxList?.getOrNull(hitBoxIndex + 1)?.max
                    ?: 0) - (bagRewardModel?.treasureBoxList?.getOrNull(hitBoxIndex)?.max ?: 0)

                realProgress = 55.dp / 2f + hitBoxIndex * 55.dp + receiveDiff * 1.0f / maxReceiveDiff * 55.dp
            }
            if (hitBoxIndex != -1) {
                val progress = (realProgress * (binding.progress.maxProgress) / range).toInt()
                binding.progress.setProgress(progress)
            }
            val layoutParams = binding.progress.layoutParams
            layoutParams.width = range
            binding.progress.layoutParams = layoutParams

            binding.progress.post {
                scrollToTreasureBox(bagRewardModel?.treasureBoxList)
            }
        }
    }

    companion object

}
