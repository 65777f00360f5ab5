/*
 * Renders one reward row built from a list of TormeFenGiftModel entries, a title, a selected flag
 * and a state code. Binding hands the gift list to TormeFenGiftContainerView, swaps the background
 * drawable by selection and shows or hides two views by state. It also lets the row stretch when
 * it sits in a Flexbox layout. TormeFenItem is an immutable data class, so changing selection or
 * state means binding a new copy, for example item.copy(isSelected = true).
 */
package live.dailycheck

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dailycheck.model.TormeFenGiftModel
import com.lorrenia.livelib.room.dailycheck.view.TormeFenGiftContainerView

/**
 * 直播奖励列表 Adapter
 *
 * @see TormeFenGiftAdapter
 *
 */
class TormeFenRewardAdapter :
    ViewHolderDelegate<TormeFenRewardAdapter.GiftViewHolder, TormeFenRewardAdapter.TormeFenItem>() {

    /**
     * 单个奖励内容数据
     *
     * @see reward 奖励列表
     * @see title 奖励标题
     * @see isSelected 是否选中
     * @see state
     * @see STATE_SENT_OUT
     * @see STATE_TO_BE
     * @see STATE_DONE
     */
    data class TormeFenItem(
        val reward: List<TormeFenGiftModel>? = null,
        val title: String? = null,
        val isSelected: Boolean = false,
        val state: Int = STATE_DONE
    ) {
        /**
         * Replaces the generated data-class string so it prints under the name Model instead of
         * TormeFenItem, with the same four fields.
         */
        override fun toString(): String =
            "Model(reward=$reward, title=$title, isSelected=$isSelected, state=$state)"

        companion object {
            const val STATE_SENT_OUT = 0
            const val STATE_TO_BE = 1
            const val STATE_DONE = 2
        }
    }

    override fun createViewHolder(parent: ViewGroup): GiftViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.d1, parent, false)
        return GiftViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, item: TormeFenItem) {
        holder.giftView?.setGiftData(item.reward) // 奖励列表数据

        holder.titleView?.text = item.title // 标题

        holder.backgroundView?.setBackgroundResource(
            if (item.isSelected) R.drawable.Z else R.drawable.a0
        ) // 未选中和选中状态背景

        // A state value outside the three constants matches no branch, so both views keep whatever
        // visibility a recycled holder last had.
        when (item.state) {
            TormeFenItem.STATE_DONE -> {
                holder.badgeView?.visibility = View.GONE
                holder.hintView?.visibility = View.GONE
            }
            TormeFenItem.STATE_TO_BE -> {
                holder.badgeView?.visibility = View.VISIBLE
                holder.hintView?.visibility = View.VISIBLE
            }
            TormeFenItem.STATE_SENT_OUT -> {
                holder.badgeView?.visibility = View.GONE
                holder.hintView?.visibility = View.GONE
            }
        } // 仅 STATE_TO_BE 时显示 badgeView 和 hintView

        // The flex-grow change applies only when the parent is laid out by FlexboxLayoutManager,
        // and any other layout params are left untouched. With grow set to 1 on every row, the
        // rows on one flex line share the leftover width equally.
        val layoutParams = holder.containerView?.layoutParams
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.flexGrow = 1f
        }
    }

    class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val giftView: TormeFenGiftContainerView? =
            itemView.findViewById(R.id.v9) // 奖励内容容器

        val titleView: TextView? = itemView.findViewById(R.id.pe) // 标题

        val badgeView: View? = itemView.findViewById(R.id.l4)

        val hintView: View? = itemView.findViewById(R.id.u3)

        val containerView: View? = itemView.findViewById(R.id.c0)

        val backgroundView: View? = itemView.findViewById(R.id.q0) // 背景区域
    }
}
