/*
 * Shows one feedback option row with its text and a checked or unchecked icon chosen from the
 * model's isChecked flag. The click handler is set once per view holder and reports only the
 * adapter position. The listener therefore has to find the model, change isChecked and have the
 * row rebound, because onBindData is the only place the icon is set.
 */
package com.lorrenia.recorder.recorderlib.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.view.R

import databinding.ItemAiFeedBackBinding

/**
 * 数据反馈单个选项布局
 */
class AiFeedBackSecondComponent(
    val onItemClickListener: AiFeedBackClickListener
) : LegoComponent<AiFeedBackSecondComponent.ViewHolder, AiFeedBackSecondComponent.AiFeedBackModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemAiFeedBackBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding).apply {
            itemView.setOnClickListener {
                // The position is read at click time, so a recycled holder reports the row it
                // shows now. It can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed.
                onItemClickListener.onItemClick(absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: AiFeedBackModel) {
        holder.binding.tvText.text = model.text
        if (model.isChecked) {
            holder.binding.ivCheck.setImageResource(R.drawable.ic_option_checked)
        } else {
            holder.binding.ivCheck.setImageResource(R.drawable.ic_option_unchecked)
        }
    }

    class ViewHolder(val binding: ItemAiFeedBackBinding) : RecyclerView.ViewHolder(binding.root)

    class AiFeedBackModel(
        val text: String? = "",
        val type: Int? = null,
        var canFill: Boolean? = false,
        var isChecked: Boolean = false
    )

    interface AiFeedBackClickListener {
        fun onItemClick(position: Int)
    }

}
