/*
 * Binds option rows, each with a primary and a secondary text, through a view-holder delegate and
 * sends taps to one listener. createViewHolder inflates the row layout once per holder.
 * onBindViewHolder fills the texts and attaches new click and long-click handlers that capture the
 * bound model, so a recycled holder reports the id of its latest model.
 */
package com.lorrenia.quasato.user.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class ProfileOptionAdapter : ViewHolderDelegate<ProfileOptionAdapter.OptionViewHolder, ProfileOptionAdapter.OptionModel>() {

    private var listener: OptionListener? = null

    override fun createViewHolder(parent: ViewGroup): OptionViewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_option_info, parent, false)
            .let { OptionViewHolder(it) }

    override fun onBindViewHolder(holder: OptionViewHolder, model: OptionModel) {
        holder.tvPrimary.text = model.primaryText
        holder.tvSecondary.text = model.secondaryText
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after binding still receives clicks.
        holder.layout.setOnClickListener {
            listener?.onOptionClick(model.optionId)
        }
        holder.layout.setOnLongClickListener {
            listener?.onOptionLongClick(model.optionId)
            // Returning true consumes the long press, so the ordinary click handler does not also
            // fire.
            true
        }
    }

    fun setListener(listener: OptionListener?) {
        this.listener = listener
    }

    class OptionModel {
        @JvmField
        var optionId: Int = -1
        @JvmField
        var primaryText: String? = null
        @JvmField
        var secondaryText: String? = null
    }

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPrimary by bindView<TextView>(R.id.tv_primary)
        val tvSecondary by bindView<TextView>(R.id.tv_secondary)
        val layout by bindView<RelativeLayout>(R.id.layout_option_info)
    }

    interface OptionListener {
        fun onOptionLongClick(optionId: Int)
        fun onOptionClick(optionId: Int)
    }
}
