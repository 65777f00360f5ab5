/*
 * Binds one gift debris cell, showing the remaining time, owned count, icon, selection mark and a
 * new label, and reports clicks to a GiftActionListener. isFromDebrisDetails switches the count
 * between a plain formatted number and an "owned/merge >" progress string. It also stops ash items
 * from being faded. Views are resolved by id through bindView in the nested ViewHolder.
 */
package com.lorrenia.live.module.gift.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.live.module.gift.view.select.GiftDebrisIconView
import com.lorrenia.live.utils.ExpireTimeFormatter
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import listener.GiftActionListener

/**
 * When true, the count uses the formatted owned-number string and ash items stay fully opaque.
 */
class DebrisComponent(private var isFromDebrisDetails: Boolean = false) : LegoComponent<DebrisComponent.ViewHolder, DebrisComponent
.DebrisModel>() {

    private var listener: GiftActionListener? = null

    fun setListener(listener: GiftActionListener?) {
        this.listener = listener
    }

    // The selection given at construction is applied at once through setSelected.
    class DebrisModel(position: Int, gift: GiftInfoModel, isSelected: Boolean) : BaseGiftComponentModel(position, gift) {
        init {
            setSelected(isSelected)
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return ViewHolder(
                inflater.inflate(
                        R.layout.live_gift_debris_item, viewGroup,
                        false
                )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(viewHolder: ViewHolder, model: DebrisModel) {
        val debris = model.gift

        val countDownTime = viewHolder.countDownTime
        countDownTime.text = ExpireTimeFormatter.formatRemainingTime(debris.remaining_time)

        viewHolder.ownNum.text = getDebrisStr(debris)

        viewHolder.desbrisIconView.loadIcon(debris.getIconUrl(), model.isSelected)

        if (model.isSelected) {
            viewHolder.iconSelected.visibility = View.VISIBLE
        } else {
            viewHolder.iconSelected.visibility = View.INVISIBLE
        }

        // ExpireTimeFormatter decides whether the new label shows. The click handler below marks
        // it seen.
        if (ExpireTimeFormatter.shouldShowNewLabel(model.gift)) {
            viewHolder.newLabel.visibility = View.VISIBLE
        } else {
            viewHolder.newLabel.visibility = View.GONE
        }

        viewHolder.itemView.setOnClickListener {
            ExpireTimeFormatter.markNewLabelSeen(model.gift)
            // The label is hidden right away on click instead of waiting for a rebind.
            if (viewHolder.newLabel.visibility == View.VISIBLE) {
                viewHolder.newLabel.visibility = View.GONE
            }
            listener?.onGiftClick(debris, viewHolder.adapterPosition)
        }

        // This must run after setOnClickListener, because setting a click listener makes the view
        // clickable again, which would undo the ash check.
        showEnableStatus(viewHolder, model)
    }

    private fun getDebrisStr(debris: GiftInfoModel): CharSequence {
        return if (isFromDebrisDetails) {
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.Ce0, debris.gift_num)
        } else {
            // For example, gift_num 3 and debrisMergeNumber 10 give "3/10 >".
            val debrismergeConfigStr = debris.gift_num.toString() + "/" + debris.debrisMergeNumber + " >"
            // The count is highlighted only when it is strictly greater than the merge number, so
            // "10/10 >" stays plain. The count text and colour go to
            // NumberFormatUtils.highlightText.
            if (debris.gift_num > debris.debrisMergeNumber) {
                NumberFormatUtils.highlightText(debrismergeConfigStr, debris.gift_num.toString(), com.lorrenia.quasato.shared.resource.R.color.A1)
            } else debrismergeConfigStr
        }
    }

    private fun showEnableStatus(viewHolder: ViewHolder, model: DebrisModel) {
        // Ash items cannot be clicked anywhere, but they are faded only outside debris details.
        viewHolder.itemView.isClickable = !model.gift.isAsh
        viewHolder.itemView.alpha = (if (model.gift.isAsh && !isFromDebrisDetails) 0.5f else 1f)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val countDownTime: TextView by bindView(this, R.id.v4)
        val ownNum: TextView by bindView(this, R.id.x4)
        val desbrisIconView: GiftDebrisIconView by bindView(this, R.id.D1)
        val iconSelected: View by bindView(this, R.id.a1)
        val newLabel: View by bindView(this, R.id.z4)
    }
}
