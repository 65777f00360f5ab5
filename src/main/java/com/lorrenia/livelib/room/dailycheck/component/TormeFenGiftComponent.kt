/*
 * Renders one daily-check gift cell in a Lego list. getViewHolder inflates the cell, and the
 * ViewHolder looks up its child views once. onBindData then passes the reward list to the gift
 * container, sets the title, and picks the background from isSelected. It also shows or hides the
 * badge and extra views by state, and lets the flex view grow inside a Flexbox row. Every view
 * reference is nullable, so a layout without one of these ids skips that step without failing.
 */
package com.lorrenia.livelib.room.dailycheck.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dailycheck.model.TormeFenGiftModel
import com.lorrenia.livelib.room.dailycheck.view.TormeFenGiftContainerView

class TormeFenGiftComponent :
    LegoComponent<TormeFenGiftComponent.ViewHolder, TormeFenGiftComponent.Model>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // The view is inflated with attachToRoot false because the RecyclerView attaches item
        // views itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_live_daily_check_gift, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.giftContainer?.setGiftData(model.reward)
        holder.titleView?.text = model.title

        holder.backgroundView?.setBackgroundResource(
            if (model.isSelected) {
                R.drawable.bg_live_daily_check_gift_selected
            } else {
                R.drawable.bg_live_daily_check_gift_normal
            }
        )

        // Only state 1 shows the badge and extra views; states 0 and 2 hide them
        when (model.state) {
            // A state outside 0, 1 and 2 matches no branch, so a recycled holder keeps the badge
            // and extra visibility from its previous bind.
            0 -> {
                holder.badgeView?.isVisible = false
                holder.extraView?.isVisible = false
            }
            1 -> {
                holder.badgeView?.isVisible = true
                holder.extraView?.isVisible = true
            }
            2 -> {
                holder.badgeView?.isVisible = false
                holder.extraView?.isVisible = false
            }
        }

        // flexGrow is set only when the parent's layout manager gave this view Flexbox layout
        // params, and other params are left unchanged.
        val layoutParams = holder.flexView?.layoutParams
        if (layoutParams is FlexboxLayoutManager.LayoutParams) {
            layoutParams.flexGrow = 1f
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val giftContainer: TormeFenGiftContainerView? = itemView.findViewById(R.id.gift_container)
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val badgeView: View? = itemView.findViewById(R.id.view_badge)
        val extraView: View? = itemView.findViewById<View>(R.id.view_extra)
        val flexView: View? = itemView.findViewById(R.id.view_flex)
        val backgroundView: View? = itemView.findViewById(R.id.view_background)
    }

    /**
     * With the defaults, the reward list and title are null, the cell is unselected, and state 2
     * hides the badge and extra views.
     */
    data class Model(
        val reward: List<TormeFenGiftModel>? = null,
        val title: String? = null,
        val isSelected: Boolean = false,
        val state: Int = 2,
    ) {
        companion object
    }
}
